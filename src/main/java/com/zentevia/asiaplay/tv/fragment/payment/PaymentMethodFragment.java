/*
 * Drives the payment-method step of a purchase on a TV screen, either for renting a single title
 * (planMode 1) or for choosing among subscription plans (planMode 2). onCreate reads the arguments
 * that set the mode and the promotion settings. onCreateView builds the views and asks the host
 * PaymentActivity to create an order, and every price shown comes from that order or from a later
 * price recalculation. A promotion code goes through a background validate-then-recalculate chain
 * whose results are posted back to the main thread, and the host's button lock and a loading
 * dialog are held while those requests run. Remote-control key releases go through onKeyUp, which
 * moves focus between the plan list, the help mark, the promotion field and the bottom buttons.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentCalculatePriceResult;
import com.zentevia.asiaplay.cloud.model.PaymentGroupsItem;
import com.zentevia.asiaplay.cloud.model.PaymentMethodGroupsItem;
import com.zentevia.asiaplay.cloud.model.PromoCodeValidationResult;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.payment.PaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.fragment.BaseFragment;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.OnGetResourceListener;
import com.zentevia.asiaplay.tv.payment.APIActionListener;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.PaymentUtils;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements three contracts: the fragment key-listener contract so the host can forward remote
 * keys, the click listener shared by the focusable controls, and the host's payment-error
 * callback. Most state lives in public fields, which the nested holder and the callbacks read and
 * write directly.
 */
public class PaymentMethodFragment extends BaseFragment implements OnFragmentKeyEventListener, View.OnClickListener,
        PaymentActivity.IPaymentErrorCallback {
    public static final String TAG = PaymentMethodFragment.class.getSimpleName();
    public View rootView;
    public Video video;
    public ArrayList<STVodPricePlansItem> planList;
    /**
     * The plan the screen currently prices and tracks. It is set from the first list entry in
     * onCreateView and replaced whenever a monthly plan row gains focus; while it is null, next
     * and apply clicks do nothing.
     */
    public STVodPricePlansItem selectedPlan;
    /**
     * Emptied when the view is created and again in onDestroy; nothing else in this class reads it
     * or adds to it.
     */
    public HashSet<String> pendingTags = new HashSet<>();

    /**
     * True from an apply click until resetState runs. While it is true, editing the input so it no
     * longer matches the applied code undoes the discount.
     */
    public boolean promotionPending;

    /**
     * readArguments replaces this with the argument value, which may be null. In subscription
     * mode, onCreateView hides the promotion inputs for values "1" to "4", while initViews hides
     * them only for "1" to "3".
     */
    public String promotionMode = "0";

    // UI component
    public LinearLayout singleRentalContainer;
    public TextView movieNameView;
    public TextView movieHintView;
    public ImageView movieImage;

    public ScrollView monthlyScroller;
    public TextView monthlyDescription;
    public LinearLayout monthlyPlanContainer;
    /**
     * One holder per inflated plan row, in list order. highlight walks this list to clear the
     * other rows, and the key handlers search it for the row whose tag equals selectedPlan.
     */
    public ArrayList<MonthlyPlanViewHolder> monthlyPlanHolders = new ArrayList<>();

    /**
     * Set in both readArguments and onCreateView from the same argument: "tvodPlan" gives 1, and
     * any other value, including null, gives 2.
     */
    public int planMode = 1;   // 1 = tvod, 2 = svod
    public TextView menuTitleView;


    public TextView oneBillTip;
    public RadioButton oneBillRadio;
    public TextView promoTitle;
    public LinearLayout promoContainer;
    public EditText promoCodeInput;
    public ImageView qMarkView;
    public TextView applyButton;
    public TextView priceView;
    public TextView deletePriceView;
    public TextView priceBeforeTaxView;
    public TextView promoMessage;

    // Bottom
    public TextView cancelButton;
    public TextView backButton;
    public TextView nextButton;

    // data
    public String initialPromotionCode = "";

    //  Remember the current selected plan id
    public String pricePlanId = "";
    /**
     * Copied from selectedPlan in updatePricesFromOrder; while it is empty, updatePriceDisplay
     * blanks the current price.
     */
    public String currencyCode = "";
    /**
     * The code last sent for validation. resetState clears it, and proceedToPayment passes it on
     * to payment.
     */
    public String enteredPromotionCode = "";

    // promotion code type
    public int promotionCodeType = 0;

    // price info  -1 == unknown
    public int originalPrice = -1;
    /**
     * Snapshot of finalPrice taken from the last order read. resetState restores finalPrice to it,
     * which discards any recalculated promotional price.
     */
    public int savedFinalPrice = -1;
    /**
     * A price recalculation overwrites this value, which is then handed to the partner-billing
     * result and checked by isOrderPayable.
     */
    public int finalPrice = -1;
    public int billingFunctionType = 1; // 1 = regular payment flow, otherwise partner billing

    /**
     * Passed as the scenario id on every analytics event this fragment sends.
     */
    public String scenarioBehaviorType;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * validatePromotionCode posts all of its UI work through it from the worker thread.
     */
    public Handler mainHandler = new Handler();

    /**
     * Wraps one inflated subscription-plan row. Its root view carries the plan and its list index
     * as keyed tags, which the fragment's focus and key handlers read to map a focused row back to
     * a plan.
     */
    public class MonthlyPlanViewHolder {
        public RelativeLayout rootView;
        public LinearLayout contentContainer;
        public View fullBackground;
        public TextView titleView;
        public TextView priceView;
        public TextView descriptionView;
        public ImageView promoteFlagView;

        public View topSpace;
        /**
         * Set in bind and used as the plan id for the order request made when the row gains focus.
         */
        public String planId;

        /**
         * Looks up the row's views and starts them in the unselected colours, with the promote
         * flag and top space hidden, then makes the root focusable. A null itemView leaves every
         * view field null.
         */
        public MonthlyPlanViewHolder(View itemView, final View.OnClickListener onClickListener, final View.OnFocusChangeListener onFocusChangeListener) {
            if (itemView != null) {
                topSpace = itemView.findViewById(R.id.item_payment_method_monthly_plan_top_space);
                topSpace.setVisibility(View.GONE);

                rootView = itemView.findViewById(R.id.item_payment_method_monthly_plan_root);
                fullBackground = rootView.findViewById(R.id.item_payment_method_monthly_plan_full_background);

                contentContainer = rootView.findViewById(R.id.item_payment_method_monthly_plan_content_container);
                titleView = contentContainer.findViewById(R.id.item_payment_method_monthly_plan_content_title);
                titleView.setTextColor(getResources().getColor(R.color.gray_background));
                priceView = contentContainer.findViewById(R.id.item_payment_method_monthly_plan_content_price);
                priceView.setTextColor(getResources().getColor(R.color.gray_background));
                descriptionView = contentContainer.findViewById(R.id.item_payment_method_monthly_plan_content_description);
                descriptionView.setTextColor(getResources().getColor(R.color.font_color_gray));
                promoteFlagView = contentContainer.findViewById(R.id.item_payment_method_monthly_plan_content_promote_flag);
                promoteFlagView.setVisibility(View.GONE);

                // Each focus gain requests a fresh order for this row's plan, with an empty video
                // id and promotion code, and highlights the row once the host reports success.
                // Errors are ignored, so the previous highlight stays.
                FocusTool.setFocusableWithEffect(rootView, 0, true, onClickListener, new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            requestOrderForPlan("", planId, "", new OrderResultListener() {
                                @Override
                                public void onSuccess(Order order) {
                                    // When isRemoving() is true the highlight is posted 500 ms later
                                    // instead of being applied at once.
                                    if (isRemoving()) {
                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                highlight();
                                            }
                                        }, 500);
                                    } else {
                                        highlight();
                                    }
                                }

                                @Override
                                public void onError(int tvodErinCode, JSONObject response, String errorMessage) {

                                }
                            });
                        }

                        // The fragment's own listener runs after the order request is issued, and
                        // it is that listener that updates selectedPlan and the focus effect.
                        if (onFocusChangeListener != null) {
                            onFocusChangeListener.onFocusChange(v, hasFocus);
                        }
                    }
                });
            }
        }

        /**
         * Fills the row from a plan. Index 0 marks the first row, which shows the promote flag and
         * drops the top spacing; every later row shows the spacing and no flag. A null plan leaves
         * the row unchanged.
         */
        public void bind(STVodPricePlansItem pricePlan, int index) {
            if (pricePlan != null) {
                final Locale locale = Locale.getDefault();

                //plan title
                CharSequence planName = LocaleTextTool.getPlanTitle(pricePlan, locale);
                titleView.setText(planName);

                // set Plan ID
                planId = pricePlan.svodPricePlanId();

                // price
                int initialPrice = CommonUtils.parseIntOrDefault(pricePlan.initialPrice(), 0);
                // The parsed initial price is formatted first and then prefixed with the formatted
                // currency code, so the currency always comes before the number.
                String formattedInitialPriceString = Utils.formatNumber(initialPrice);
                formattedInitialPriceString = Utils.formatCurrencyCode(pricePlan.currencyCode()) + formattedInitialPriceString;
                priceView.setText(formattedInitialPriceString);

                // plan description
                String description = LocaleTextTool.getPlanDescription(pricePlan, locale).toString();
                // An empty description hides the view instead of leaving a blank line, so rows
                // without a description take less space.
                if (description != null && !TextUtils.isEmpty(description)) {
                    descriptionView.setText(description);
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setText("");
                    descriptionView.setVisibility(View.GONE);
                }

                if (index == 0) {
                    promoteFlagView.setVisibility(View.VISIBLE);
                    topSpace.setVisibility(View.GONE);
                } else {
                    promoteFlagView.setVisibility(View.GONE);
                    topSpace.setVisibility(View.VISIBLE);
                }

                // onFocusChange and onKeyUp read these keyed tags back. The plan object sets
                // selectedPlan and is used to match rows; the index tells whether the row is the
                // last one.
                rootView.setTag(R.id.tag_payment_method_monthly_plan, pricePlan);
                rootView.setTag(R.id.tag_payment_method_monthly_index, index);
            }
        }

        /**
         * Marks this row as the chosen plan. Every other holder goes back to grey with its
         * background hidden, and this one turns orange with its full background shown. It then
         * moves the host's focus effect onto the row, reloads prices from the host's current order
         * and runs resetState, which drops any applied promotion. Any exception, such as a host
         * that is not a PaymentActivity, is printed and swallowed.
         */
        public final void highlight() {
            try {
                PaymentActivity paymentActivity = (PaymentActivity) getActivity();
                if (paymentActivity != null) {
                    // remove the highlight from the other plans
                    if (monthlyPlanHolders != null) {
                        for (int i = 0; i < monthlyPlanHolders.size(); i++) {
                            MonthlyPlanViewHolder holder = monthlyPlanHolders.get(i);
                            if (holder != null &&
                                    !holder.equals(this)) {
                                holder.titleView.setTextColor(paymentActivity.getResources().getColor(R.color.gray_background));
                                holder.priceView.setTextColor(paymentActivity.getResources().getColor(R.color.gray_background));
                                holder.fullBackground.setVisibility(View.GONE);
                            }
                        }
                    }
                    // mark this plan as selected
                    titleView.setTextColor(paymentActivity.getResources().getColor(R.color.orange));
                    priceView.setTextColor(paymentActivity.getResources().getColor(R.color.orange));
                    fullBackground.setVisibility(View.VISIBLE);

                    paymentActivity.applyFocusEffectAt(rootView, 0f, 0f);
                    updatePricesFromOrder(getHostPaymentActivity().getCurrentOrder());
                    resetState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null instead of throwing when the fragment is detached or hosted by another
     * activity. Callers that dereference the result directly assume the host is a PaymentActivity.
     */
    public final PaymentActivity getHostPaymentActivity() {
        FragmentActivity selfActivity = getActivity();
        return selfActivity instanceof PaymentActivity ? (PaymentActivity) selfActivity : null;
    }

    /**
     * Reads the list price and the order price from an order. In subscription mode the plan id
     * comes from selectedPlan; in rental mode it is cleared. Both modes take the plan's currency,
     * and this part is skipped when order or selectedPlan is null. Each price falls back to -1
     * when its text is null or not a whole number; for example, listPrice "abc" gives
     * originalPrice -1. savedFinalPrice is then set to finalPrice so resetState can return to it.
     */
    public final void updatePricesFromOrder(Order order) {
        if (order != null && selectedPlan != null) {
            if (planMode == 2) {
                pricePlanId = selectedPlan.svodPricePlanId();
                currencyCode = selectedPlan.currencyCode();
            } else {
                pricePlanId = "";
                currencyCode = selectedPlan.currencyCode();
            }
        }

        try {
            originalPrice = Integer.valueOf(order.listPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            originalPrice = -1;
        }

        try {
            finalPrice = Integer.valueOf(order.orderPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finalPrice = -1;
        }

        savedFinalPrice = finalPrice;
    }

    /**
     * Builds the views, then uses the arguments to pick the mode, choose the first plan as
     * selectedPlan, fill the titles and start the first order. readArguments has already run in
     * onCreate, so video, promotionMode and initialPromotionCode are set before initViews reads
     * them. Without arguments, only the bare views are returned.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_method, container, false);
        pendingTags.clear();
        // initViews must run before anything below, because everything below writes into the views
        // it looks up.
        initViews();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<STVodPricePlansItem> stvodPLanList = bundle.getParcelableArrayList("stvodPLanList");
            String paymentPlanType = bundle.getString("paymentPlanType");
            if ("tvodPlan".equals(paymentPlanType)) {
                planMode = 1;
            } else {
                planMode = 2;
            }
            planList = stvodPLanList;
            // Both branches take the first plan. An empty or null list throws inside this try and
            // leaves selectedPlan null, and the exception is only logged.
            try {
                if (planMode == 2) {
                    CPLog.debugWithValue(TAG, "filterSVODPlanListByPaymentPromotionMode size: " + planList.size());
                    STVodPricePlansItem stVodPricePlansItem = planList.get(0);
                    if (stVodPricePlansItem != null) {
                        selectedPlan = stVodPricePlansItem;
                        trackPlanSelected();
                        CPLog.debugWithValue(TAG, "svod plan = " + selectedPlan);
                    }
                } else if (planMode == 1) {
                    STVodPricePlansItem stVodPricePlansItem = stvodPLanList.get(0);
                    if (stVodPricePlansItem != null) {
                        selectedPlan = stVodPricePlansItem;
                        trackPlanSelected();
                        CPLog.debugWithValue("PaymentMethodFragment", "tvod plan = " + selectedPlan);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CPLog.debugWithValue(TAG, e.toString());
            }
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  Video=" + video);
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  planType=" + paymentPlanType);
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  mPricePlanId=" + pricePlanId);
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  planList=" + planList);
            if (planList != null) {
                CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  planList size=" + planList.size());
            }
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  mOriginPrice=" + originalPrice);
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  mFinalPrice=" + finalPrice);
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  mCurrencyCode=" + currencyCode);
            CPLog.debugWithValue(TAG, "in PaymentMethodFragment.onCreateView  Mode=" + planMode);
            //Set title text
            String planName = LocaleTextTool.getPlanTitle(selectedPlan, Locale.getDefault()).toString();
            setPlanTitle(planName);
            // Rental mode shows the title with its year, the poster and the plan description, then
            // starts an order for the video. pricePlanId is still empty here, but
            // requestOrderForPlan uses only the video id and promotion code in this mode.
            if (planMode == 1) {
                String mp4Title = "";
                String videoId = "";
                if (video != null) {
                    mp4Title = LocaleTextTool.getVideoTitle(video, Locale.getDefault()).toString() + " (" + video.imdbYear + ")";
                    videoId = video.videoId;
                }

                loadVideoImage();
                setMovieName(mp4Title);
                setMovieHint(LocaleTextTool.getPlanDescription(selectedPlan, Locale.getDefault()).toString());

                if (videoId != null && !TextUtils.isEmpty(videoId)) {
                    requestOrderForPlan(videoId, pricePlanId, initialPromotionCode, new OrderResultListener() {
                        @Override
                        public void onSuccess(Order order) {
                            // resetState clears enteredPromotionCode, so the initial code is
                            // assigned only after it runs. Validation then runs with no listener,
                            // so only its own UI callbacks react.
                            updatePricesFromOrder(order);

                            //Reset UI state
                            resetState();
                            if (!TextUtils.isEmpty(initialPromotionCode)) {
                                enteredPromotionCode = initialPromotionCode;

                                validatePromotionCode(enteredPromotionCode, null);
                            }
                        }

                        @Override
                        public void onError(int tvodErinCode, JSONObject response, String errorMessage) {

                        }
                    });
                } else {
                    // Without a video id no order is requested here, and a message is shown
                    // instead.
                    showErrorMessage("video_id_not_found", true);
                }

                // A code supplied by the caller is applied automatically, so the manual entry row
                // is hidden.
                if (!TextUtils.isEmpty(initialPromotionCode)) {
                    promoTitle.setVisibility(View.GONE);
                    promoContainer.setVisibility(View.GONE);
                }
                singleRentalContainer.setVisibility(View.VISIBLE);
                monthlyScroller.setVisibility(View.GONE);
            } else if (planMode == 2) {
                // Subscription mode lists every plan as a focusable row; prices arrive only when a
                // row gains focus and its order succeeds.
                populateMonthlyPlans(planList);

                singleRentalContainer.setVisibility(View.GONE);
                monthlyScroller.setVisibility(View.VISIBLE);

                // Promotion modes "1" to "4" hide the entry row and its title. Any other value,
                // including null or the default "0", shows them, which overrides the visibility
                // initViews set.
                CPLog.debugWithValue(TAG, "mPaymentPromotionMode: " + promotionMode);
                // If needToHide Promotion
                if (TextUtils.equals(promotionMode, "1") ||
                        TextUtils.equals(promotionMode, "2") ||
                        TextUtils.equals(promotionMode, "3") ||
                        TextUtils.equals(promotionMode, "4")) {
                    promoTitle.setVisibility(View.GONE);
                    promoContainer.setVisibility(View.GONE);
                } else {
                    promoTitle.setVisibility(View.VISIBLE);
                    promoContainer.setVisibility(View.VISIBLE);
                }
            }

            // Fills the payment option label and tip from the first payment group of selectedPlan.
            updatePaymentMethodText(selectedPlan);
        }
        return rootView;
    }

    /**
     * Looks up every view in rootView and sets its starting colours, alpha and focus wiring. The
     * single-rental and plan areas start hidden, the one-bill radio starts checked but not
     * focusable, and the apply button stays dimmed and unfocusable until text is typed. It reads
     * planMode and promotionMode, so it relies on readArguments having run first.
     */
    public final void initViews() {
        /*top title*/
        menuTitleView = (TextView) rootView.findViewById(R.id.payment_method_menu_main_title);
        menuTitleView.setTextColor(getResources().getColor(R.color.font_color_gray));

        ImageView triangleView = (ImageView) rootView.findViewById(R.id.payment_method_content_triangle);
        triangleView.setColorFilter(getResources().getColor(R.color.payment_method_gray_color), PorterDuff.Mode.SRC_IN);

        /*Single Rental container*/
        singleRentalContainer = (LinearLayout) rootView.findViewById(R.id.payment_method_single_rental_menu_container);
        singleRentalContainer.setVisibility(View.GONE);

        movieImage = (ImageView) singleRentalContainer.findViewById(R.id.payment_method_single_rental_menu_movie);
        movieImage.setImageResource(0);

        movieNameView = (TextView) singleRentalContainer.findViewById(R.id.payment_method_single_rental_menu_movie_name);
        movieNameView.setTextColor(getResources().getColor(R.color.gray_background));

        movieHintView = (TextView) singleRentalContainer.findViewById(R.id.payment_method_single_rental_menu_movie_hint);
        movieHintView.setTextColor(getResources().getColor(R.color.font_color_gray));

        /*Monthly Rental container*/
        monthlyScroller = (ScrollView) rootView.findViewById(R.id.payment_method_monthly_plan_menu_scroller);
        monthlyScroller.setVisibility(View.GONE);
        // Registered so the focus effect follows the focused row while the plan list scrolls;
        // onDestroy removes it again.
        monthlyScroller.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        monthlyDescription = (TextView) monthlyScroller.findViewById(R.id.payment_method_monthly_plan_menu_description);
        monthlyDescription.setTextColor(getResources().getColor(R.color.font_color_gray));

        monthlyPlanContainer = (LinearLayout) monthlyScroller.findViewById(R.id.payment_method_monthly_plan_menu_container);

        /*Right Panel*/
        /*Content Title*/
        TextView contentTitleView = (TextView) rootView.findViewById(R.id.payment_method_content_title);
        contentTitleView.setTextColor(getResources().getColor(R.color.font_color_gray));

        /*Content Option*/
        oneBillTip = (TextView) rootView.findViewById(R.id.payment_method_radio_one_bill_tip);
        oneBillTip.setTextColor(getResources().getColor(R.color.font_color_gray));
        oneBillTip.setAlpha(1f);

        promoTitle = (TextView) rootView.findViewById(R.id.payment_method_promotion_code_title);
        promoTitle.setTextColor(getResources().getColor(R.color.gray_background));

        promoContainer = (LinearLayout) rootView.findViewById(R.id.payment_method_promotion_code_container);

        oneBillRadio = (RadioButton) rootView.findViewById(R.id.payment_method_radio_one_bill);
        oneBillRadio.setTypeface(TextTool.getContentTypeface(getContext()));
        oneBillRadio.setTextColor(getResources().getColor(R.color.gray_background));
        oneBillRadio.setAlpha(1f);
        // The radio is checked by default and kept out of focus, so D-pad navigation skips it.
        // Only price results and resetState change its state.
        oneBillRadio.setChecked(true);
        oneBillRadio.setFocusableInTouchMode(false);
        oneBillRadio.setFocusable(false);

        qMarkView = (ImageView) rootView.findViewById(R.id.payment_method_q_mark);
        FocusTool.setFocusableWithListeners(qMarkView, true, this, this);

        promoCodeInput = (EditText) rootView.findViewById(R.id.payment_method_promotion_code_input);
        promoCodeInput.setTypeface(TextTool.getContentTypeface(getContext()));
        promoCodeInput.setTextColor(getResources().getColor(R.color.gray_background));
        promoCodeInput.setHintTextColor(getResources().getColor(R.color.font_color_gray));
        promoCodeInput.setText("");
        // With the done action enabled, pressing done on the on-screen keyboard closes it. After
        // 300 ms it focuses the apply button when that is enabled, or the next button otherwise;
        // onKeyUp does the same for the ENTER key.
        if (FeatureModule.isImeActionDoneEnabled()) {
            promoCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            promoCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Close keyboard
                        CommonUtils.closeSoftKeyboard(getContext(), promoCodeInput);
                        if (applyButton != null && applyButton.isEnabled()) {
                            applyButton.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), applyButton);
                                }
                            }, 300);
                        } else if (nextButton != null) {
                            nextButton.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), nextButton);
                                }
                            }, 300);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        // Runs after each edit. If a code has been applied and the text no longer equals it,
        // resetState drops the discount; with nothing applied, the message line is cleared. The
        // apply button is then made opaque and focusable when there is text, and dimmed to 0.3 and
        // unfocusable when the field is empty. Each switch is skipped when isEnabled already
        // matches the wanted state.
        promoCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String promoteCodeString = promoCodeInput.getEditableText().toString();

                if (promotionPending) {
                    if (enteredPromotionCode != null && !TextUtils.isEmpty(enteredPromotionCode) && !promoteCodeString.equals(enteredPromotionCode)) {
                        resetState();
                    }
                } else {
                    promoMessage.setText("");
                }

                if (!TextUtils.isEmpty(promoteCodeString)) {
                    if (applyButton != null && !applyButton.isEnabled()) {
                        applyButton.setAlpha(1f);

                        FocusTool.setFocusableWithListeners(applyButton, true, PaymentMethodFragment.this, PaymentMethodFragment.this);
                    }
                } else {
                    if (applyButton != null && applyButton.isEnabled()) {
                        applyButton.setAlpha(0.3f);

                        FocusTool.setFocusableWithListeners(applyButton, false, null, null);
                    }
                }

            }
        });

        FocusTool.setFocusableWithListeners(promoCodeInput, true, this, this);

        applyButton = (TextView) rootView.findViewById(R.id.payment_method_promotion_code_apply_button);
        applyButton.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        // Starts dimmed and unfocusable because the input starts empty.
        applyButton.setAlpha(0.3f);

        FocusTool.setFocusableWithListeners(applyButton, false, null, null);

        promoMessage = (TextView) rootView.findViewById(R.id.payment_method_promotion_code_name);
        promoMessage.setText("");

        priceView = (TextView) rootView.findViewById(R.id.payment_method_price);
        priceView.setTextColor(getResources().getColor(R.color.orange));

        deletePriceView = (TextView) rootView.findViewById(R.id.payment_method_delete_price);
        deletePriceView.setTypeface(TextTool.getDeletePriceTypeface(getContext()));
        deletePriceView.setTextColor(getResources().getColor(R.color.orange));

        priceBeforeTaxView = (TextView) rootView.findViewById(R.id.payment_method_price_before_tax);
        priceBeforeTaxView.setTextColor(getResources().getColor(R.color.gray_background));
        updateTaxVisibility();

        // The empty currency code makes updatePriceDisplay blank the price until an order arrives.
        updatePriceDisplay("", 0, 0);

        /*Bottom button container*/
        cancelButton = (TextView) rootView.findViewById(R.id.payment_method_cancel_button);
        cancelButton.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(cancelButton, true, this, this);

        backButton = (TextView) rootView.findViewById(R.id.payment_method_back_button);
        backButton.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(backButton, true, this, this);

        nextButton = (TextView) rootView.findViewById(R.id.payment_method_next_button);
        nextButton.setTextColor(Color.WHITE);

        // In subscription mode with promotion mode "1", "2" or "3", the message, entry row and
        // title are hidden. onCreateView later revisits the row and title with its own wider rule.
        if (planMode == 2 && ("1".equalsIgnoreCase(promotionMode) ||
                "2".equalsIgnoreCase(promotionMode) || TextUtils.equals(promotionMode, "3"))) {
            promoMessage.setVisibility(View.GONE);
            promoContainer.setVisibility(View.GONE);
            promoTitle.setVisibility(View.GONE);

        } else {
            promoMessage.setVisibility(View.VISIBLE);
            promoContainer.setVisibility(View.VISIBLE);
            promoTitle.setVisibility(View.VISIBLE);
        }

        FocusTool.setFocusableWithListeners(nextButton, true, this, this);
    }

    /**
     * Detaches the scroll listener from the plan list's observer and empties pendingTags before
     * the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (monthlyScroller != null) {
            ViewTreeObserver viewTreeObserver = monthlyScroller.getViewTreeObserver();
            if (viewTreeObserver != null && scrollListener != null) {
                viewTreeObserver.removeOnScrollChangedListener(scrollListener);
            }
        }

        if (pendingTags != null) {
            pendingTags.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads the arguments before any view exists, so initViews and onCreateView can rely on the
     * mode, video and promotion settings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
    }

    /**
     * Copies every argument into fields. A missing code type falls back to 0 and a missing billing
     * type to 1. Missing strings come back null and replace the field defaults; the later
     * TextUtils checks treat null as empty.
     */
    public final void readArguments(Bundle bundle) {
        planList = bundle.getParcelableArrayList("stvodPLanList");
        String paymentPlanType = bundle.getString("paymentPlanType");
        if ("tvodPlan".equals(paymentPlanType)) {
            planMode = 1;
        } else {
            planMode = 2;
        }
        video = bundle.getParcelable("video");
        initialPromotionCode = bundle.getString("promotionCode");
        promotionCodeType = bundle.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);

        promotionMode = bundle.getString("promotionMode");
        scenarioBehaviorType = bundle.getString("pricePlanScenarioBehaviorType");
        billingFunctionType = bundle.getInt("billingFunctionType", 1);

        CPLog.debugWithValue(TAG, "mPromotionCodeType: " + promotionCodeType);
        CPLog.debugWithValue(TAG, "mVideo: " + (video != null));
        CPLog.debugWithValue(TAG, "mInitialPromotionCode: " + initialPromotionCode);
        CPLog.debugWithValue(TAG, "mStVodPricePlansItemArrayList: " + (planList != null && planList.size() > 0));
        CPLog.debugWithValue(TAG, "initializeByBundle: " + bundle);
    }

    /**
     * Sends a checkout_progress analytics event at step 2 with the option paymentmethod. Rental
     * mode describes the item with the video's id and English title, and subscription mode with
     * selectedPlan's id and code, so each needs its source object to be set. It runs on the first
     * plan choice, on every plan row focus and each time the fragment is shown again.
     */
    public final void trackPlanSelected() {
        AnalyticsEventProperties.Builder eventPropertiesBuilder = new AnalyticsEventProperties.Builder();

        if (planMode == 1) {
            eventPropertiesBuilder.setItemId(video.videoId);
            eventPropertiesBuilder.setItemName(video.videoTitleEng);
            eventPropertiesBuilder.setItemVariant(AnalyticsPropertiesParameter.TVOD_ITEM_VARIANT);
            eventPropertiesBuilder.setItemCategory("TVOD");
        } else {
            eventPropertiesBuilder.setItemId(selectedPlan.svodPricePlanId());
            eventPropertiesBuilder.setItemName(selectedPlan.svodPricePlanCode());
            eventPropertiesBuilder.setItemCategory("SVOD");
        }
        eventPropertiesBuilder.setCheckoutStep(2);
        eventPropertiesBuilder.setCheckoutOption("paymentmethod");
        eventPropertiesBuilder.setScenarioId(scenarioBehaviorType);

        AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", eventPropertiesBuilder.build());
    }

    /**
     * Asks the host to create an order: by video id in rental mode or by plan id in subscription
     * mode, ignoring the other id. On success the listener receives the host's current order
     * rather than a value from the callback, and any failure reaches it as code 500 with no
     * response or message. Both callbacks return silently once the fragment's view is destroyed,
     * so listeners never touch dead views.
     */
    public final void requestOrderForPlan(String videoId, String planId, String promotionCode, final OrderResultListener listener) {
        PaymentManager.PaymentActionCallback paymentActionCallback = new PaymentManager.PaymentActionCallback() {
            @Override
            public void onSuccess() {
                if (CommonUtils.isFragmentViewDestroyed(PaymentMethodFragment.this)) {
                    return;
                }
                Order currentOrder = getHostPaymentActivity().getCurrentOrder();
                if (listener != null) {
                    listener.onSuccess(currentOrder);
                }
            }

            @Override
            public void onFailure(APIError error) {
                if (CommonUtils.isFragmentViewDestroyed(PaymentMethodFragment.this)) {
                    return;
                }
                if (listener != null) {
                    listener.onError(500, null, null);
                }
            }
        };

        if (planMode == 1) {
            getHostPaymentActivity().createOrderForMovie(videoId, promotionCode, paymentActionCallback);
        } else if (planMode == 2) {
            getHostPaymentActivity().createOrder(planId, promotionCode, paymentActionCallback);
        }
    }

    /**
     * Returns the host's buttons-locked flag, or true when there is no PaymentActivity host. In
     * that case isNotBusy is false, so guarded clicks do nothing.
     */
    public final boolean isActivityReady() {
        PaymentActivity paymentActivity = getHostPaymentActivity();
        return paymentActivity != null ? paymentActivity.isButtonsLocked() : true;
    }

    /**
     * Handles remote-control key releases to move focus between the plan rows, the help mark, the
     * promotion input, the apply button and the bottom buttons. Returning true consumes the key;
     * returning false lets the host's default handling run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        FragmentActivity fragmentActivity = getActivity();
        switch (keyCode) {
            // Back closes the help page when it is open and restores the focus effect on the last
            // focused view. In every other case it returns false, whether or not the screen is
            // busy.
            case KeyEvent.KEYCODE_BACK:
                CPLog.debugWithValue(TAG, "===>PaymentMethodFragment, KEYCODE_BACK" + ", ableToPress=" + isNotBusy());
                if (CommonUtils.isActivityNull(fragmentActivity) || !(fragmentActivity instanceof PaymentActivity)) {
                    return false;
                }

                PaymentActivity paymentActivity = (PaymentActivity) fragmentActivity;
                if (paymentActivity.isPaymentMethodPageShowing()) {
                    paymentActivity.hidePaymentMethodPage();
                    paymentActivity.showFocusEffect(focusedView);
                    return true;
                } else if (isNotBusy()) {
                    return false;
                }
                break;
            // ENTER in the promotion input closes the keyboard and, after 300 ms, focuses apply if
            // it is enabled, or next otherwise.
            case KeyEvent.KEYCODE_ENTER:
                if (promoCodeInput != null && promoCodeInput.hasFocus()) {
                    CommonUtils.closeSoftKeyboard(getContext(), promoCodeInput);
                    if (applyButton != null && applyButton.isEnabled()) {
                        applyButton.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                FocusTool.startFocusWhenVisible(getActivity(), applyButton);
                            }
                        }, 300);
                    } else if (nextButton != null) {
                        nextButton.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                FocusTool.startFocusWhenVisible(getActivity(), nextButton);
                            }
                        }, 300);
                    }
                    return true;
                }
                break;


            // From the help mark, UP goes nowhere. From apply or the input it goes to the help
            // mark, but the input first moves its cursor to the start if it is not already there.
            // From next or back it goes to the help mark when mode "1" or "2" hides the promotion
            // row, and to the input otherwise.
            case KeyEvent.KEYCODE_DPAD_UP:
                if ((qMarkView != null && qMarkView.hasFocus())) {
                    return true;
                }
                if (applyButton != null && applyButton.isEnabled() && applyButton.hasFocus()) {
                    FocusTool.startFocusWhenShown(getActivity(), qMarkView);
                    return true;
                }
                if (promoCodeInput != null && promoCodeInput.hasFocus()) {
                    if (promoCodeInput.getSelectionStart() != 0) {
                        promoCodeInput.setSelection(0);
                        return true;
                    } else {
                        FocusTool.startFocusWhenShown(getActivity(), qMarkView);
                        return true;
                    }
                }

                if ((nextButton != null && nextButton.hasFocus()) ||
                        (backButton != null && backButton.hasFocus())) {

                    if (planMode == 2 && (TextUtils.equals(promotionMode, "1") ||
                            TextUtils.equals(promotionMode, "2"))) {
                        FocusTool.startFocusWhenShown(getActivity(), qMarkView);
                    } else {
                        FocusTool.startFocusWhenShown(getActivity(), promoCodeInput);
                    }
                    return true;
                }

                // From cancel, subscription mode returns to the selected plan's row and rental
                // mode returns to the input. If no row matches, the key falls through unconsumed.
                if (cancelButton != null && cancelButton.hasFocus()) {
                    if (planMode == 2) {
                        if (selectedPlan != null) {
                            for (MonthlyPlanViewHolder holder : monthlyPlanHolders) {
                                if (holder != null && holder.rootView != null
                                        && holder.rootView.getTag(R.id.tag_payment_method_monthly_plan).equals(selectedPlan)) {
                                    FocusTool.startFocusWhenVisible(getActivity(), holder.rootView);
                                    return true;
                                }
                            }
                        }
                    } else {
                        FocusTool.startFocusWhenShown(getActivity(), promoCodeInput);
                        return true;
                    }
                }
                break;
            // The bottom buttons are the last row, so DOWN is consumed there without moving focus.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (cancelButton != null && cancelButton.hasFocus()) {
                    return true;
                }

                if (backButton != null && backButton.hasFocus()) {
                    return true;
                }

                if (nextButton != null && nextButton.hasFocus()) {
                    return true;
                }

                // From the help mark, DOWN goes to the input when the input is shown and enabled
                // and the help page is closed, and to next otherwise. The key is consumed in every
                // case.
                if (qMarkView != null && qMarkView.hasFocus()) {
                    if (CommonUtils.isActivityNull(fragmentActivity) || !(fragmentActivity instanceof PaymentActivity)) {
                        return true;
                    }
                    if (promoCodeInput.getVisibility() == View.VISIBLE && promoCodeInput.isEnabled()) {
                        if (!((PaymentActivity) fragmentActivity).isPaymentMethodPageShowing()) {
                            FocusTool.startFocusWhenShown(fragmentActivity, promoCodeInput);
                        }
                    } else {
                        FocusTool.startFocusWhenShown(fragmentActivity, nextButton);
                    }
                    return true;
                }

                if (applyButton != null && applyButton.isEnabled() && applyButton.hasFocus()) {
                    FocusTool.startFocusWhenShown(getActivity(), nextButton);
                    return true;
                }

                // In the input, DOWN first moves the cursor to the end, and only from the end does
                // it move focus to next.
                if (promoCodeInput != null && promoCodeInput.hasFocus()) {
                    if (promoCodeInput.getSelectionStart() != promoCodeInput.getEditableText().length()) {
                        promoCodeInput.setSelection(promoCodeInput.getEditableText().length());
                        return true;
                    } else {
                        FocusTool.startFocusWhenShown(getActivity(), nextButton);
                    }
                    return true;
                }

                // From the last plan row, DOWN jumps to next. For example, with three rows the
                // selected row's index tag 2 gives 2 + 1 >= 3, so next takes focus; from index 1
                // the key is left to default navigation.
                if (monthlyPlanContainer.hasFocus()
                        && selectedPlan != null) {
                    for (MonthlyPlanViewHolder holder : monthlyPlanHolders) {
                        if (holder != null && holder.rootView != null
                                && holder.rootView.getTag(R.id.tag_payment_method_monthly_plan).equals(selectedPlan)) {
                            int position = (int) holder.rootView.getTag(R.id.tag_payment_method_monthly_index);
                            if (position + 1 >= monthlyPlanHolders.size() && nextButton != null && nextButton.isEnabled()) {
                                nextButton.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                break;
            // In the input, LEFT only moves the cursor until it reaches the start. From the start,
            // subscription mode jumps to the selected plan's row and rental mode keeps focus where
            // it is.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (promoCodeInput != null && promoCodeInput.hasFocus()) {
                    if (promoCodeInput.getSelectionStart() != 0) {
                        break;
                    }
                    if (planMode == 2) {
                        if (selectedPlan != null) {
                            for (MonthlyPlanViewHolder holder : monthlyPlanHolders) {
                                if (holder != null && holder.rootView != null
                                        && holder.rootView.getTag(R.id.tag_payment_method_monthly_plan).equals(selectedPlan)) {
                                    FocusTool.startFocusWhenVisible(getActivity(), holder.rootView);
                                    return true;
                                }
                            }
                        }
                    } else {
                        return true;
                    }
                    break;
                }

                // From the help mark, LEFT is blocked while the help page is open; otherwise it
                // returns to the selected plan's row in subscription mode. The key is always
                // consumed.
                if ((qMarkView != null && qMarkView.hasFocus())) {
                    if (CommonUtils.isActivityNull(fragmentActivity) || !(fragmentActivity instanceof PaymentActivity)) {
                        return true;
                    }
                    if (((PaymentActivity) fragmentActivity).isPaymentMethodPageShowing()) {
                        // do nothing, block the event
                        return true;
                    }
                    if (planMode == 2 && selectedPlan != null) {
                        for (MonthlyPlanViewHolder holder : monthlyPlanHolders) {
                            if (holder != null && holder.rootView != null
                                    && holder.rootView.getTag(R.id.tag_payment_method_monthly_plan).equals(selectedPlan)) {
                                FocusTool.startFocusWhenVisible(getActivity(), holder.rootView);
                                return true;
                            }
                        }
                    }
                    return true;
                }
                break;
            // RIGHT is consumed without moving on the help mark, on the enabled apply button, and
            // at the input's end while apply is disabled. From a focused plan row it jumps to next
            // when next is enabled.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if ((qMarkView != null && qMarkView.hasFocus())
                        || (applyButton != null && applyButton.isEnabled() && applyButton.hasFocus())) {
                    return true;
                }
                if (promoCodeInput != null && promoCodeInput.hasFocus()) {
                    if (promoCodeInput.getSelectionStart() == promoCodeInput.getEditableText().length()
                            && applyButton != null && !applyButton.isEnabled()) {
                        return true;
                    }
                    break;
                }

                if (planMode == 2) {
                    if (focusedView != null && focusedView.hasFocus()) {
                        if (focusedView.getId() == R.id.item_payment_method_monthly_plan_root) {
                            if (nextButton != null && nextButton.isEnabled()) {
                                nextButton.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Key presses, long presses and back presses are all left unhandled; this fragment reacts only
     * to key releases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }


    /**
     * True when the host's buttons are not locked; back, next and apply clicks use it as their
     * guard.
     */
    public final boolean isNotBusy() {
        return !isActivityReady();
    }

    /**
     * Calls lockButtons on the host when one is attached. setLoading pairs it with
     * dismissBlockingState, which calls unlockButtons.
     */
    public final void unlockActivity() {
        final PaymentActivity paymentActivity = getHostPaymentActivity();
        if (paymentActivity != null) {
            paymentActivity.lockButtons();
        }
    }

    /**
     * Only logs; the focus handling happens in onFocusChange.
     */
    @Override
    public void onFocusStateChanged(View v, boolean focusState) {
        CPLog.debugWithValue(TAG, "onFragmentFocusChange: " + Integer.toHexString(v.getId()) + " " + focusState);
    }

    /**
     * Shared focus listener for the fragment's controls and plan rows. On focus gain it records
     * focusedView. The one-bill radio clears the focus effect instead of drawing one. A plan row
     * makes its tagged plan the selectedPlan, logs it for analytics, clears the promotion input
     * and shows the plan's menu description. The focus effect is then drawn unless the host
     * suppresses it, and on focus loss the effect is removed from the view.
     */
    @Override
    public void onFocusChange(View v, boolean focusState) {
        CPLog.debugWithValue(TAG, "onFocusChange: " + Integer.toHexString(v.getId()) + " " + focusState);
        if (focusState) {
            focusedView = v;
            if (v.getId() == R.id.payment_method_radio_one_bill) {
                ((BaseFragmentActivity) getActivity()).clearFocusEffect();
                CPFocusEffectHelper.resetFocusEffect(focusedView);
            } else {
                if (focusedView.getId() == R.id.item_payment_method_monthly_plan_root) {
                    Object object = focusedView.getTag(R.id.tag_payment_method_monthly_plan);
                    if (object != null && object instanceof STVodPricePlansItem) {
                        STVodPricePlansItem pricePlansItem = (STVodPricePlansItem) object;
                        if (pricePlansItem != null) {
                            selectedPlan = pricePlansItem;
                            trackPlanSelected();
                            // Clearing the input fires the text watcher, which resets a promotion
                            // still pending from the previous plan.
                            promoCodeInput.setText("");
                            //set Plan description
                            CharSequence planDescString = LocaleTextTool.getPlanMenuDescription(selectedPlan, Locale.getDefault());
                            monthlyDescription.setText(planDescString);
                        }
                    }
                }

                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof BaseFragmentActivity) {
                    boolean shouldProcessFocusEffect = !((BaseFragmentActivity) fragmentActivity).isFocusEffectSuppressed();
                    if (shouldProcessFocusEffect) {
                        CPFocusEffectHelper.processFocusEffect(focusedView, true);
                    }
                } else {
                    CPFocusEffectHelper.processFocusEffect(focusedView, true);
                }
            }
        } else {
            CPFocusEffectHelper.processFocusEffect(v, false);
        }

    }

    /**
     * Dispatches clicks by view id and does nothing once the host activity is destroyed. Cancel
     * always finishes the host. Back, next and apply act only when isNotBusy, and next and apply
     * also need a selectedPlan.
     */
    @Override
    public void onClick(View v) {
        final PaymentActivity paymentActivity = getHostPaymentActivity();

        if (CommonUtils.isFragmentActivityDestroyed(paymentActivity)) {
            return;
        }
        switch (v.getId()) {
            // Bottom Buttons
            case R.id.payment_method_cancel_button:
                CPLog.debugWithValue(TAG, "===>PaymentMethodFragment, click payment_method_cancel_button" + ", ableToPress=" + isNotBusy());
                paymentActivity.finishActivity();
                break;
            case R.id.payment_method_back_button:
                CPLog.debugWithValue(TAG, "===>PaymentMethodFragment, click payment_method_back_button" + ", ableToPress=" + isNotBusy());
                if (isNotBusy()) {
                    paymentActivity.retryProcess();
                }
                break;
            // Next continues with the host's current order and reports order_not_found when there
            // is none.
            case R.id.payment_method_next_button:
                Order currentOrder = getHostPaymentActivity().getCurrentOrder();
                CPLog.debugWithValue(TAG, "===>PaymentMethodFragment, click payment_method_next_button"
                        + ", ableToPress=" + isNotBusy()
                        + " currentPlanObject: " + selectedPlan
                        + " orderId: " + currentOrder);
                if (isNotBusy() && selectedPlan != null) {
                    if (currentOrder != null) {
                        proceedToPayment(currentOrder);
                    } else {
                        showErrorMessage("order_not_found", true);
                    }
                }
                break;
            // Apply marks a promotion as pending and validates the typed code. When the whole
            // chain succeeds, the resulting order is still checked with isOrderPayable; if that
            // check rejects it, the discount is undone and promotion_cant_use is shown. Errors
            // need no handling here because validatePromotionCode has already reset the state and
            // shown a message.
            case R.id.payment_method_promotion_code_apply_button:
                CPLog.debugWithValue(TAG, "===>PaymentMethodFragment, click payment_method_promotion_code_apply_button" + ", ableToPress=" + isNotBusy());
                if (isNotBusy() && selectedPlan != null) {
                    promotionPending = true;

                    enteredPromotionCode = promoCodeInput.getEditableText().toString();
                    validatePromotionCode(enteredPromotionCode, new APIActionListener() {
                        @Override
                        public void onSuccess() {
                            if (CommonUtils.isFragmentViewDestroyed(PaymentMethodFragment.this)) {
                                return;
                            }

                            Order currentOrder = getHostPaymentActivity().getCurrentOrder();
                            if (!isOrderPayable(currentOrder)) {
                                resetState();
                                showErrorMessage("promotion_cant_use", true);
                            }
                        }

                        @Override
                        public void onError(APIError error, Throwable t) {
                            if (CommonUtils.isFragmentViewDestroyed(PaymentMethodFragment.this)) {
                                return;
                            }
                        }
                    });
                }
                break;
            case R.id.payment_method_promotion_code_input:
                CommonUtils.showSoftKeyboard(getContext(), promoCodeInput);
                break;
            // Suppresses the focus effect before opening the help page. The key handlers check
            // isPaymentMethodPageShowing to keep focus from moving while the page is open.
            case R.id.payment_method_q_mark:
                // turn off focus effect.
                paymentActivity.setFocusEffectSuppressed(true);
                paymentActivity.showPaymentMethodPage();
                break;
            default:
                break;
        }
    }


    /**
     * Billing type 1 hands the entered code and its type to the host's regular payment flow. Any
     * other type first attaches the code to the order, then passes handleTopMsoResult the billing
     * type, the plan type string (tvodPlan or svodPlan), the order id and finalPrice. A failure
     * shows the message for an empty error code, and a null order sends an empty order id.
     */
    public final void proceedToPayment(final Order currentOrder) {
        if (billingFunctionType == 1) {
            Bundle extras = new Bundle();
            extras.putString("promotionCode", enteredPromotionCode);
            extras.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", promotionCodeType);
            getHostPaymentActivity().processPayment(extras);
        } else {
            String orderId = currentOrder != null ? currentOrder.orderId : "";
            getHostPaymentActivity().updateOrderPromotionCode(orderId, enteredPromotionCode, new PaymentManager.PaymentActionCallback() {
                @Override
                public void onSuccess() {
                    String paymentType = "";
                    if (planMode == 1) {
                        paymentType = "tvodPlan";
                    } else {
                        paymentType = "svodPlan";
                    }
                    getHostPaymentActivity().handleTopMsoResult(billingFunctionType, paymentType, (currentOrder != null ? currentOrder.orderId : ""), finalPrice);
                    CPLog.debugWithValue(TAG, "proceedOrder() is launch the partner billing activity !!");
                }

                @Override
                public void onFailure(APIError error) {
                    showErrorMessage("", true);
                }
            });
        }
    }


    /**
     * Runs two blocking calls on a new single-thread executor. The first validates the code
     * against the plan id in subscription mode or the video id in rental mode; only if validation
     * returns data does the second recalculate the order price with that code. Every UI effect is
     * posted to mainHandler in order, and each stage is bracketed by setLoading(false) and
     * setLoading(true). The optional listener learns the outcome last: onError after a failed
     * validation or calculation, onSuccess after a successful calculation.
     */
    public final void validatePromotionCode(final String promotionCode, final APIActionListener legacyPaymentService) {
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        Call<ApiResponse<PromoCodeValidationResult>> codeValidationCall = null;
        if (planMode == 2) {
            codeValidationCall = paymentApiService.validatePromotionCodeForSvod(promotionCode, pricePlanId);
        } else if (video != null) {
            codeValidationCall = paymentApiService.validatePromotionCodeForTvod(promotionCode, video.videoId);
        }
        // In rental mode with no video there is no call to make, so no lock is taken and the
        // listener is never called.
        if(codeValidationCall == null){
            return;
        }

        final Call<ApiResponse<PromoCodeValidationResult>> finalCodeValidationCall = codeValidationCall;
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {
            mainHandler.post(() -> setLoading(false, "processInputPromotionCode:" + promotionCode));
            PromoCodeValidationResult codeValidationResult;
            Response<ApiResponse<PromoCodeValidationResult>> codeValidationResponse = null;
            APIError codeError = null;
            Throwable codeThrowable = null;

            try {
                codeValidationResponse = finalCodeValidationCall.execute();
                // A non-success HTTP status is parsed into an APIError, while an IOException keeps
                // the throwable instead. Either way the result is null and the failure path below
                // runs.
                if (!codeValidationResponse.isSuccessful()) {
                    codeError = APIErrorUtils.parseError(codeValidationResponse.errorBody());
                    codeValidationResult = null;
                } else {
                    codeValidationResult = codeValidationResponse.body().data;
                }
            } catch (IOException e) {
                codeThrowable = e;
                codeValidationResult = null;
                e.printStackTrace();
            }

            if (codeValidationResult != null) {
                PromoCodeValidationResult validResult = codeValidationResult;
                mainHandler.post(() -> onPromotionValidated(promotionCode, validResult));
                mainHandler.post(() -> setLoading(true, "unLock validatePromotionCode done "));
            } else {
                APIError validationError = codeError;
                Throwable validationThrowable = codeThrowable;
                mainHandler.post(() -> onPromotionValidationFailed(validationError, validationThrowable));
                mainHandler.post(() -> setLoading(true, "unLock validatePromotionCode fail"));
            }

            // the price is only recalculated for a valid code
            if (codeValidationResult == null) {
                // After a failed validation, the listener gets the same error or throwable, and
                // the task stops before taking the lock for the price step.
                if (legacyPaymentService != null) {
                    APIError errorResponse = codeError;
                    Throwable throwable = codeThrowable;
                    mainHandler.post(() -> legacyPaymentService.onError(errorResponse, throwable));
                }
                return;
            }

            mainHandler.post(() -> setLoading(false, "Lock calculatePrice"));
            Response<ApiResponse<PaymentCalculatePriceResult>> priceResponse;
            PaymentCalculatePriceResult result = null;
            APIError error = null;
            try {
                // The recalculation uses the id of the host's current order together with the
                // validated code, and reads the host from this worker thread.
                priceResponse = paymentApiService.calculatePrice(getHostPaymentActivity().getCurrentOrder().orderId, promotionCode).execute();
                if (priceResponse.isSuccessful()) {
                    result = priceResponse.body().data;
                } else {
                    error = APIErrorUtils.parseError(priceResponse.errorBody());
                }
            } catch (IOException e) {
                // An IOException here leaves both result and error null. The failure callbacks
                // then receive a null error, so showErrorMessage is given an empty code.
                e.printStackTrace();
            }

            if (result != null) {
                PaymentCalculatePriceResult validResult = result;
                mainHandler.post(() -> onCalculatePriceSucceeded(validResult));
                mainHandler.post(() -> setLoading(true, "unLock calculatePrice done"));
            } else {
                APIError calculateError = error;
                mainHandler.post(() -> onCalculatePriceFailed(calculateError, null));
                mainHandler.post(() -> setLoading(true, "unLock calculatePrice fail "));
            }
            if (legacyPaymentService != null) {
                if (result != null) {
                    mainHandler.post(() -> legacyPaymentService.onSuccess());
                } else {
                    APIError errorResponse = error;
                    mainHandler.post(() -> legacyPaymentService.onError(errorResponse, null));
                }
            }
        });
        executorService.shutdown();
    }


    /**
     * Shows the code's English or local description in the success colour, choosing by whether the
     * default locale is English; the promotionCode parameter is not used.
     */
    public final void onPromotionValidated(String promotionCode, PromoCodeValidationResult result) {
        String promoteCodeString = LocaleUtils.isDefaultLocaleEnglish() ? result.descriptionEng : result.descriptionLocal;
        promoMessage.setTextColor(getResources().getColor(R.color.payment_success_font_color));
        promoMessage.setText(promoteCodeString);
    }

    /**
     * Unlocks, dismisses loading and undoes any applied promotion. It then shows the message for
     * the error's code, or for an empty code when only a throwable came back. The worker posts a
     * second unlock right after this runs.
     */
    public final void onPromotionValidationFailed(APIError error, Throwable t) {
        CPLog.debugWithValue(TAG, "processValidationFailOfPromotion");
        if (error != null) {
            CPLog.debugWithValue(TAG, "errorResponse=" + error);
        }
        setLoading(true, "ValidatePromotionCode.onFailure");
        resetState();
        String errorCode = error != null ? error.code : "";
        showErrorMessage(errorCode, true);
    }

    /**
     * Takes the recalculated price as finalPrice without touching savedFinalPrice, so resetState
     * can still restore the order's price. The old price is shown struck through when it is
     * higher.
     */
    public final void onCalculatePriceSucceeded(PaymentCalculatePriceResult result) {
        CPLog.debugWithValue(TAG, "in PaymentMethodFragment CalculatePrice onSuccess");

        int newPrice = result.price;
        CPLog.debugWithValue(TAG, "newPrice=" + newPrice);

        finalPrice = newPrice;

        // show discount price on screen
        updatePriceDisplay(currencyCode, originalPrice, newPrice);
        setLoading(true, "CalculatePrice.onSuccess");
        //allow to use one bill payment when final price is more than zero.
        if (newPrice > 0) {
            // For example, a recalculated price of 0 dims the radio and tip to 0.3 and unchecks
            // the radio, while any positive price restores full opacity and checks it.
            oneBillRadio.setAlpha(1f);
            oneBillTip.setAlpha(1f);
            oneBillRadio.setChecked(true);
        } else {
            oneBillRadio.setAlpha(0.3f);
            oneBillTip.setAlpha(0.3f);
            oneBillRadio.setChecked(false);
        }
    }

    /**
     * Drops the promotion through resetState, unlocks, and shows the message for the error code.
     * The code is empty when the call threw instead of returning an error body.
     */
    public final void onCalculatePriceFailed(APIError error, Throwable t) {
        CPLog.debugWithValue(TAG, "in GTPaymentMethodFragment CalculatePrice onFailure");
        if (error != null) {
            CPLog.debugWithValue(TAG, error.toString());
        }
        resetState();
        CPLog.debugWithValue(TAG, "errorMessage=" + error);
        setLoading(true, "CalculatePrice.onFailure");
        String errorCode = error != null ? error.code : "";
        showErrorMessage(errorCode, true);
    }

    /**
     * Maps an error code to text through PaymentUtils and shows nothing when that text is null or
     * empty. With shouldShowDialog, the text appears in a one-button message dialog whose clicks
     * do nothing further; otherwise it goes into the promotion message line in the failure colour.
     * Every call in this class passes true.
     */
    public final void showErrorMessage(String errorCode, boolean shouldShowDialog) {
        final String content = PaymentUtils.getPaymentErrorMessage(getContext(), errorCode);
        if (content == null || TextUtils.isEmpty(content)) {
            return;
        }
        if (shouldShowDialog) {
            MessageDialog.getInstance().showDialog(getFragmentManager(), false, "", true, content, true,
                    "",            // left button
                    getString(2131820595),   // right button
                    new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
        } else {
            if (promoMessage != null) {
                promoMessage.setTextColor(getResources().getColor(R.color.payment_failure_font_color));
                promoMessage.setText(content);
            }
        }
    }

    /**
     * Undoes a promotion. It clears the pending flag and the entered code, restores finalPrice
     * from savedFinalPrice, and redraws the title, prices, payment option text and one-bill radio
     * for selectedPlan. For example, if a code brought finalPrice from 150 to 100 with
     * originalPrice and savedFinalPrice both 150, finalPrice returns to 150 and the struck-through
     * price disappears.
     */
    public final void resetState() {
        promotionPending = false;

        // reset payment values
        enteredPromotionCode = "";
        finalPrice = savedFinalPrice;

        // reset UI
        setPlanTitle(LocaleTextTool.getPlanTitle(selectedPlan, Locale.getDefault()).toString());
        updatePriceDisplay(currencyCode, originalPrice, finalPrice);
        updatePaymentMethodText(selectedPlan);
        oneBillRadio.setAlpha(1f);
        oneBillTip.setAlpha(1f);
        oneBillRadio.setChecked(true);
        promoMessage.setText("");
    }

    /**
     * loading false means a request is starting, so the host's buttons are locked and the loading
     * dialog is shown. loading true means the request has ended, so the buttons are unlocked and
     * the dialog is dismissed. The log line records the flag as ableToPress.
     */
    public final void setLoading(boolean loading, String memo) {
        if (!loading) {
            // lock to disable key events
            unlockActivity();
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        } else {
            dismissBlockingState();
            PCManLoadingDialog.getInstance().dismissDialog();
        }
        CPLog.debugWithValue(TAG, "in PaymentMethodFragment (" + memo + "), set ableToPress=" + loading);
    }

    /**
     * Handles two error families from the host's payment flow and returns true for them, or false
     * for any other code so the host handles it. For a missing or unavailable phone number, it
     * asks the user for a number; if one is given, it starts a charge for the current order with
     * it and resumes payment with PROCESS_CONTINUE, and an empty entry shows the host's generic
     * error dialog. A blocked purchaser gets the account-blocked dialog. Each handled case also
     * logs checkout step 4 or 5, but only while the host is alive.
     */
    @Override
    public boolean onPaymentError(String errorCode, String paymentMethodName, final JSONObject data) {
        final PaymentActivity activity = getHostPaymentActivity();
        if ("NOT_FOUND_CELL_PHONE".equals(errorCode) || "CELL_PHONE_NOT_AVAILABLE".equals(errorCode)) {
            if (CommonUtils.isActivityAlive(activity)) {
                activity.requestMobileNumberUpdate(new OnGetResourceListener<String>() {
                    @Override
                    public void onResult(String mobileNumber) {
                        if (TextUtils.isEmpty(mobileNumber)) {
                            activity.showErrorDialog(null);
                            return;
                        }

                        activity.initIndiHomeCharge(activity.getCurrentOrder().orderId, mobileNumber, new PaymentManager.PaymentActionCallback() {
                            @Override
                            public void onSuccess() {
                                Bundle extras = new Bundle();
                                extras.putBoolean("PROCESS_CONTINUE", true);
                                activity.processPayment(extras);
                            }

                            @Override
                            public void onFailure(APIError error) {
                                activity.showErrorDialog(error);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode) {
                    }
                });

                AnalyticsEventProperties.Builder eventPropertiesBuilder = new AnalyticsEventProperties.Builder();
                if (planMode == 1) {
                    eventPropertiesBuilder.setItemId(video.videoId);
                    eventPropertiesBuilder.setItemName(video.videoTitleEng);
                    eventPropertiesBuilder.setItemVariant(AnalyticsPropertiesParameter.TVOD_ITEM_VARIANT);
                    eventPropertiesBuilder.setItemCategory("TVOD");
                } else {
                    eventPropertiesBuilder.setItemId(selectedPlan.svodPricePlanId());
                    eventPropertiesBuilder.setItemName(selectedPlan.svodPricePlanCode());
                    eventPropertiesBuilder.setItemCategory("SVOD");
                }
                eventPropertiesBuilder.setCheckoutStep(4);
                eventPropertiesBuilder.setCheckoutOption("paymentmobilenumber");
                eventPropertiesBuilder.setScenarioId(scenarioBehaviorType);

                AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", eventPropertiesBuilder.build());
            }
            return true;
        }
        if ("PURCHASING_BE_BLOCKED".equals(errorCode)) {
            if (CommonUtils.isActivityAlive(activity)) {
                activity.showAccountBlockedDialog();

                AnalyticsEventProperties.Builder eventPropertiesBuilder = new AnalyticsEventProperties.Builder();
                if (planMode == 1) {
                    eventPropertiesBuilder.setItemId(video.videoId);
                    eventPropertiesBuilder.setItemName(video.videoTitleEng);
                    eventPropertiesBuilder.setItemVariant(AnalyticsPropertiesParameter.TVOD_ITEM_VARIANT);
                    eventPropertiesBuilder.setItemCategory("TVOD");
                } else {
                    eventPropertiesBuilder.setItemId(selectedPlan.svodPricePlanId());
                    eventPropertiesBuilder.setItemName(selectedPlan.svodPricePlanCode());
                    eventPropertiesBuilder.setItemCategory("SVOD");
                }
                eventPropertiesBuilder.setCheckoutStep(5);
                eventPropertiesBuilder.setCheckoutOption("paymentblacklist");
                eventPropertiesBuilder.setScenarioId(scenarioBehaviorType);

                AnalyticsTracker.getInstance().trackEvent(getActivity(), "checkout_progress", eventPropertiesBuilder.build());
            }
            return true;
        }
        return false;
    }

    public final void setPlanTitle(String title) {
        menuTitleView.setText(title);
    }

    public final void setMovieName(String name) {
        movieNameView.setText(name);
    }

    public final void setMovieHint(String hint) {
        movieHintView.setText(hint);
    }

    /**
     * Loads video544ImageUrl with Glide, fitted to center, using the same local drawable as
     * placeholder and error image. With no video or no URL, that drawable is shown directly.
     */
    public final void loadVideoImage() {
        if (video != null && !TextUtils.isEmpty(video.video544ImageUrl)) {
            DrawableRequestBuilder imageRequest = Glide.with(getContext())
                    .load(video.video544ImageUrl);
            imageRequest.placeholder(getResources().getDrawable(R.mipmap.d4_image));
            imageRequest.fitCenter();
            imageRequest.crossFade();
            imageRequest.dontAnimate();
            imageRequest.error(getResources().getDrawable(R.mipmap.d4_image));
            imageRequest.into(movieImage);
        } else {
            movieImage.setImageResource(R.mipmap.d4_image);
        }
    }

    /**
     * Rebuilds the plan rows from the list. It clears the old rows, then inflates, binds and
     * appends one row per non-null plan, with this fragment as both click and focus listener. The
     * loop index goes to bind, so only list position 0 gets the promote flag.
     */
    public final void populateMonthlyPlans(ArrayList<STVodPricePlansItem> list) {
        CPLog.debugWithValue(TAG, "setMonthlyPlanList: " + list.size());
        clearMonthlyPlans();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            for (int i = 0; i < list.size(); i++) {
                STVodPricePlansItem stVodPricePlansItem = list.get(i);
                CPLog.debugWithValue("SVOD", "plan" + i + " = " + stVodPricePlansItem);
                if (stVodPricePlansItem != null) {
                    View pricePlanItemView = inflater.inflate(R.layout.item_payment_method_monthly_plan, null, false);
                    MonthlyPlanViewHolder viewHolder = new MonthlyPlanViewHolder(pricePlanItemView, this, this);
                    viewHolder.bind(stVodPricePlansItem, i);
                    monthlyPlanContainer.addView(pricePlanItemView);
                    monthlyPlanHolders.add(i, viewHolder);
                }
            }
        }
    }

    /**
     * Clears each row's default tag, removes the rows and empties the holder list, so highlight
     * and the key handlers never see stale rows.
     */
    public final void clearMonthlyPlans() {
        int monthlyPlanCount = monthlyPlanContainer.getChildCount();
        for (int i = 0; i < monthlyPlanCount; i++) {
            View childView = monthlyPlanContainer.getChildAt(i);
            if (childView != null) {
                childView.setTag(null);
            }
        }
        monthlyPlanContainer.removeAllViews();
        monthlyPlanHolders.clear();
    }

    /**
     * Labels the one-bill option from the plan's first payment group. When that group has more
     * than one payment method group, the first method group's name and tip are used; with one,
     * none or a null list, the group's own name and tip are used. Both texts are cleared first, so
     * a plan without payment groups leaves them empty.
     */
    public final void updatePaymentMethodText(STVodPricePlansItem pricePlansItem) {
        oneBillRadio.setText("");
        oneBillTip.setText("");
        if (pricePlansItem != null) {
            final List<PaymentGroupsItem> paymentGroups = pricePlansItem.paymentGroups();
            if (paymentGroups != null) {
                if (paymentGroups.size() > 0) {
                    PaymentGroupsItem groupsItem = paymentGroups.get(0);
                    if (groupsItem != null) {
                        Locale defaultLocale = Locale.getDefault();
                        final List<PaymentMethodGroupsItem> paymentMethodGroups = groupsItem.paymentMethodGroups();
                        if (paymentMethodGroups != null && paymentMethodGroups.size() > 1) {
                            PaymentMethodGroupsItem itemGroup = paymentMethodGroups.get(0);
                            if (itemGroup != null) {
                                oneBillRadio.setText(LocaleTextTool.getPaymentMethodName(itemGroup, defaultLocale));
                                oneBillTip.setText(LocaleTextTool.getPaymentMethodTip(itemGroup, defaultLocale));
                            }
                        } else {
                            oneBillRadio.setText(LocaleTextTool.getPaymentGroupName(groupsItem, defaultLocale));
                            oneBillTip.setText(LocaleTextTool.getPaymentGroupTip(groupsItem, defaultLocale));
                        }

                    }
                }
            }
        }
    }

    /**
     * Decides whether an applied promotion may stay on the order. For an SVOD_Auto_Renew order
     * with a code entered, it returns false when the plan does not allow auto-renew promotions. It
     * also returns false when the price has dropped to zero or below and the plan does not allow a
     * zero-price promotion. For example, with autorenewPromotion true, autorenewPromotionZero
     * false and finalPrice 0, the order is rejected, while finalPrice 50 passes. A null order or
     * selectedPlan returns false.
     */
    public final boolean isOrderPayable(Order order) {
        if (order != null && selectedPlan != null) {
            boolean promotionPricePlansItem = selectedPlan.autorenewPromotion();
            boolean promotionPricePlansItemZero = selectedPlan.autorenewPromotionZero();
            if (("SVOD_Auto_Renew".equals(order.orderType) && !TextUtils.isEmpty(enteredPromotionCode) && !promotionPricePlansItem) ||
                    ("SVOD_Auto_Renew".equals(order.orderType) && !TextUtils.isEmpty(enteredPromotionCode) && !promotionPricePlansItemZero && finalPrice <= 0)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps the focus effect aligned with the focused row while the plan list scrolls. A row that
     * sticks out below the scroller gets an offset of scrollerTop + scrollerHeight - rowHeight;
     * for example, scroller top 100, height 400, row top 450 and height 100 give 550 > 500 and an
     * offset of 400. A row above the top, say at 80, gets 100 - 80 = 20, and a fully visible row
     * gets 0.
     */
    @Deprecated
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (focusedView != null && focusedView.hasFocus()) {
                int[] childLocation = new int[2];
                int[] scrollerLocation = new int[2];

                focusedView.getLocationOnScreen(childLocation);
                monthlyScroller.getLocationOnScreen(scrollerLocation);

                if (childLocation[1] + focusedView.getHeight() > scrollerLocation[1] + monthlyScroller.getHeight()) {
                    ((PaymentActivity) getActivity()).applyFocusEffectAt(focusedView, 0f, scrollerLocation[1] + monthlyScroller.getHeight() - focusedView.getHeight());
                } else if (childLocation[1] < scrollerLocation[1]) {
                    ((PaymentActivity) getActivity()).applyFocusEffectAt(focusedView, 0f, scrollerLocation[1] - childLocation[1]);
                } else {
                    ((PaymentActivity) getActivity()).applyFocusEffectAt(focusedView, 0f, 0f);
                }
            }
        }
    };

    /**
     * Shows the before-tax price line only when the feature flag enables it.
     */
    public final void updateTaxVisibility() {
        if (FeatureModule.isPriceBeforeTaxVisible()) {
            priceBeforeTaxView.setVisibility(View.VISIBLE);
        } else {
            priceBeforeTaxView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the prices into the current and struck-through views, returning early once the host
     * activity is destroyed. An empty currency code blanks only the current price. Otherwise the
     * original price is struck through only when it is positive and above the final price: 150 and
     * 100 show both, while 100 and 100, or -1 and 100, show only the final price. Both prices use
     * the same format string with the formatted currency code and number.
     */
    public final void updatePriceDisplay(String currencyCode, int originalPrice, int finalPrice) {
        FragmentActivity fragmentActivity = getActivity();
        if (CommonUtils.isFragmentActivityDestroyed(fragmentActivity)) {
            return;
        }

        boolean hasCurrencyCode = !currencyCode.isEmpty();

        if (!hasCurrencyCode) {
            priceView.setText("");
        } else {
            String origPriceText = "";
            if (originalPrice > 0 &&
                    originalPrice > finalPrice) {
                origPriceText = String.format(fragmentActivity.getString(2131822162),
                        Utils.formatCurrencyCode(currencyCode),
                        Utils.formatNumber(originalPrice));
            }

            String finalPriceText = String.format(fragmentActivity.getString(2131822162),
                    Utils.formatCurrencyCode(currencyCode),
                    Utils.formatNumber(finalPrice));

            if (!TextUtils.isEmpty(origPriceText)) {
                deletePriceView.setText(origPriceText);
                priceView.setText(finalPriceText);
            } else {
                deletePriceView.setText("");
                priceView.setText(finalPriceText);
            }
        }
    }

    /**
     * Receives the outcome of requestOrderForPlan; onError is only ever called with code 500 and a
     * null response and message.
     */
    public interface OrderResultListener {
        public void onSuccess(Order order);

        public void onError(int tvodErinCode, JSONObject response, String errorMessage);
    }

    /**
     * Sets the next button's label according to whether the host reports the payment as completed,
     * then restores focus; the host must be a PaymentActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (nextButton != null) {
            if (!getHostPaymentActivity().isPaymentCompleted()) {
                nextButton.setText(getString(2131820576));
            } else {
                nextButton.setText(getString(2131820572));
            }
        }
        restoreFocus();
    }

    /**
     * Logs the step-2 analytics event again each time the fragment is shown again.
     */
    @Override
    public void onReShowFragment() {
        super.onReShowFragment();
        trackPlanSelected();
    }

    /**
     * Registers this fragment with the host as the content fragment and key listener, then puts
     * focus back. In subscription mode with plans, focus goes to the first plan row; otherwise it
     * goes to next. A view that already has focus only gets its focus effect redrawn.
     */
    public final void restoreFocus() {
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        if (CommonUtils.isFragmentActivityDestroyed(baseFragmentActivity)) {
            return;
        }
        baseFragmentActivity.setContentFragment(this, this);

        // for restoring focus
        if (planMode == 2) {
            if (planList != null && planList.size() > 0) {
                MonthlyPlanViewHolder monthlyPlanViewHolder = monthlyPlanHolders.get(0);
                if (monthlyPlanViewHolder != null && monthlyPlanViewHolder.rootView != null) {
                    if (monthlyPlanViewHolder.rootView.hasFocus()) {
                        baseFragmentActivity.showFocusEffect(monthlyPlanViewHolder.rootView);
                    } else {
                        FocusTool.startFocusWhenVisible(baseFragmentActivity, monthlyPlanViewHolder.rootView);
                    }
                } else if (nextButton != null) {
                    if (nextButton.hasFocus()) {
                        baseFragmentActivity.showFocusEffect(nextButton);
                    } else {
                        FocusTool.startFocusWhenShown(getActivity(), nextButton);
                    }
                }
            } else if (nextButton != null) {
                if (nextButton.hasFocus()) {
                    baseFragmentActivity.showFocusEffect(nextButton);
                } else {
                    FocusTool.startFocusWhenShown(getActivity(), nextButton);
                }
            }
        } else {
            if (nextButton != null) {
                if (nextButton.hasFocus()) {
                    baseFragmentActivity.showFocusEffect(nextButton);
                } else {
                    FocusTool.startFocusWhenShown(getActivity(), nextButton);
                }
            }
        }
    }


    /**
     * Calls unlockButtons on the host when one is attached; it is the counterpart of
     * unlockActivity.
     */
    public final void dismissBlockingState() {
        final PaymentActivity paymentActivity = getHostPaymentActivity();
        if (paymentActivity != null) {
            paymentActivity.unlockButtons();
        }
    }
}
