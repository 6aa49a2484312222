/*
 * Shows a purchase-plan screen for one video inside a TV payment flow, using two fixed cards: card
 * 0 for a single-video rental and card 1 for a TopMSO pack. onCreateView builds both cards hidden
 * through initViews. fetchPlanList then requests the plan list and binds and reveals cards
 * according to which plans came back, recording the outcome in planState. A static ableToPress
 * flag, toggled together with a shared loading dialog by setAbleToPress, blocks confirm and back
 * while a request is pending. Confirming the rental calls initOrder, whose orderId goes to the
 * host activity's next step, and onActivityResult later forwards a payment result with the stored
 * orderId to the final step.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.TopMSOPaymentActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, focus and key listener for its own views and as the host activity's key-event
 * and re-show target. Every card's rule link and confirm button route back here, and the view's
 * integer tag tells which card was used.
 */
public class TopMSOPlanIntroFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
        OnFragmentKeyEventListener, IReShowFragmentListener {
    /**
     * Parent layout holding both plan cards; initViews looks the cards up inside it rather than in
     * the whole root view.
     */
    public LinearLayout contentContainer;

    /**
     * One entry per plan card found by initViews, in container order, so list position equals the
     * tag set on that card's buttons as long as neither container is missing. fetchPlanList reads
     * positions 0 and 1 directly.
     */
    public ArrayList<PlanIntroManager> planManagers = new ArrayList<>();
    /**
     * Built with no Looper argument, so it runs messages on the thread that created the fragment.
     * fetchPlanList posts message 0 here 300 ms after binding, so focus is sought only after the
     * bound cards have been made visible.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is sent only after a successful plan-list fetch. It is what ends the
                // blocked state set by fetchPlanList there; the failure path ends it itself.
                case 0:
                    // focus the confirm button of the first visible plan
                    if (planManagers != null && planManagers.size() > 0) {
                        Activity activity = getActivity();
                        // Cards hidden by a bind call are skipped, so in planState 1 card 0 is
                        // passed over and the pack card's button gets focus. If no card is
                        // visible, for example when neither plan came back, nothing is focused,
                        // but input is still unblocked below.
                        for (PlanIntroManager planIntroManager : planManagers) {
                            if (planIntroManager == null) {
                                continue;
                            }
                            PlanIntroViewHolder holder = planIntroManager.viewHolder;
                            if (holder != null && holder.itemView.getVisibility() == View.VISIBLE && holder.confirmButton != null) {
                                FocusTool.startFocusWhenShown(activity, holder.confirmButton);
                                break;
                            }
                        }
                    }
                    // Runs after the focus attempt, so confirm presses stay blocked and the
                    // loading dialog stays up for the whole 300 ms delay.
                    setAbleToPress(true, "after GetPlanList onSuccess");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static final String TAG = TopMSOPlanIntroFragment.class.getSimpleName();

    /**
     * Inflated layout that initViews resolves every card through; it must be set before initViews
     * runs.
     */
    public View rootView;

    /**
     * Static, so its value is shared by every instance of this fragment and outlives any one of
     * them. The back key and the confirm button both check it, and setAbleToPress is the only
     * place in this class that changes it.
     */
    public static boolean ableToPress = true;

    /**
     * Video being purchased, read from the arguments under "video". bindTvodPlanTo dereferences it
     * without a null check, so a rental card can only be bound when arguments were supplied.
     */
    public Video video = null;
    /**
     * Id of the first subscription plan with renewDuration 1. It is written only when such a plan
     * is found, so a later fetch with no match leaves the earlier id in place. initOrder sends it
     * only for plan type "svodPlan".
     */
    public String svodPlanId = "";
    /**
     * Order id returned by initOrder. It stays empty until an order succeeds and is reset by
     * clearOrderId before each confirm and whenever the fragment is shown again. onActivityResult
     * passes it on to the result step.
     */
    public String orderId = "";

    /**
     * Whole rental-plan array from the last successful fetch. Card 0 shows only its first element,
     * while the full array is serialized into the next step's arguments when the rental is
     * confirmed.
     */
    public JSONArray tvodPlans = null;
    public JSONObject tvodPlanObj = null;

    /**
     * Subscription-plan array, set to null when absent or empty. Together with svodPlanObj it
     * decides whether any subscription plan exists.
     */
    public JSONArray svodPlans = null;
    public JSONObject svodPlanObj = null;

    // 1: no TVOD plan, 2: TVOD and SVOD plans, 3: TVOD plan only
    public Integer planState;

    /**
     * Builds the hidden cards first, because fetchPlanList's success path binds into planManagers
     * by position and would throw on an empty list. Without arguments no fetch starts, so both
     * cards stay hidden.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topmso_plan_intro, container, false);

        initViews();

        Bundle bundle = getArguments();
        if (bundle != null) {
            video = bundle.getParcelable("video");
            fetchPlanList(video);
        }

        return rootView;
    }

    /**
     * Blocks input and shows the loading dialog, then asks the API for the plans of the given
     * video for the stored account. A null video sends an empty video id. Input stays blocked
     * until the success path's delayed message or the failure path unblocks it.
     */
    public final void fetchPlanList(Video theVideo) {
        setAbleToPress(false, "GetPlanList");
        CPLog.verboseWithValue(TAG, "=======>in PlanIntroFragment.GetPlanList");

        String videoId = "";
        if (theVideo != null) {
            videoId = theVideo.videoId;
        }
        CPLog.verboseWithValue(TAG, "getPlanList, videoId=" + videoId);

        String accountId = RecordTool.getUserAccountId(getActivity());
        API.getPlanList(getActivity(), accountId, videoId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, @Nullable Header[] headers, @NonNull JSONObject response) throws JSONException {
                CPLog.verboseWithValue(TAG, "in PlanIntroFragment.GetPlanList, onSuccess");
                CPLog.verboseWithValue(TAG, response.toString());
                // getJSONObject throws JSONException when "data" is missing, which ends this
                // callback before any card is bound or the focus message is sent.
                JSONObject data = response.getJSONObject("data");
                CPLog.verboseWithValue(TAG, "data:");
                CPLog.verboseWithValue(TAG, "data=" + data.toString());

                // Only the first rental plan is displayed. A missing or empty array leaves
                // tvodPlanObj null, which selects the no-rental cases below.
                tvodPlans = data.optJSONArray("tvodPricePlans");
                if (tvodPlans != null && tvodPlans.length() > 0) {
                    tvodPlanObj = tvodPlans.optJSONObject(0);
                } else {
                    tvodPlanObj = null;
                }

                // Reset before the search, so a match from an earlier fetch cannot survive a fetch
                // that has no match.
                svodPlanObj = null;
                svodPlans = data.optJSONArray("svodPricePlans");
                if (svodPlans != null && svodPlans.length() > 0) {
                    //find the first svod plan with renewDuration == 1
                    for (int i = 0; i < svodPlans.length(); i++) {
                        JSONObject obj = svodPlans.optJSONObject(i);
                        if (obj == null)
                            continue;
                        int renewDuration = obj.optInt("renewDuration");
                        if (renewDuration == 1) {
                            svodPlanObj = obj;
                            svodPlanId = svodPlanObj.optString("svodPricePlanId", "");
                            CPLog.verboseWithValue(TAG, "thePlanId:");
                            CPLog.verboseWithValue(TAG, "thePlanId=" + svodPlanId);
                            break;
                        }
                    }
                } else {
                    svodPlans = null;
                    svodPlanObj = null;
                }

                // True both when the array is missing or empty and when it has plans but none of
                // them has renewDuration 1.
                boolean noSvodPlan = false;
                if (svodPlans == null || svodPlanObj == null) {
                    noSvodPlan = true;
                }

                // The pack card is offered when the cached profile's account type is "topmso" or
                // when the device itself is recognized as a TopMSO device; either condition is
                // enough.
                boolean includeTopMSO = isTopMsoUser();
                if (!includeTopMSO && DeviceRecognizer.isTopMso()) {
                    includeTopMSO = true;
                }

                // There are four outcomes. With no plans of either kind, nothing is bound and
                // planState is left unchanged. Rental only shows card 0 and hides card 1 (state
                // 3). Subscription only hides card 0 and shows card 1 if the pack is offered
                // (state 1). Both show card 0, plus card 1 if offered (state 2). Each path reads
                // positions 0 and 1, so both card containers must exist.
                if (noSvodPlan) {
                    if (tvodPlanObj == null) {
                        CPLog.verboseWithValue(TAG, "====>Problem: svodPlanArr and tvodPlanObj are both null");
                    } else {
                        bindTvodPlanTo(planManagers.get(0), true);
                        bindTopMsoPlanTo(planManagers.get(1), false);

                        TopMSOPlanIntroFragment.this.planState = 3;
                        updatePlanState();
                    }
                } else {
                    if (tvodPlanObj == null) {
                        bindTvodPlanTo(planManagers.get(0), false);
                        bindTopMsoPlanTo(planManagers.get(1), includeTopMSO);
                        TopMSOPlanIntroFragment.this.planState = 1;
                        updatePlanState();
                    } else {
                        bindTvodPlanTo(planManagers.get(0), true);
                        bindTopMsoPlanTo(planManagers.get(1), includeTopMSO);
                        TopMSOPlanIntroFragment.this.planState = 2;
                        updatePlanState();
                    }
                }

                // Sent on every success that gets this far, including the case where nothing was
                // bound, so the blocked state set at the start of the fetch is cleared afterwards.
                TopMSOPlanIntroFragment.this.refreshHandler.sendEmptyMessageDelayed(0, 300);
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode,
                                   @Nullable Header[] headers,
                                   @Nullable Throwable error,
                                   @Nullable JSONObject response,
                                   @Nullable String responseString) throws JSONException {
                // Clears both plan objects so that no stale plan can be bound later. The loading
                // dialog shown by fetchPlanList is dismissed on this path as well.
                svodPlanObj = null;
                tvodPlanObj = null;
                setAbleToPress(true, "GetPlanList.onFailure");
                // The cards keep whatever binding they had; only the plan objects above are
                // cleared before the error dialog appears.
                ErrorHandler.showApiErrorDialogFromObject(getActivity(), response, false, null);
            }
        });
    }

    /**
     * Turns a card into the rental offer for the current video, or hides it when showIt is false,
     * in which case the card's planType is left as it was. When the card is shown, tvodPlanObj
     * must be non-null and must contain currencyCode, because getString throws JSONException where
     * optInt would fall back to 0.
     */
    public final void bindTvodPlanTo(PlanIntroManager toPlanManager, boolean showIt) throws JSONException {
        if (!showIt) {
            toPlanManager.viewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        CPLog.verboseWithValue(TAG, "tvodPlanObj=" + tvodPlanObj.toString());

        toPlanManager.viewHolder.mainTitle.setText(getResources().getString(R.string.TVOD_plan_title));
        toPlanManager.viewHolder.mainTitle.setTextColor(Colors.colorPalette[1]);
        toPlanManager.viewHolder.mainTitleIcon.setVisibility(View.GONE);

        // Missing prices read as 0. A discount is shown only when the two prices differ and the
        // order price is positive. For example, initialPrice 150 with orderPrice 99 shows 99 as
        // the main price and 150 in the sub-term, while orderPrice 0 falls to the plain branch and
        // shows 150.
        int initialPrice = tvodPlanObj.optInt("initialPrice");
        int orderPrice = tvodPlanObj.optInt("orderPrice");
        String currencyCode = Utils.formatCurrencyCode(tvodPlanObj.getString("currencyCode"));
        String discountString = "";
        if (initialPrice != orderPrice && orderPrice > 0) {
            String discountPrice = currencyCode + Utils.formatNumber(orderPrice);
            toPlanManager.viewHolder.priceDescription.setText(discountPrice);
            String priceString;
            // The original price uses the formatted currency code in Indonesia and a literal "$"
            // elsewhere, while the main price above always uses the currency code.
            if (RegionIdentifier.isIndonesia()) {
                priceString = currencyCode + Utils.formatNumber(initialPrice);
            } else {
                priceString = "$" + Utils.formatNumber(initialPrice);
            }
            String discountEnds = getString(R.string.VOD_discount_1);
            // A line break separates the original price from the discount note only when the note
            // string is non-empty, so an empty note leaves no trailing blank line.
            if (discountEnds.length() > 0) {
                priceString += "\n";
            }
            // The format string takes the original price first and the discount note second, and
            // the result replaces discountEnds.
            discountEnds = String.format(getString(R.string.order_rental_expire_time), priceString, discountEnds);
            toPlanManager.viewHolder.priceSubTerm.setText(discountEnds);
        } else {
            discountString = currencyCode + Utils.formatNumber(initialPrice);
            toPlanManager.viewHolder.priceDescription.setText(discountString);
            // Without a discount, the sub-term is the discount note string on its own.
            toPlanManager.viewHolder.priceSubTerm.setText(getActivity().getString(R.string.VOD_discount_1));
        }

        toPlanManager.viewHolder.priceDescription.setVisibility(View.VISIBLE);
        toPlanManager.viewHolder.priceSubTerm.setVisibility(View.VISIBLE);
        // A rental price carries no unit line, so it is cleared and hidden.
        toPlanManager.viewHolder.priceDescriptionUnit.setText("");
        toPlanManager.viewHolder.priceDescriptionUnit.setVisibility(View.GONE);

        // Only the rental content block is visible on this card; the subscription block, the pack
        // block and the top tag are all hidden, so the card never shows two offers.
        toPlanManager.viewHolder.tvodContent.setVisibility(View.VISIBLE);
        toPlanManager.viewHolder.svodContent.setVisibility(View.GONE);
        toPlanManager.viewHolder.topMsoSvodContent.setVisibility(View.GONE);
        toPlanManager.viewHolder.svodTopTag.setVisibility(View.GONE);


        toPlanManager.viewHolder.divider.setVisibility(View.GONE);

        // isEmpty is called on the URL, so it must be non-null. The poster is loaded into card 0's
        // image view, with the default picture as both placeholder and error fallback; card 0 is
        // the only card this method is called with.
        if (!video.video544ImageUrl.isEmpty()) {
            DrawableRequestBuilder builder = Glide.with(getContext()).load(video.video544ImageUrl);
            builder.placeholder(getContext().getResources().getDrawable(R.mipmap.d4_image));
            builder.error(getContext().getResources().getDrawable(R.mipmap.d4_image));
            builder.into(planManagers.get(0).viewHolder.tvodMovieImage);
        } else {
            toPlanManager.viewHolder.tvodMovieImage.setImageResource(R.mipmap.d4_image);
        }

        // The title follows the default locale and is followed by the year in parentheses on a
        // second line.
        String movieString = LocaleTextTool.getVideoTitle(video, Locale.getDefault()) + "\n(" + video.imdbYear + ")";
        toPlanManager.viewHolder.tvodMovieName.setText(movieString);

        toPlanManager.viewHolder.itemView.setVisibility(View.VISIBLE);

        // Set last, so an exception above leaves the card's previous type and onClick does not
        // treat a half-filled card as a rental.
        toPlanManager.planType = "tvodPlan";
    }

    /**
     * Turns a card into the TopMSO pack offer, or hides it when showIt is false. Unlike the rental
     * card it reads no plan JSON at all: every price line is cleared and hidden, and only the pack
     * content block and the divider are shown.
     */
    public final void bindTopMsoPlanTo(PlanIntroManager toPlanManager, boolean showIt) throws JSONException {
        if (!showIt) {
            toPlanManager.viewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        toPlanManager.viewHolder.mainTitle.setText(getResources().getString(R.string.bandott_pack));
        toPlanManager.viewHolder.mainTitle.setTextColor(getActivity().getResources().getColor(R.color.bandott_blue));
        toPlanManager.viewHolder.mainTitleIcon.setVisibility(View.GONE);

        toPlanManager.viewHolder.priceDescription.setText("");
        toPlanManager.viewHolder.priceDescription.setVisibility(View.GONE);

        toPlanManager.viewHolder.priceDescriptionUnit.setText("");
        toPlanManager.viewHolder.priceDescriptionUnit.setVisibility(View.GONE);
        toPlanManager.viewHolder.priceSubTerm.setText("");
        toPlanManager.viewHolder.priceSubTerm.setVisibility(View.GONE);

        toPlanManager.viewHolder.tvodContent.setVisibility(View.GONE);
        toPlanManager.viewHolder.svodContent.setVisibility(View.GONE);
        toPlanManager.viewHolder.topMsoSvodContent.setVisibility(View.VISIBLE);
        toPlanManager.viewHolder.svodTopTag.setVisibility(View.GONE);

        toPlanManager.viewHolder.divider.setVisibility(View.VISIBLE);

        toPlanManager.viewHolder.itemView.setVisibility(View.VISIBLE);

        // With this type, the rule link shows the subscription terms and the confirm button calls
        // confirmTopMsoPlan.
        toPlanManager.planType = "TopMSOPlan";
    }

    /**
     * Resolves the views of each plan card, applies their fixed colours and texts, wires focus and
     * click listeners, and hides every card until fetchPlanList binds it. planManagers is cleared
     * first, so a second call does not leave stale cards ahead of the new ones.
     */
    public final void initViews() {
        CPLog.verboseWithValue(TAG, "initViews");
        Activity activity = getActivity();

        contentContainer = (LinearLayout) rootView.findViewById(R.id.plan_intro_content_container);

        planManagers.clear();

        // Container order fixes the card roles: index 0 gets the rental purchase label, and index
        // 1 gets the pack subscribe label with its own background colour. A missing container is
        // skipped, which would place later cards at lower list positions than their tags.
        int[] planContainerIds = {R.id.plan_intro_content_1, R.id.plan_intro_content_2};
        for (int i = 0; i < planContainerIds.length; i++) {
            View itemView = contentContainer.findViewById(planContainerIds[i]);
            if (itemView == null)
                continue;
            PlanIntroManager planIntroManager = new PlanIntroManager();
            PlanIntroViewHolder viewHolder = planIntroManager.viewHolder;
            viewHolder.itemView = itemView;

            viewHolder.svodTopTag = itemView.findViewById(R.id.layout_plan_svod_top_tag);
            viewHolder.svodTopTag.setVisibility(View.GONE);

            viewHolder.mainTitle = (TextView) itemView.findViewById(R.id.layout_plan_main_title);
            viewHolder.mainTitle.setTextColor(Colors.colorPalette[1]);
            viewHolder.mainTitleIcon = (ImageView) itemView.findViewById(R.id.layout_plan_main_title_icon);

            viewHolder.priceDescription = (TextView) itemView.findViewById(R.id.layout_plan_price_description);
            viewHolder.priceDescription.setTextColor(Colors.colorPalette[1]);
            viewHolder.priceDescriptionUnit = (TextView) itemView.findViewById(R.id.layout_plan_price_description_unit);
            viewHolder.priceDescriptionUnit.setTextColor(Colors.colorPalette[1]);
            viewHolder.priceSubTerm = (TextView) itemView.findViewById(R.id.layout_plan_price_sub_term);
            viewHolder.priceSubTerm.setTextColor(getResources().getColor(R.color.gray_background));

            viewHolder.topMsoSvodContent = (LinearLayout) itemView.findViewById(R.id.layout_plan_topmso_svod_content_container);
            viewHolder.topMsoSvodContent.setVisibility(View.GONE);

            viewHolder.svodContent = (LinearLayout) itemView.findViewById(R.id.layout_plan_svod_content_container);
            viewHolder.svodContent.setVisibility(View.GONE);
            viewHolder.svodContentText1 = (TextView) viewHolder.svodContent.findViewById(R.id.layout_plan_svod_content_text1);
            viewHolder.svodContentText1.setTextColor(getResources().getColor(R.color.gray_background));
            viewHolder.svodContentText2 = (TextView) viewHolder.svodContent.findViewById(R.id.layout_plan_svod_content_text2);
            viewHolder.svodContentText2.setTextColor(getResources().getColor(R.color.gray_background));
            viewHolder.svodContentText3 = (TextView) viewHolder.svodContent.findViewById(R.id.layout_plan_svod_content_text3);
            viewHolder.svodContentText3.setTextColor(getResources().getColor(R.color.gray_background));

            viewHolder.tvodContent = (LinearLayout) itemView.findViewById(R.id.layout_plan_tvod_content_container);
            viewHolder.tvodContent.setVisibility(View.GONE);
            viewHolder.tvodMovieImage = (ImageView) viewHolder.tvodContent.findViewById(R.id.layout_plan_tvod_content_movie_image);
            viewHolder.tvodContentText = (TextView) viewHolder.tvodContent.findViewById(R.id.layout_plan_tvod_content_text);
            viewHolder.tvodContentText.setTextColor(getResources().getColor(R.color.gray_background));
            viewHolder.tvodMovieImage = (ImageView) viewHolder.tvodContent.findViewById(R.id.layout_plan_tvod_content_movie_image);
            // Resource id 0 clears any image until bindTvodPlanTo loads the poster.
            viewHolder.tvodMovieImage.setImageResource(0);

            viewHolder.tvodMovieName = (TextView) viewHolder.tvodContent.findViewById(R.id.layout_plan_tvod_content_movie_name);
            viewHolder.tvodMovieName.setTextColor(getResources().getColor(R.color.font_color_gray));

            viewHolder.ruleDescription = (TextView) itemView.findViewById(R.id.layout_plan_rule_description);
            viewHolder.ruleDescription.setTextColor(getResources().getColor(R.color.payment_condition_gray));
            viewHolder.ruleDetail = (TextView) itemView.findViewById(R.id.layout_plan_rule_detail);
            viewHolder.ruleDetail.setTextColor(getResources().getColor(R.color.payment_condition_blue));
            viewHolder.ruleDetail.setText(R.string.payment_text_check_conditions);
            // The card index is stored as the tag on both the rule link and the confirm button,
            // and onClick casts it back to int to find the card in planManagers.
            viewHolder.ruleDetail.setTag(Integer.valueOf(i));
            FocusTool.setFocusableWithListeners(viewHolder.ruleDetail, true, this, this);

            viewHolder.confirmButton = (TextView) itemView.findViewById(R.id.layout_plan_confirm_button);
            viewHolder.confirmButton.setTextColor(Color.WHITE);
            if (i == 0) {
                viewHolder.confirmButton.setText(getResources().getString(R.string.TVOD_purchase));
            }
            if (i == 1) {
                viewHolder.confirmButton.setText(getResources().getString(R.string.bandott_subscribe));
                viewHolder.confirmButton.setBackgroundColor(activity.getResources().getColor(R.color.bandott_blue));
            }
            viewHolder.confirmButton.setTag(i);
            FocusTool.setFocusableWithListeners(viewHolder.confirmButton, true, this, this);

            viewHolder.divider = itemView.findViewById(R.id.layout_plan_divider);
            viewHolder.divider.setVisibility(View.GONE);

            // Cards start hidden and are revealed only by a bind call with showIt true.
            planIntroManager.viewHolder.itemView.setVisibility(View.GONE);

            planManagers.add(planIntroManager);
        }
    }

    /**
     * Reads the cached profile and returns false when none is cached. TextUtils.equals also gives
     * false for a null account type, and the match is exact and case-sensitive.
     */
    public boolean isTopMsoUser() {
        boolean isTopMsoUser = false;
        Me me = ProfileCache.getInstance().getMe2();
        if (me != null) {
            isTopMsoUser = TextUtils.equals(me.accountType, "topmso");
        }
        return isTopMsoUser;
    }

    /**
     * Last view of this fragment to gain focus, set in onFocusChange. onResume and
     * onReShowFragment return focus to it, and it stays null until some view has been focused.
     */
    public View focusedView;

    /**
     * Registers itself with the host activity and clears its focus effect. The host must be a
     * BaseFragmentActivity, or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        CPLog.verboseWithValue(TAG, "onResume");
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
        ((BaseFragmentActivity) getActivity()).clearFocusEffect();

        // Unblocking here also dismisses the shared loading dialog, whichever call showed it.
        setAbleToPress(true, "");

        CPLog.verboseWithValue(TAG, "onResume: " + (focusedView != null && focusedView.hasFocus()));
        // If the remembered view still holds focus, the focus effect is re-applied to it;
        // otherwise focus is requested again once the view is shown.
        if (focusedView != null && focusedView.hasFocus())
            CPFocusEffectHelper.requestFocusOrTrigger(focusedView);
        else {
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        }
    }

    /**
     * Creates an order for the chosen plan type and, on success, moves the host activity to step 1
     * with the order and plan data. A null planType returns before anything is blocked. The
     * subscription plan id is sent only for "svodPlan", and the language argument is always empty.
     */
    public final void initOrder(String planType, Video theVideo, final JSONArray planList) {
        if (planType == null)
            return;
        setAbleToPress(false, "InitOreder");
        String svodPricePlanId = "";
        if (planType.contentEquals("svodPlan")) {
            svodPricePlanId = svodPlanId;
        }
        String videoId = "";
        String language = "";
        if (theVideo != null) {
            videoId = theVideo.videoId;
        }
        API.initOrder(getActivity(), videoId, language, svodPricePlanId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode,
                                   @Nullable Header[] headers,
                                   @NonNull JSONObject response) throws JSONException {
                CPLog.verboseWithValue(TAG, "in PlanIntroFragment.InitOreder, onSuccess");
                JSONObject data = response.getJSONObject("data");
                // Stored in the field so that the later payment result in onActivityResult reports
                // this same order.
                orderId = data.getString("orderId");
                CPLog.verboseWithValue(TAG, "====>orderId=" + orderId);
                Bundle bundle = new Bundle();
                bundle.putString("planScenario", planType);
                bundle.putString("orderId", orderId);
                // The plan list is serialized whole, so the next step receives every plan of the
                // chosen kind, not only the one shown. A null list would throw here.
                bundle.putString("planList", planList.toString());
                bundle.putParcelable("video", theVideo);
                setAbleToPress(true, "InitOreder.onSuccess");
                ((TopMSOPaymentActivity) getActivity()).setCurrentStep(1, true, bundle);
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode,
                                   @Nullable Header[] headers,
                                   @Nullable Throwable error,
                                   @Nullable JSONObject headline,
                                   @Nullable String errorResponse) throws JSONException {
                CPLog.verboseWithValue(TAG, "in PlanIntroFragment.InitOreder, onFailure");
                if (headline != null) {
                    CPLog.verboseWithValue(TAG, headline.toString());
                }
                if (errorResponse != null) {
                    CPLog.verboseWithValue(TAG, "errorMessage=" + errorResponse);
                }
                // Failure only logs and unblocks input; the user stays on the plan cards and can
                // confirm again.
                setAbleToPress(true, "InitOreder.onFailure");
            }
        });
    }

    /**
     * Resets the order so a later payment result cannot report an order from an earlier attempt.
     * It is called before each confirm and whenever the fragment is shown again.
     */
    public void clearOrderId() {
        orderId = "";
    }

    public void updatePlanState() {
        if (planState == null) {
        }
    }

    /**
     * Sets the static flag and keeps the shared loading dialog in step with it: blocking shows the
     * dialog and unblocking dismisses it. Each blocking call in this class is paired with an
     * unblocking call on both its success and failure paths. msg only labels the log line.
     */
    public final void setAbleToPress(boolean theNewValue, String msg) {
        ableToPress = theNewValue;
        if (!theNewValue) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        } else {
            PCManLoadingDialog.getInstance().dismissDialog();
        }
        CPLog.verboseWithValue(TAG, "in PlanIntroFragment (" + msg + "), set ableToPress=" + theNewValue);
    }

    /**
     * Returns false for every key, so no key-up is reported as consumed. Back asks the host to
     * cancel the payment step, but only while input is unblocked, so back is ignored while a
     * request is pending.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CPLog.verboseWithValue(TAG, "KEYCODE_BACK, ableToPress=" + ableToPress);
                if (ableToPress) {
                    ((TopMSOPaymentActivity) getActivity()).cancelPaymentStep();
                }
                break;
            //箭頭鍵上
            case KeyEvent.KEYCODE_DPAD_UP:
                if (planManagers != null) {
                    for (PlanIntroManager planIntroManager : planManagers) {
                        if (planIntroManager.viewHolder.itemView.getVisibility() == View.VISIBLE) {
                            if (planIntroManager.viewHolder.ruleDetail.isFocused()) {
                                return false;
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Dispatches on the view id. A rule link shows the terms for its card's plan type in a
     * condition dialog, and a confirm button starts the purchase for its card. Both find the card
     * from the integer tag set in initViews and ignore out-of-range indexes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_plan_rule_detail:
                int index = (int) v.getTag();
                if (index < 0 || index >= planManagers.size()) {
                    break;
                }
                PlanIntroManager manager = planManagers.get(index);
                if (manager == null) {
                    break;
                }
                // planType is never null, because the manager constructor starts it as empty. A
                // card that was never bound has the empty type, matches no branch, and shows
                // nothing.
                String planType = manager.planType;
                if (planType.contentEquals("tvodPlan")) {
                    String tvodTerms1 = getActivity().getString(R.string.payment_tvod_terms_1);
                    String tvodTerms2 = getActivity().getString(R.string.payment_tvod_terms_2);
                    String tvodTerms3 = getActivity().getString(R.string.payment_tvod_terms_3);
                    String tvodTerms4 = getActivity().getString(R.string.payment_tvod_terms_4);
                    String tvodTerms5 = getActivity().getString(R.string.payment_tvod_terms_5);
                    String tvodTerms6 = getActivity().getString(R.string.payment_tvod_terms_6);
                    String dialogTitle = getActivity().getString(R.string.payment_text_details);
                    // The terms are written into a simple HTML list. The font size is the
                    // dimension in pixels as a float, written without a unit.
                    String strHtml = "<html>\n" +
                            "<head>\n" +
                            " <meta charset=\"utf-8\">" +
                            "<style>\n" +
                            "ul li  \n" +
                            "{\n" +
                            "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                            "color:#3A3A3A;\n" +
                            "}\n" +
                            "</style>\n" +
                            "</head>\n" +
                            "<body bgcolor=\"#FFFFFF\" >\n" +
                            "<ul>\n" +
                            "<li >\n" + tvodTerms1 + "</li>\n" +
                            "<li >\n" + tvodTerms2 + "</li>\n" +
                            "<li >\n" + tvodTerms3 + "</li>\n" +
                            "<li >\n" + tvodTerms4 + "</li>\n" +
                            "<li >\n" + tvodTerms5 + "</li>\n" +
                            "<li >\n" + tvodTerms6 + "</li>\n" +
                            "</ul>\n" +
                            "</body>\n" +
                            "</html>";
                    // The dialog's button callbacks do nothing on this screen.
                    ConditionDialog.getInstance().showCondition(getFragmentManager(), dialogTitle,
                            false, strHtml, new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                } else if (planType.contentEquals("svodPlan")) {
                    // For non-Chinese locales, the first term gets a nested list holding terms 9
                    // and 10; Chinese locales show item 1 alone. Term 11 always comes last.
                    boolean isChinese = isChineseLocale();

                    String svodTerms1 = getActivity().getString(R.string.payment_svod_terms_1);
                    String svodTerms2 = getActivity().getString(R.string.payment_svod_terms_2);
                    String svodTerms3 = getActivity().getString(R.string.payment_svod_terms_3);
                    String svodTerms4 = getActivity().getString(R.string.payment_svod_terms_4);
                    String svodTerms5 = getActivity().getString(R.string.payment_svod_terms_5);
                    String svodTerms6 = getActivity().getString(R.string.payment_svod_terms_6);
                    String svodTerms7 = getActivity().getString(R.string.payment_svod_terms_7);
                    String svodTerms8 = getActivity().getString(R.string.payment_svod_terms_8);
                    String svodTerms9 = getActivity().getString(R.string.payment_svod_terms_9);
                    String svodTerms10 = getActivity().getString(R.string.payment_svod_terms_10);
                    String svodTerms11 = getActivity().getString(R.string.payment_svod_terms_11);
                    String dialogTitle = getActivity().getString(R.string.payment_text_svod_details);
                    CPLog.verboseWithValue(TAG, "isChinese? " + isChinese + " " + Locale.getDefault());
                    String strHtml = "<html>\n" +
                            "<head>\n" +
                            "<meta charset=\"utf-8\">" +
                            "<style>\n" +
                            "ul li  \n" +
                            "{\n" +
                            "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                            "color:#3A3A3A;\n" +
                            "}\n" +
                            "</style>\n" +
                            "</head>\n" +
                            "<body bgcolor=\"#FFFFFF\" >\n" +
                            "<ul>\n" +
                            "<li >\n" + svodTerms1 +
                            (isChinese ? ("") : ("<ul>\n" + "<li >\n" + svodTerms9 + "</li>\n" + "<li >\n" + svodTerms10 + "</li>\n" + "</ul>\n")) +
                            "</li>\n" +
                            "<li >\n" + svodTerms2 + "</li>\n" +
                            "<li >\n" + svodTerms3 + "</li>\n" +
                            "<li >\n" + svodTerms4 + "</li>\n" +
                            "<li >\n" + svodTerms5 + "</li>\n" +
                            "<li >\n" + svodTerms6 + "</li>\n" +
                            "<li >\n" + svodTerms7 + "</li>\n" +
                            "<li >\n" + svodTerms8 + "</li>\n" +
                            "<li >\n" + svodTerms11 + "</li>\n" +
                            "</ul>\n" +
                            "</body>\n" +
                            "</html>";
                    ConditionDialog.getInstance().showCondition(getFragmentManager(), dialogTitle,
                            false, strHtml, new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                } else if (planType.contentEquals("TopMSOPlan")) {
                    // The pack card shows the same subscription terms, in the same layout, as a
                    // plain subscription plan.
                    boolean isChinese = isChineseLocale();

                    String svodTerms1 = getActivity().getString(R.string.payment_svod_terms_1);
                    String svodTerms2 = getActivity().getString(R.string.payment_svod_terms_2);
                    String svodTerms3 = getActivity().getString(R.string.payment_svod_terms_3);
                    String svodTerms4 = getActivity().getString(R.string.payment_svod_terms_4);
                    String svodTerms5 = getActivity().getString(R.string.payment_svod_terms_5);
                    String svodTerms6 = getActivity().getString(R.string.payment_svod_terms_6);
                    String svodTerms7 = getActivity().getString(R.string.payment_svod_terms_7);
                    String svodTerms8 = getActivity().getString(R.string.payment_svod_terms_8);
                    String svodTerms9 = getActivity().getString(R.string.payment_svod_terms_9);
                    String svodTerms10 = getActivity().getString(R.string.payment_svod_terms_10);
                    String svodTerms11 = getActivity().getString(R.string.payment_svod_terms_11);
                    String dialogTitle = getActivity().getString(R.string.payment_text_svod_details);
                    CPLog.verboseWithValue(TAG, "isChinese? " + isChinese + " " + Locale.getDefault());
                    String strHtml = "<html>\n" +
                            "<head>\n" +
                            "<meta charset=\"utf-8\">" +
                            "<style>\n" +
                            "ul li  \n" +
                            "{\n" +
                            "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                            "color:#3A3A3A;\n" +
                            "}\n" +
                            "</style>\n" +
                            "</head>\n" +
                            "<body bgcolor=\"#FFFFFF\" >\n" +
                            "<ul>\n" +
                            "<li >\n" + svodTerms1 + (isChinese ? ("") : ("<ul>\n" + "<li >\n" + svodTerms9 + "</li>\n" + "<li >\n" + svodTerms10 + "</li>\n" + "</ul>\n")) +
                            "</li>\n" +
                            "<li >\n" + svodTerms2 + "</li>\n" +
                            "<li >\n" + svodTerms3 + "</li>\n" +
                            "<li >\n" + svodTerms4 + "</li>\n" +
                            "<li >\n" + svodTerms5 + "</li>\n" +
                            "<li >\n" + svodTerms6 + "</li>\n" +
                            "<li >\n" + svodTerms7 + "</li>\n" +
                            "<li >\n" + svodTerms8 + "</li>\n" +
                            "<li >\n" + svodTerms11 + "</li>\n" +
                            "</ul>\n" +
                            "</body>\n" +
                            "</html>";
                    ConditionDialog.getInstance().showCondition(getFragmentManager(), dialogTitle,
                            false, strHtml, new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
                break;
            case R.id.layout_plan_confirm_button:
                CPLog.verboseWithValue(TAG, "click layout_plan_confirm_button, ableToPress=" + ableToPress);
                // Ignored while a request is pending, which also keeps a second order from
                // starting while the first is in flight.
                if (ableToPress) {
                    int selectedPlanViewIndex = (int) v.getTag();
                    if (selectedPlanViewIndex < 0 || selectedPlanViewIndex >= planManagers.size()) break;
                    PlanIntroManager selectedPlanManager = planManagers.get(selectedPlanViewIndex);
                    if (selectedPlanManager == null) break;
                    String selectedPlanType = selectedPlanManager.planType;
                    CPLog.verboseWithValue(TAG, "planType=" + selectedPlanType);
                    if (planState != 1) {

                    }
                    // Each plan type first clears the old order id. Rental and subscription create
                    // an order with their whole plan array, while the pack type goes to
                    // confirmTopMsoPlan without creating an order here.
                    if (TextUtils.equals(selectedPlanType, "tvodPlan")) {
                        clearOrderId();
                        initOrder(selectedPlanType, video, tvodPlans);
                    } else if (TextUtils.equals(selectedPlanType, "svodPlan")) {
                        clearOrderId();
                        initOrder(selectedPlanType, video, svodPlans);
                    } else if (TextUtils.equals(selectedPlanType, "TopMSOPlan")) {
                        clearOrderId();
                        confirmTopMsoPlan();
                    }
                }
                break;
        }
    }

    /**
     * Records only gains of focus, so focusedView keeps the last focused view after it loses
     * focus; the focus effect is processed for both gain and loss.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focusedView = v;
        }
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    /**
     * When the host shows this fragment again, focus goes back to the remembered view and the
     * order id is reset, so a new confirm starts fresh.
     */
    @Override
    public void onReShowFragment() {
        if (focusedView != null)
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        clearOrderId();
    }

    /**
     * Handles the result of the external payment screen started with request code 152; other codes
     * are ignored. Only RESULT_OK with a non-null intent is processed, and its extras bundle is
     * read without a null check. A callback status of exactly "1" counts as success, and any other
     * value, including a missing one, is passed on as a failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String action = (intent != null ? intent.getAction() : "");
        CPLog.debugWithValue("3 TopMSO Payment", "onActivityResult act = " + action);

        int PAY_ACTIVITY_REQUEST_CODE = 152;
        CPLog.debugWithValue("3 TopMSO Payment", "onActivityResult request code = " + requestCode + ", " + PAY_ACTIVITY_REQUEST_CODE);

        if (requestCode == PAY_ACTIVITY_REQUEST_CODE) {
            CPLog.debugWithValue("3 TopMSO Payment", "onActivityResult resultCode = " + resultCode);
            if (Activity.RESULT_OK == resultCode && intent != null) {
                Bundle extras = intent.getExtras();
                String payId = extras.getString("APP_BOSS_ANDROID_PAYID", ""); // payment ID of the order
                String backState = extras.getString("APP_BOSS_ANDROID_CALLBACK_STATUS", ""); // "1" means success

                // Nothing is forwarded when CommonUtils reports the current activity as unusable;
                // the ids are still logged below.
                Activity currentActivity = getActivity();
                if (!CommonUtils.isActivityNull(currentActivity)) {
                    boolean isSucceed = TextUtils.equals(backState, "1");
                    // With an order id, where an empty one also counts, step 2 receives the order,
                    // the success flag, isZero false and the pack scenario. The host must be a
                    // TopMSOPaymentActivity.
                    if (this.orderId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", this.orderId);
                        bundle.putBoolean("isSucceed", isSucceed);
                        bundle.putBoolean("isZero", false);
                        bundle.putString("planScenario", "TopMSOPlan");
                        bundle.putString("from", "tag payment choose a plan");

                        CPLog.verbose("GTPlanInfroFragment: onActivityResult: TopMSOPlan " + this.orderId);
                        ((TopMSOPaymentActivity) currentActivity).setCurrentStep(2, true, bundle);
                    } else {
                        currentActivity.finish();
                    }
                }

                CPLog.debugWithValue("3 TopMSO Payment", "payId = " + payId);
                CPLog.debugWithValue("3 TopMSO Payment", "callbackStatus = " + backState);
            }
        }
    }

    public void confirmTopMsoPlan() {
    }

    /**
     * Plain holder for the views of one plan card, filled once by initViews. Each card carries
     * rental, subscription and pack content blocks, and each bind method makes only its own block
     * visible.
     */
    public class PlanIntroViewHolder {
        public View itemView;
        public TextView mainTitle;
        public ImageView mainTitleIcon;
        public TextView priceDescription;
        public TextView priceDescriptionUnit;
        public TextView priceSubTerm;

        public LinearLayout svodContent;
        public TextView svodContentText1;
        public TextView svodContentText2;
        public TextView svodContentText3;

        public LinearLayout tvodContent;
        public ImageView tvodMovieImage;
        public TextView tvodContentText;
        public TextView tvodMovieName;

        public TextView ruleDescription;
        public TextView ruleDetail;

        public TextView confirmButton;

        public View divider;
        public View svodTopTag;
        public LinearLayout topMsoSvodContent;
    }

    /**
     * Pairs a card's views with the plan type bound to it. planType starts empty and becomes
     * "tvodPlan" or "TopMSOPlan" when bound; onClick also checks for "svodPlan".
     */
    public class PlanIntroManager {
        public PlanIntroManager() {
            planType = "";
            viewHolder = new PlanIntroViewHolder();
        }

        public String planType;
        public PlanIntroViewHolder viewHolder;

    }

    /**
     * Compares only the language part of the default locale. All four reference locales have the
     * language "zh", so any Chinese variant such as zh-HK or zh-SG matches, while en-US does not.
     * The loop bound of 4 matches the array length.
     */
    public static boolean isChineseLocale() {
        //zh-Hant-TW
        //zh-HK
        //zh-TW
        //zh-CN
        //zh-SG
        //zh-Hant
        boolean isChinese = false;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            Locale[] chineseLocales = {Locale.CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN};
            String language = locale.getLanguage();
            for (int i = 0; i < 4; i++) {
                Locale chineseLocale = chineseLocales[i];
                if (chineseLocale != null) {
                    if (TextUtils.equals(language, chineseLocale.getLanguage())) {
                        isChinese = true;
                        break;
                    }
                }
            }
        }

        return isChinese;
    }

    /**
     * These key hooks return false, leaving every key-down, long press and back press unconsumed;
     * back is handled on key-up instead.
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
}
