/*
 * Shows the end-of-payment result screen. onCreate reads the order, video, plan type, confirmation
 * flag and promotion type from the arguments, and onCreateView inflates and styles the views.
 * onActivityCreated then shows either the success rows, filled from the Order, or the failure
 * panel, and sends an "ecommerce_purchase" analytics event. The Done button and the Back key both
 * leave through exitPayment. That method sends a confirmed SVOD purchase back to the dispatcher
 * and otherwise finishes the payment activity. The analytics event is sent again each time the
 * fragment is re-shown.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.model.Invoice;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.payment.PaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.fragment.BaseFragment;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;

import org.json.JSONObject;

public class OrderConfirmFragment extends BaseFragment implements OnFragmentKeyEventListener, View.OnClickListener, PaymentActivity.IPaymentErrorCallback {
    /**
     * Raw plan string from the arguments, compared against "svodPlan" and "tvodPlan"; planType is
     * derived from the same argument.
     */
    public String paymentPlanType;
    public Video video = null;
    /**
     * Read from PAYMENT_EXTRA_PROMOTION_CODE_TYPE and 0 when absent; only the value 123 changes
     * what the promotion code row shows.
     */
    public int promotionCodeType = 0;

    // 0 = TVOD plan, 1 = SVOD plan
    public int planType;

    /**
     * Order to display; when null the failure panel is shown and trackPurchase sends nothing.
     */
    public Order order;
    /**
     * Defaults to false, so a missing confirmation flag leads to the failure panel.
     */
    public boolean isPaymentConfirmed;
    /**
     * When true, trackPurchase reports the category TVOD_PACK in place of TVOD or SVOD.
     */
    public boolean isTvodPack;

    public View rootView;
    /**
     * Restored in onResume only when non-null; either the focus effect is redrawn or focus is
     * requested again.
     */
    public View lastFocusedView;

    /**
     * Exactly one of these two panels is made visible by showSuccessState or showFailureState;
     * bindViews hides both at first.
     */
    public LinearLayout successContainer, failureContainer;
    public View orderNumberContainer, orderDateContainer, planContainer, priceContainer, planDescriptionContainer, servicePeriodContainer;
    public View autoRenewContainer, billingDateContainer, paymentMethodContainer, promotionCodeContainer, promotionNameContainer, receiptNumberContainer, receiptTypeContainer;
    public View receiptDividerView;

    public ImageView iconView;
    public TextView servicePeriodTipView;
    public TextView titleView, orderNumberValue, orderDateValue, planValue, priceValue, planDescriptionValue, servicePeriodValue, autoRenewValue;
    public TextView billingDateValue, paymentMethodValue, promotionCodeValue, promotionNameValue, receiptNumberValue, receiptTypeValue;

    /**
     * Sole focusable control; both clicks and key events from it are routed to this fragment.
     */
    public TextView doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view; bindViews depends on
        // rootView being assigned first.
        rootView = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, order stays null and planType stays 0, so onActivityCreated shows the
        // failure panel.
        Bundle args = getArguments();

        if (args != null) {
            readArguments(args);
        }
    }

    /**
     * Reports true when the host is not a PaymentActivity, so onClick then refuses to exit.
     */
    public boolean isPaymentInProgress() {
        PaymentActivity activity = getPaymentActivity();

        if (activity != null) {
            return activity.isButtonsLocked();
        }

        return true;
    }

    public boolean isPaymentNotInProgress() {
        return !isPaymentInProgress();
    }

    /**
     * Switches the title, icon and panels to the failure look, then puts focus on the Done button.
     */
    public final void showFailureState() {
        if (titleView != null) {
            titleView.setText(2131821561);
            titleView.setTextColor(getResources().getColor(R.color.payment_failure_font_color));
        }

        if (iconView != null) {
            iconView.setImageResource(R.mipmap.payment_failed_icon);
        }

        if (successContainer != null) {
            successContainer.setVisibility(View.GONE);
        }

        if (failureContainer != null) {
            failureContainer.setVisibility(View.VISIBLE);
        }

        // If the button already holds focus, only the focus highlight is redrawn; otherwise focus
        // is requested once the button is shown.
        if (doneButton != null && doneButton.hasFocus()) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof PaymentActivity) {
                ((PaymentActivity) activity).showFocusEffect(doneButton);
            }
        } else {
            FocusTool.startFocusWhenShown(getActivity(), doneButton);
        }
    }


    /**
     * Fills each success row from the order, then shows the success panel and focuses the Done
     * button. videoName becomes the plan description row.
     */
    public final void showSuccessState(Order order, int orderType, String videoName) {
        if (titleView != null) {
            titleView.setText(2131821562);
            titleView.setTextColor(getResources().getColor(R.color.payment_success_font_color));
        }

        if (titleView != null) {
            iconView.setImageResource(R.mipmap.payment_success_icon);
            // An exception anywhere in this block stops the remaining rows in it from being set;
            // the receipt and promotion rows below still run.
            try {
                CPLog.verboseWithValue("OrderConfirmFragment", "OrderName=" + order.orderId);
                // Only the last 8 characters of the order id are shown
                setTextOrDash(orderNumberValue, order.orderId.substring(order.orderId.length() - 8));

                CPLog.verboseWithValue("OrderConfirmFragment", "OrderDate=" + order.orderDate);
                // All dates on this screen use the same DateUtils format code 2.
                setTextOrDash(orderDateValue, DateUtils.formatDate(order.orderDate, 2));

                if (LocaleUtils.isDefaultLocaleEnglish()) {
                    setTextOrDash(planValue, order.productNameEng);
                } else {
                    setTextOrDash(planValue, order.productNameLocal);
                }

                // The tip is shown for TVOD and made INVISIBLE for SVOD, which keeps its layout
                // space so the rows do not shift.
                if (planType == 1) {
                    servicePeriodTipView.setVisibility(View.INVISIBLE);
                } else if (planType == 0) {
                    servicePeriodTipView.setVisibility(View.VISIBLE);
                }


                CPLog.verboseWithValue("OrderConfirmFragment", "orderType=" + order.orderType);
                // Falls back to the default text; only an exact "SVOD_Auto_Renew" order type picks
                // the other string.
                String auto_renew = getResources().getString(2131822136);
                if (TextUtils.equals(order.orderType, "SVOD_Auto_Renew")) {
                    auto_renew = getResources().getString(2131822135);
                }
                CPLog.verboseWithValue("OrderConfirmFragment", "AutoRenew=" + auto_renew);
                autoRenewValue.setText(auto_renew);

                String orderStartDate = DateUtils.formatDate(order.orderStartDate, 2);
                String orderEndDate = DateUtils.formatDate(order.orderEndDate, 2);
                CPLog.verboseWithValue("OrderConfirmFragment", "orderStartDate=" + order.orderStartDate);
                CPLog.verboseWithValue("OrderConfirmFragment", "orderEndDate=" + order.orderEndDate);
                // Because " - " is always present, this string is never empty or "null", so this
                // row never shows a lone dash.
                String servicePeriod = orderStartDate + " - " + orderEndDate;
                setTextOrDash(servicePeriodValue, servicePeriod);

                // Price is the currency label, the amount, a space and a suffix string; for
                // example "$" and "150" give "$150 <suffix>". With no billing, the price and
                // billing date rows keep their layout text.
                if (order.billing != null) {
                    String price = Utils.getRegionCurrencyLabel() + order.billing.amount + " " + getString(2131821877);
                    setTextOrDash(priceValue, price);

                    setTextOrDash(billingDateValue, DateUtils.formatDate(order.billing.billingDate, 2));
                }

                // The first two channel codes share one fixed label. A code not listed here leaves
                // the payment method row untouched.
                if (TextUtils.equals(order.paymentChannelCode, "IndiHome_Charge") ||
                        TextUtils.equals(order.paymentChannelCode, "NordeRia_Charge")) {
                    setTextOrDash(paymentMethodValue, "IndiHome Bill");
                } else if (TextUtils.equals(order.paymentChannelCode, "IndiHome_Hardbundling")) {
                    setTextOrDash(paymentMethodValue, "IndiHome Movie Lovers Plan");
                } else if (TextUtils.equals(order.paymentChannelCode, "FirstMedia_GT")) {
                    setTextOrDash(paymentMethodValue, getActivity().getString(2131821928));
                }

                // showOrder passes the video title for a TVOD purchase with a video, and the
                // product description otherwise.
                setTextOrDash(planDescriptionValue, videoName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The receipt rows and divider exist only for the Taiwan region; elsewhere all three
            // are removed from the layout.
            if (RegionIdentifier.isTaiwan()) {
                receiptDividerView.setVisibility(View.VISIBLE);
                receiptNumberContainer.setVisibility(View.VISIBLE);
                receiptTypeContainer.setVisibility(View.VISIBLE);

                if (order.invoice != null) {
                    Invoice invoice = order.invoice;

                    // Set directly rather than through setTextOrDash, so an empty invoice number
                    // shows blank instead of "-".
                    receiptNumberValue.setText(invoice.invoiceNumber);
                    showInvoiceInfo(invoice);
                } else {
                    receiptNumberValue.setText("-");
                    receiptTypeValue.setText("-");
                }
            } else {
                receiptDividerView.setVisibility(View.GONE);
                receiptNumberContainer.setVisibility(View.GONE);
                receiptTypeContainer.setVisibility(View.GONE);
            }

            CPLog.verbose("promotionName: " + order.promotionName);
            // An empty or null promotion name shows "-".
            if (TextUtils.isEmpty(order.promotionName)) {
                promotionNameValue.setText("-");
            } else {
                promotionNameValue.setText(order.promotionName);
            }

            CPLog.verbose("promotionCode: " + order.promotionCode);
            // The code itself is not shown for promotion code type 123
            if (TextUtils.isEmpty(order.promotionCode)
                    || promotionCodeType == 123) {
                promotionCodeValue.setText("-");
            } else {
                promotionCodeValue.setText(order.promotionCode);
            }
        }

        // The panels are toggled after the rows are filled, so the success panel appears with its
        // content already set.
        if (successContainer != null) {
            successContainer.setVisibility(View.VISIBLE);
        }

        if (failureContainer != null) {
            failureContainer.setVisibility(View.GONE);
        }

        if (doneButton != null && doneButton.hasFocus()) {
            FragmentActivity activity = getActivity();
            // The focus highlight is drawn only while the activity is still valid and is a
            // PaymentActivity.
            if (!CommonUtils.isActivityInvalid(activity)) {
                if (activity instanceof PaymentActivity) {
                    ((PaymentActivity) activity).showFocusEffect(doneButton);
                }
            }
        } else {
            FocusTool.startFocusWhenShown(getActivity(), doneButton);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this fragment as the activity's content fragment and key listener each time it
        // resumes.
        FragmentActivity activity = (BaseFragmentActivity) getActivity();

        if (!CommonUtils.isActivityInvalid(activity)) {
            ((BaseFragmentActivity) activity).setContentFragment(this, this);
            // Focus is restored to the last focused view: redrawn if it still has focus, requested
            // again if not.
            if (lastFocusedView != null) {
                if (lastFocusedView.hasFocus()) {
                    ((BaseFragmentActivity) activity).showFocusEffect(lastFocusedView);
                } else {
                    FocusTool.requestFocus(getActivity(), lastFocusedView);
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is acted on at key-up. Every key handler here returns false, so the event is not
        // reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPayment();
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * A confirmed "svodPlan" purchase returns to the dispatcher; an unconfirmed payment and any
     * other plan type just finish the activity. Nothing happens when the activity is invalid, yet
     * the method still returns true.
     */
    public boolean exitPayment() {
        PaymentActivity activity = getPaymentActivity();

        if (!CommonUtils.isActivityInvalid(activity)) {
            if (isPaymentConfirmed) {
                if (TextUtils.equals("svodPlan", this.paymentPlanType)) {
                    activity.goBackToDispatcher();
                } else {
                    activity.finishActivity();
                }
            } else {
                activity.finishActivity();
            }
        }

        return true;
    }

    /**
     * Returns null when detached or when hosted by any activity other than PaymentActivity.
     */
    public PaymentActivity getPaymentActivity() {
        PaymentActivity ret;
        FragmentActivity activity = getActivity();

        if (activity instanceof PaymentActivity) {
            ret = (PaymentActivity) activity;
        } else {
            ret = null;
        }

        return ret;
    }

    /**
     * Looks up and colours every view. Row containers are searched inside successContainer, so
     * their ids must lie under it in the layout. Label text is set to font_color_gray and value
     * text to gray_background.
     */
    public final void bindViews() {
        successContainer = (LinearLayout) rootView.findViewById(R.id.order_confirmation_success_container);
        // Both panels start GONE so that nothing shows until onActivityCreated picks a state.
        successContainer.setVisibility(View.GONE);
        failureContainer = (LinearLayout) rootView.findViewById(R.id.order_confirmation_failure_container);
        failureContainer.setVisibility(View.GONE);

        orderNumberContainer = successContainer.findViewById(R.id.order_confirmation_order_number_container);
        orderDateContainer = successContainer.findViewById(R.id.order_confirmation_order_date_container);
        planContainer = successContainer.findViewById(R.id.order_confirmation_plan_container);
        priceContainer = successContainer.findViewById(R.id.order_confirmation_price_container);
        planDescriptionContainer = successContainer.findViewById(R.id.order_confirmation_plan_description_container);
        servicePeriodContainer = successContainer.findViewById(R.id.order_confirmation_service_period_container);

        autoRenewContainer = successContainer.findViewById(R.id.order_confirmation_auto_renew_container);
        billingDateContainer = successContainer.findViewById(R.id.order_confirmation_billing_date_container);
        paymentMethodContainer = successContainer.findViewById(R.id.order_confirmation_payment_method_container);
        promotionCodeContainer = successContainer.findViewById(R.id.order_confirmation_promotion_code_container);
        promotionNameContainer = successContainer.findViewById(R.id.order_confirmation_promotion_name_container);
        receiptNumberContainer = successContainer.findViewById(R.id.order_confirmation_receipt_number_container);
        receiptTypeContainer = successContainer.findViewById(R.id.order_confirmation_receipt_type_container);
        receiptDividerView = successContainer.findViewById(R.id.order_confirmation_receipt_divider);

        ((TextView) orderNumberContainer.findViewById(R.id.order_confirmation_order_number)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) orderDateContainer.findViewById(R.id.order_confirmation_order_date)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) planContainer.findViewById(R.id.order_confirmation_plan)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) priceContainer.findViewById(R.id.order_confirmation_price)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) planDescriptionContainer.findViewById(R.id.order_confirmation_plan_description)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) servicePeriodContainer.findViewById(R.id.order_confirmation_service_period)).setTextColor(getResources().getColor(R.color.font_color_gray));
        servicePeriodTipView = (TextView) successContainer.findViewById(R.id.order_confirmation_service_period_tip);
        servicePeriodTipView.setTextColor(Colors.colorPalette[1]);
        ((TextView) autoRenewContainer.findViewById(R.id.order_confirmation_auto_renew)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) billingDateContainer.findViewById(R.id.order_confirmation_billing_date)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) paymentMethodContainer.findViewById(R.id.order_confirmation_payment_method)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) promotionCodeContainer.findViewById(R.id.order_confirmation_promotion_code)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) promotionNameContainer.findViewById(R.id.order_confirmation_promotion_name)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) receiptNumberContainer.findViewById(R.id.order_confirmation_receipt_number)).setTextColor(getResources().getColor(R.color.font_color_gray));
        ((TextView) receiptTypeContainer.findViewById(R.id.order_confirmation_receipt_type)).setTextColor(getResources().getColor(R.color.font_color_gray));

        ((TextView) failureContainer.findViewById(R.id.order_confirmation_failure_description)).setTextColor(getResources().getColor(R.color.gray_background));

        iconView = (ImageView) rootView.findViewById(R.id.order_confirmation_icon);
        // Clears the icon until a state method sets the success or failure image.
        iconView.setImageResource(0);
        titleView = (TextView) rootView.findViewById(R.id.order_confirmation_title);
        // The title starts in the success colour; showFailureState recolours it.
        titleView.setTextColor(getResources().getColor(R.color.payment_success_font_color));

        orderNumberValue = (TextView) orderNumberContainer.findViewById(R.id.order_confirmation_order_number_value);
        orderNumberValue.setTextColor(getResources().getColor(R.color.gray_background));
        orderDateValue = (TextView) orderDateContainer.findViewById(R.id.order_confirmation_order_date_value);
        orderDateValue.setTextColor(getResources().getColor(R.color.gray_background));
        planValue = (TextView) planContainer.findViewById(R.id.order_confirmation_plan_value);
        planValue.setTextColor(getResources().getColor(R.color.gray_background));
        priceValue = (TextView) priceContainer.findViewById(R.id.order_confirmation_price_value);
        priceValue.setTextColor(getResources().getColor(R.color.gray_background));
        planDescriptionValue = (TextView) planDescriptionContainer.findViewById(R.id.order_confirmation_plan_description_value);
        planDescriptionValue.setTextColor(getResources().getColor(R.color.gray_background));
        servicePeriodValue = (TextView) servicePeriodContainer.findViewById(R.id.order_confirmation_service_period_value);
        servicePeriodValue.setTextColor(getResources().getColor(R.color.gray_background));

        autoRenewValue = (TextView) autoRenewContainer.findViewById(R.id.order_confirmation_auto_renew_value);
        autoRenewValue.setTextColor(getResources().getColor(R.color.gray_background));
        billingDateValue = (TextView) billingDateContainer.findViewById(R.id.order_confirmation_billing_date_value);
        billingDateValue.setTextColor(getResources().getColor(R.color.gray_background));
        paymentMethodValue = (TextView) paymentMethodContainer.findViewById(R.id.order_confirmation_payment_method_value);
        paymentMethodValue.setTextColor(getResources().getColor(R.color.gray_background));
        promotionCodeValue = (TextView) promotionCodeContainer.findViewById(R.id.order_confirmation_promotion_code_value);
        promotionCodeValue.setTextColor(getResources().getColor(R.color.gray_background));
        promotionNameValue = (TextView) promotionNameContainer.findViewById(R.id.order_confirmation_promotion_name_value);
        promotionNameValue.setTextColor(getResources().getColor(R.color.gray_background));
        receiptNumberValue = (TextView) receiptNumberContainer.findViewById(R.id.order_confirmation_receipt_number_value);
        receiptNumberValue.setTextColor(getResources().getColor(R.color.gray_background));
        receiptTypeValue = (TextView) receiptTypeContainer.findViewById(R.id.order_confirmation_receipt_type_value);
        receiptTypeValue.setTextColor(getResources().getColor(R.color.gray_background));

        doneButton = (TextView) rootView.findViewById(R.id.order_confirmation_done_button);
        // White
        doneButton.setTextColor(-1);
        // Registers this fragment as the button's click and focus listener, so onClick and
        // onFocusStateChanged receive its events.
        FocusTool.setFocusableWithListeners(doneButton, true, this, this);
    }

    /**
     * Copies the arguments into fields. planType becomes 0 only for "tvodPlan"; any other or
     * missing value gives 1, for example "svodPlan" gives 1.
     */
    public void readArguments(Bundle args) {
        video = args.getParcelable("video");
        promotionCodeType = args.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE");

        order = args.getParcelable("order");
        String paymentPlanType = args.getString("paymentPlanType");
        if (TextUtils.equals("tvodPlan", paymentPlanType)) {
            planType = 0;
        } else {
            planType = 1;
        }

        args.getInt("PAYMENT_EXTRA_UPGRADE_TYPE", -1);
        // Defaults to false, which routes onActivityCreated to the failure panel.
        isPaymentConfirmed = args.getBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", false);
        args.getString("promotionCode", "");
        this.paymentPlanType = args.getString("paymentPlanType");
        isTvodPack = args.getBoolean("EXTRA_IS_TVOD_PACK", false);

        CPLog.verboseWithValue("OrderConfirmFragment", "initializeByBundle: " + args);
        CPLog.verboseWithValue("OrderConfirmFragment", "initializeByBundle: has order " + order);
    }

    /**
     * Treats null, an empty string and the literal text "null" as empty.
     */
    public final boolean isEmptyText(CharSequence text) {
        return ((TextUtils.isEmpty(text)) || TextUtils.equals(text, "null"));
    }

    /**
     * Ignores a null view; otherwise shows the text, or "-" when isEmptyText holds.
     */
    public void setTextOrDash(TextView textView, CharSequence text) {
        if (textView != null) {
            if (!isEmptyText(text)) {
                textView.setText(text);
            } else {
                textView.setText("-");
            }
        }
    }

    /**
     * Picks the description text by plan and locale, then delegates to showSuccessState; a null
     * order changes nothing.
     */
    public void showOrder(Order order) {
        CPLog.verboseWithValue("OrderConfirmFragment", "processOrder: " + order);

        if (order != null) {
            // Uses the video title only when the raw plan string is "tvodPlan" and a video was
            // passed; otherwise it uses the order's product description in the same locale.
            if (TextUtils.equals("tvodPlan", this.paymentPlanType) && video != null) {
                if (LocaleUtils.isDefaultLocaleEnglish()) {
                    showSuccessState(order, this.planType, this.video.videoTitleEng);
                } else {
                    showSuccessState(order, this.planType, this.video.videoTitleLocal);
                }
            } else {
                if (LocaleUtils.isDefaultLocaleEnglish()) {
                    String productDescEng = order.productDescEng;
                    showSuccessState(order, planType, productDescEng);
                } else {
                    String productDescLocal = order.productDescLocal;
                    showSuccessState(order, planType, productDescLocal);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Success needs both an order and a confirmed flag; a confirmed flag without an order
        // still shows failure.
        if (order != null && isPaymentConfirmed) {
            showOrder(order);
        } else {
            showFailureState();
        }

        // Runs after the display is chosen; trackPurchase returns early when there is no order.
        trackPurchase();
    }

    @Override
    public void onReShowFragment() {
        super.onReShowFragment();

        // Each re-show sends the purchase event again.
        trackPurchase();
    }

    /**
     * Builds the receipt type text. Only the first non-empty field among donate code, tax id and
     * carrier type is used; when none is set, the text is empty.
     */
    public final void showInvoiceInfo(Invoice invoice) {
        StringBuilder invoice_info = new StringBuilder();

        if (!TextUtils.isEmpty(invoice.donateCode)) {
            // This one donate code gets a fixed string with no code appended; any other code
            // follows its own label, as in "<label> 1234".
            if (TextUtils.equals(invoice.donateCode, "9527")) {
                invoice_info.append(getString(2131821861));
            } else {
                invoice_info.append(getString(2131821871));
                invoice_info.append(" ");
                invoice_info.append(invoice.donateCode);
            }
        } else if (!TextUtils.isEmpty(invoice.taxId)) {
            // The title name and tax id are joined by a space.
            invoice_info.append(invoice.titleName);
            invoice_info.append(" ");
            invoice_info.append(invoice.taxId);
        } else if (!TextUtils.isEmpty(invoice.carrierType)) {
            if (TextUtils.equals(invoice.carrierType, "CDC")) {
                invoice_info.append(getString(2131822077));
                invoice_info.append(" ");
                invoice_info.append(invoice.carrierNumber);
            } else if (TextUtils.equals(invoice.carrierType, "CellPhone")) {
                invoice_info.append(getString(2131822081));
                invoice_info.append(" ");
                invoice_info.append(invoice.carrierNumber);
            } else {
                // Other carrier types get a label and a trailing space but no carrier number.
                invoice_info.append(getString(2131822061));
                invoice_info.append(" ");
            }
        }

        if (receiptTypeValue != null) {
            receiptTypeValue.setText(invoice_info.toString());
        }
    }

    /**
     * Sends one analytics event for the current order, with success as 1 or 0 and the parsed
     * price.
     */
    public final void trackPurchase() {
        if (order == null) {
            return;
        }

        boolean paymentSuccess = isPaymentConfirmed;
        double orderPriceLong = 0D;
        try {
            if (order.billing != null &&
                    !TextUtils.isEmpty(order.billing.amount)) {
                // For example, "150.00" parses to 150.0; a non-numeric amount is caught, and the
                // price stays 0.
                orderPriceLong = Double.parseDouble(order.billing.amount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int paymentSuccessInt = paymentSuccess ? 1 : 0;
        AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();

        if (planType == 0) {
            // With planType 0 the video fields are read only when a video is present. planType is
            // 0 whenever paymentPlanType is "tvodPlan", even if the "video" argument was missing.
            if (video != null) {
                builder.setItemId(video.videoId);
                builder.setItemName(video.videoTitleEng);
            }
            builder.setItemCategory("TVOD");
        } else {
            // SVOD reports the price plan id as the item id and sets no item name.
            builder.setItemId(order.svodPricePlanId);
            builder.setItemCategory("SVOD");
        }

        builder.setSuccess(paymentSuccessInt);
        builder.setOrderId(order.orderId);
        builder.setPaymentChannelCode(order.paymentChannelCode);
        builder.setPrice(orderPriceLong);
        builder.setCurrency(Utils.getRegionCurrencyLabel());

        // Set after the TVOD/SVOD category, so TVOD_PACK overrides either one.
        if (this.isTvodPack) {
            builder.setItemCategory("TVOD_PACK");
        }

        AnalyticsTracker.getInstance().trackEvent(getActivity(), "ecommerce_purchase", builder.build());
    }

    @Override
    public boolean onPaymentError(String errorCode, String errorMessage, JSONObject data) {
        return false;
    }

    @Override
    public void onFocusStateChanged(View view, boolean hasFocus) {

    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is handled, and clicks are ignored while PaymentActivity reports
        // its buttons as locked.
        switch (v.getId()) {
            case R.id.order_confirmation_done_button:
                if (isPaymentNotInProgress()) {
                    exitPayment();
                }
                break;
        }
    }
}
