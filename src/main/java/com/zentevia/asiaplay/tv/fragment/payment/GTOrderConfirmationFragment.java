/*
 * Shows the result screen after a payment attempt. onCreateView reads the order id, plan scenario,
 * success flag and items to hide from the fragment arguments. On success it loads the order from
 * the payment API and fills a success panel; on failure, or when loading fails, it shows a failure
 * panel. For the gtPlan scenario it first lists the user's current orders and picks the latest one
 * from the activation channel before loading that order's details. Both outcomes send an
 * "ecommerce_purchase" analytics event. The static ableToPress flag and a loading dialog block the
 * done button while the detail request is in flight; the done button and the Back key send the
 * host GTPaymentActivity either back to its dispatcher or to cancel the payment step.
 */
package com.zentevia.asiaplay.tv.fragment.payment;

import android.content.Context;
import android.graphics.Color;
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

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Billing;
import com.zentevia.asiaplay.cloud.model.Invoice;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.payment.GTPaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.fragment.BaseFragment;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, focus and key listener. The key and re-show callbacks reach it through
 * the host activity, which it registers with in onResume.
 */
public class GTOrderConfirmationFragment extends BaseFragment implements OnFragmentKeyEventListener, View.OnClickListener, View.OnFocusChangeListener, IReShowFragmentListener {
    public final static String TAG = GTOrderConfirmationFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this fragment. setAbleToPress clears it while
     * getMyValidOrder is pending and sets it again in both callbacks; onClick ignores the done
     * button while it is false.
     */
    public static boolean ableToPress = true;

    public View rootView;
    public LinearLayout successContainer;
    public LinearLayout failureContainer;

    public ImageView iconView;
    public TextView titleView;

    public View orderNumberContainer;
    public View orderDateContainer;
    public View planContainer;
    public View priceContainer;
    public View planDescriptionContainer;
    public View servicePeriodContainer;
    public TextView servicePeriodTip = null;
    public View autoRenewContainer;
    public View billingDateContainer;
    public View paymentMethodContainer;

    public View promotionCodeContainer;
    public View promotionNameContainer;

    public View receiptNumberContainer;
    public View receiptTypeContainer;

    public TextView orderNumberValue;
    public TextView orderDateValue;
    public TextView planValue;
    public TextView priceValue;
    public TextView planDescriptionValue;
    public TextView servicePeriodValue;
    public TextView autoRenewValue;
    public TextView billingDateValue;
    public TextView paymentMethodValue;

    public TextView promotionCodeValue;
    public TextView promotionNameValue;

    public TextView receiptNumberValue;
    public TextView receiptTypeValue;
    public TextView doneButton;
    /**
     * Set by onFocusStateChanged whenever a view gains focus, and read by onResume and
     * onReShowFragment to put focus back. It is null until the first focus event.
     */
    public View lastFocusedView;

    /**
     * May be replaced in fetchCurrentOrderAndShow by the id of the chosen activation order, so
     * later requests and analytics use that id rather than the argument.
     */
    public String orderId = "";
    public String planScenario = "";
    public boolean isSucceed = false;
    /**
     * Checked only with a substring test in showSuccess: if it contains "promotionCode", the
     * promotion code row shows a dash.
     */
    public String noNeedConfirmItems = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        CPLog.verboseWithValue(TAG, "====>in GTOrderConfirmationFragment, onCreateView");
        // The view is inflated without attaching it to the container; the host adds it.
        rootView = layoutInflater.inflate(R.layout.fragment_order_confirmation, viewGroup, false);

        // Must run before any show method, because showSuccess and showFailure write to the fields
        // bound here. It also hides both containers, so the screen stays blank until a result
        // arrives.
        bindViews();

        Bundle arguments = getArguments();

        // Without arguments no request is made, and both panels stay hidden.
        if (arguments != null) {
            // Bundle.getString without a default returns null for a missing key. A null
            // planScenario fails every TextUtils.equals check and takes the non-gtPlan branch
            // below.
            orderId = arguments.getString("orderId");
            CPLog.verboseWithValue(TAG, "====>in GTOrderConfirmationFragment, orderId: " + orderId);
            planScenario = arguments.getString("planScenario");
            CPLog.verboseWithValue(TAG, "====>in GTOrderConfirmationFragment, planScenario: " + planScenario);
            isSucceed = arguments.getBoolean("isSucceed", false);
            CPLog.verboseWithValue(TAG, "====>in GTOrderConfirmationFragment, isSuccess: " + isSucceed);
            noNeedConfirmItems = arguments.getString("noNeedConfirmItems", "");

            // gtPlan success needs an extra lookup because the order id is not known yet; other
            // scenarios already have it and go straight to fetchValidOrder.
            if (TextUtils.equals(planScenario, "gtPlan")) {
                if (isSucceed) {
                    fetchCurrentOrderAndShow();
                } else {
                    showFailure();
                }

            } else {
                if (isSucceed) {
                    fetchValidOrder();
                } else {
                    showFailure();
                }
            }
        }

        return rootView;
    }

    @Override
    public void onFocusStateChanged(View view, boolean hasFocus) {
        // Only gains of focus are recorded, so losing focus never clears the saved view.
        if (hasFocus) {
            lastFocusedView = view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
        // On the first resume lastFocusedView is still null; otherwise focus goes back to the view
        // that last had it.
        FocusTool.startFocusWhenVisible(getActivity(), lastFocusedView);
    }

    /**
     * Switches the panels to the failure state, then fetches the order once more only to report a
     * failed purchase to analytics. The screen does not depend on that request.
     */
    public final void showFailure() {
        if (titleView != null) {
            titleView.setText(2131821561);
            titleView.setTextColor(getResources().getColor(R.color.payment_failure_font_color));
        }
        if (iconView != null) iconView.setImageResource(R.mipmap.payment_failed_icon);

        if (successContainer != null) successContainer.setVisibility(View.GONE);
        if (failureContainer != null) failureContainer.setVisibility(View.VISIBLE);
        // If the done button already has focus, it is asked to refresh focus or trigger; otherwise
        // focus is requested once the button is shown.
        if (doneButton != null && doneButton.hasFocus()) {
            CPFocusEffectHelper.requestFocusOrTrigger(doneButton);
        } else {
            FocusTool.startFocusWhenShown(getActivity(), doneButton);
        }

        // Uses whatever orderId holds at this point: the argument value, the id picked in
        // fetchCurrentOrderAndShow, or the empty default. An error from this call is ignored.
        ServiceGenerator.createService(PaymentApiService.class).getMyValidOrder(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {
            @Override
            public void onSuccess(Order response) {
                try {
                    Order order = response;

                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                    if (TextUtils.equals(planScenario, "tvodPlan")) {
                        builder.setItemId(order.videoId);
                        builder.setItemName(order.videoTitleEng);
                        builder.setItemCategory("TVOD");
                    } else {
                        builder.setItemId(order.svodPricePlanId);
                        builder.setItemCategory("SVOD");
                    }

                    // The amount text must be a whole number. For example, "150" gives 150, while
                    // "150.5" or a null amount throws; the catch below then drops the whole event,
                    // so no failure event is sent.
                    int price = Integer.valueOf(order.billing.amount);
                    // 0 marks this event as a failed purchase; showSuccess sends the same event
                    // shape with 1.
                    builder.setSuccess(0l);
                    builder.setOrderId(order.orderId);
                    builder.setPaymentChannelCode(order.paymentChannelCode);
                    builder.setPrice(price);
                    builder.setValue(Double.valueOf(order.orderPrice));
                    builder.setCurrency(Utils.getRegionCurrencyLabel());

                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "ecommerce_purchase", builder.build());

                } catch (Exception e) {
                    // A missing billing object or a price that cannot be parsed ends up here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int status, JSONObject response, String errorMessage, Throwable throwable) {

            }
        });
    }

    /**
     * Every display value starts empty, so any value that is never reached, because of a null
     * field or an exception, is shown as "-" by setTextOrDash.
     */
    public final void showSuccess(Order order, String planScenario, String planDescription) {
        CPLog.debugWithValue(TAG, "displaySuccess planScenario: " + planScenario + ", planDescription: " + planDescription);
        String orderId = "";
        String orderNo = "";
        String orderDate = "";
        String productName = "";
        String servicePeriod = "";
        String autoRenew = "";
        String billingDate = "";
        String paymentMethod = "";
        String promotionCode = "";
        String promotionName = "";
        String paymentChannel = "";
        String promotionNameLocal = "";
        String promotionNameEng = "";

        int price = 0;

        // The whole fill step depends on titleView alone. The panel visibility and focus handling
        // below run either way.
        if (titleView != null) {
            titleView.setText(2131821562);
            titleView.setTextColor(getResources().getColor(R.color.payment_success_font_color));
            iconView.setImageResource(R.mipmap.payment_success_icon);

            // If anything in this block throws, the values set before the failing line are kept
            // and the rest stay at their empty defaults.
            try {
                orderId = order.orderId;
                CPLog.verboseWithValue(TAG, "orderId=" + orderId);
                // Shows only the last eight characters of the order id. For example,
                // "ABCD1234567890" gives "34567890". An id shorter than eight characters throws
                // here, which skips everything after it in the block.
                orderNo = orderId.substring(orderId.length() - 8 );
                CPLog.verboseWithValue(TAG, "OrderNo=" + orderNo);
                orderDate = order.orderDate;
                // Order, start, end and billing dates all go through DateUtils.formatDate with the
                // same style argument, so they look alike.
                orderDate = DateUtils.formatDate(orderDate, 2);
                Billing billing = order.billing;
                productName = order.productNameLocal;
                String productNameEng = order.productNameEng;
                boolean isNameEng = LocaleUtils.isDefaultLocaleEnglish();
                // In an English default locale the English product name replaces the local one
                // even when the English name is null; the plan row then shows "-".
                if (isNameEng) productName = productNameEng;

                // The tip under the service period is shown only for tvodPlan. An unknown or null
                // scenario leaves its visibility unchanged.
                if (planScenario != null) {
                    if (planScenario.contentEquals("svodPlan")) {
                        servicePeriodTip.setVisibility(View.INVISIBLE);
                    } else if (planScenario.contentEquals("tvodPlan")) {
                        servicePeriodTip.setVisibility(View.VISIBLE);
                    } else if (planScenario.contentEquals("gtPlan")) {
                        servicePeriodTip.setVisibility(View.INVISIBLE);
                    }
                }

                String startDate = order.orderStartDate;
                startDate = DateUtils.formatDate(startDate, 2);
                String endDate = order.orderEndDate;
                endDate = DateUtils.formatDate(endDate, 2);
                // The period is always "start - end", built from the two formatted dates.
                servicePeriod = startDate + " - " + endDate;

                String orderType = order.orderType;
                // Sets the default auto-renew text first; only "SVOD_Auto_Renew" switches it to
                // the other string. A null orderType throws on the next line, which skips billing
                // and payment channel.
                autoRenew = getResources().getString(2131822136);

                if (orderType.contentEquals("TVOD")) {
                    autoRenew = getResources().getString(2131822136);
                } else if (orderType.contentEquals("SVOD_Auto_Renew")) {
                    autoRenew = getResources().getString(2131822135);
                }

                // Without a billing object, price stays 0 and billingDate stays empty, so the
                // price row shows the currency label with 0 and the billing row shows "-".
                if (billing == null) {

                } else {
                    price = Integer.valueOf(billing.amount);
                    billingDate = billing.billingDate;
                    billingDate = DateUtils.formatDate(billingDate, 2);
                }

                paymentChannel = order.paymentChannelCode;
                if (paymentChannel != null) {
                    // A payment method text is set only for these two channel codes; any other
                    // channel shows "-".
                    if (paymentChannel.contentEquals("FoxConn_Activation") || paymentChannel.contentEquals("FoxConn_GT")) {
                        paymentMethod = getActivity().getString(2131821947);
                    }

                }
            } catch (Exception e) {
                CPLog.errorWithThrowable("GTOrder", e);
            }

            setTextOrDash(orderNumberValue, orderNo);
            setTextOrDash(orderDateValue, orderDate);
            setTextOrDash(planValue, productName);
            // Unlike the rows around it, this text is set directly. If an exception came before
            // the default was assigned, the row is left blank instead of showing a dash.
            autoRenewValue.setText(autoRenew);

            // For example, a price of 150 gives the region currency label followed by
            // Utils.formatNumber(150). The text is built even when price stayed 0.
            String priceText = Utils.getRegionCurrencyLabel() + Utils.formatNumber(price);
            setTextOrDash(priceValue, priceText);

            setTextOrDash(planDescriptionValue, planDescription);
            setTextOrDash(servicePeriodValue, servicePeriod);
            setTextOrDash(billingDateValue, billingDate);
            setTextOrDash(paymentMethodValue, paymentMethod);

            // The receipt number is shown as it is, and the receipt type is built from the
            // invoice's carrier fields. Without an invoice, both rows show "-".
            Invoice invoice = order.invoice;
            if (invoice != null) {
                String invoiceNumber = invoice.invoiceNumber;
                if (receiptNumberValue != null) {
                    receiptNumberValue.setText(invoiceNumber);
                }
                InvoiceCarrier invoiceCarrier = new InvoiceCarrier(invoice);
                bindInvoiceCarrier(invoiceCarrier);
            } else {
                receiptNumberValue.setText("-");
                receiptTypeValue.setText("-");
            }

            promotionName = order.promotionName;
            promotionNameEng = order.promotionNameEng;
            CPLog.verbose("promotionName: " + promotionName);
            CPLog.verbose("promotionNameEng: " + promotionNameEng);
            // The local promotion name is preferred whatever the locale. The English name is used
            // only when the local name is empty or the literal "null", and a dash appears only
            // when both are empty.
            if (isEmptyText(promotionName) && isEmptyText(promotionNameEng)) {
                promotionNameValue.setText("-");

            } else {
                promotionNameLocal = promotionName;

                if (isEmptyText(promotionNameLocal)) {
                    promotionNameLocal = promotionNameEng;
                }
                promotionNameValue.setText(promotionNameLocal);
            }

            promotionCode = order.promotionCode;
            // The code is hidden when it is empty, or when the caller listed promotionCode among
            // the items that need no confirmation.
            if (isEmptyText(promotionCode) || noNeedConfirmItems.contains("promotionCode")) {
                promotionCodeValue.setText("-");

            } else {
                promotionCodeValue.setText(promotionCode);
            }

            // Reports a successful purchase with the values gathered above. If the try block
            // stopped early, orderId or paymentChannel may still be empty, and price may still be
            // 0.
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            if (TextUtils.equals(planScenario, "tvodPlan")) {
                builder.setItemId(order.videoId);
                builder.setItemName(order.videoTitleEng);
                builder.setItemCategory("TVOD");
            } else {
                builder.setItemId(order.svodPricePlanId);
                builder.setItemCategory("SVOD");
            }

            builder.setSuccess(1l);
            builder.setOrderId(orderId);
            builder.setPaymentChannelCode(paymentChannel);
            builder.setPrice(price);
            builder.setValue(Double.valueOf(order.orderPrice));
            builder.setCurrency(Utils.getRegionCurrencyLabel());

            AnalyticsTracker.getInstance().trackEvent(getActivity(), "ecommerce_purchase", builder.build());
        }
        // The success panel is shown even when titleView was null and nothing was filled in.
        if (successContainer != null) successContainer.setVisibility(View.VISIBLE);
        if (failureContainer != null) failureContainer.setVisibility(View.GONE);

        // If the done button already has focus, the host GTPaymentActivity is asked to redraw its
        // focus rectangle on it, since focus does not move. For any other host nothing happens in
        // that case.
        if (doneButton != null && doneButton.hasFocus()) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof GTPaymentActivity) {
                ((GTPaymentActivity) activity).showBlueRectFocusInternal(doneButton, 0, null, null);
            }
        } else {
            FocusTool.startFocusWhenShown(getActivity(), doneButton);
        }

    }

    /**
     * Used only for gtPlan success, where the order id is found from the user's current order list
     * rather than passed in.
     */
    public void fetchCurrentOrderAndShow() {
        ServiceGenerator.createService(PaymentApiService.class).getMyCurrentOrder().enqueue(new CompatibleApiResponseCallback<List<Order>>() {
            @Override
            public void onSuccess(List<Order> response) {
                Order validOrder = null;

                // keep the most recent FoxConn activation order
                for (Order order: response) {
                    if (TextUtils.equals(order.paymentChannelCode, "FoxConn_Activation")) {
                        Date validDate = null;
                        // The first matching order is taken as is. A later match replaces it only
                        // when both dates parse and its date is strictly later. For example, with
                        // matches dated 1 Mar then 5 Mar, the 5 Mar order wins; on a tie, the
                        // earlier entry in the list is kept. If the kept order's date cannot be
                        // parsed, it is never replaced.
                        if (validOrder != null) {
                            validDate = DateUtils.parseDate(validOrder.orderDate);

                        } else {
                            validOrder = order;
                            continue;
                        }

                        Date targetDate = DateUtils.parseDate(order.orderDate);

                        if (targetDate != null && validDate != null && targetDate.getTime() > validDate.getTime()) {
                            validOrder = order;
                        }
                    }
                }

                // Writes the chosen id into the field before fetchValidOrder reads it.
                if (validOrder != null) {
                    orderId = validOrder.orderId;
                    fetchValidOrder();
                } else {
                    // An empty list, or a list with no activation-channel order, is shown as a
                    // failure.
                    showFailure();
                }
            }

            @Override
            public void onError(int status, JSONObject response, String errorMessage, Throwable throwable) {
                showFailure();
            }
        });
    }

    /**
     * Turns off the done button and shows the loading dialog before the request. Each callback
     * turns them back on before it shows the result, so the dialog cannot outlive the request.
     */
    public final void fetchValidOrder() {
        setAbleToPress(false, "getMyValidOrder: " + orderId);
        ServiceGenerator.createService(PaymentApiService.class).getMyValidOrder(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {
            @Override
            public void onError(int status, JSONObject response, String errorMessage, Throwable throwable) {
                CPLog.verboseWithValue(TAG, "in GTOrderConfirmationFragment, getMyValidOrder onFailure");
                if (response != null) {
                    CPLog.verboseWithValue(TAG, response.toString());
                }
                if (errorMessage != null) {
                    CPLog.verboseWithValue(TAG, "errorMessage=" + errorMessage);
                }
                setAbleToPress(true, "GetMyValidOrderData.onFailure");
                // A failed detail request shows the failure panel, and showFailure then tries the
                // same request again for its analytics event.
                showFailure();
            }

            @Override
            public void onSuccess(Order response) {
                CPLog.verboseWithValue(TAG, "in GTOrderConfirmationFragment, getMyValidOrder onSuccess");
                CPLog.verboseWithValue(TAG, "====>response=" + response.toString());
                setAbleToPress(true, "getMyValidOrder.onSuccess");

                // The description row shows the video title for tvodPlan and the product
                // description for every other scenario. Each is picked in English or the local
                // language by the default locale.
                if (TextUtils.equals(planScenario, "tvodPlan")) {
                    if (LocaleUtils.isDefaultLocaleEnglish()) {
                        showSuccess(response, planScenario, response.videoTitleEng);
                    } else {
                        showSuccess(response, planScenario, response.videoTitleLocal);
                    }
                } else {
                    if (LocaleUtils.isDefaultLocaleEnglish()) {
                        showSuccess(response, planScenario, response.productDescEng);
                    } else {
                        showSuccess(response, planScenario, response.productDescLocal);
                    }
                }
            }
        });
    }

    /**
     * Binds every row and text view under the two containers and sets their colors: titles gray,
     * values in the gray-background color. Each lookup assumes the layout has that id, because the
     * results are used without null checks.
     */
    public final void bindViews() {
        successContainer = (LinearLayout) rootView.findViewById(R.id.order_confirmation_success_container);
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
        // The lookup result is not kept.
        successContainer.findViewById(R.id.order_confirmation_receipt_divider);

        TextView orderNumberTitle = orderNumberContainer.findViewById(R.id.order_confirmation_order_number);
        orderNumberTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView orderDateTitle = orderDateContainer.findViewById(R.id.order_confirmation_order_date);
        orderDateTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView planTitle = planContainer.findViewById(R.id.order_confirmation_plan);
        planTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView priceTitle = priceContainer.findViewById(R.id.order_confirmation_price);
        priceTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView planDescriptionTitle = planDescriptionContainer.findViewById(R.id.order_confirmation_plan_description);
        planDescriptionTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView servicePeriodTitle = servicePeriodContainer.findViewById(R.id.order_confirmation_service_period);
        servicePeriodTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        servicePeriodTip = (TextView) successContainer.findViewById(R.id.order_confirmation_service_period_tip);
        servicePeriodTip.setTextColor(Colors.colorPalette[1]);
        TextView autoRenewTitle = autoRenewContainer.findViewById(R.id.order_confirmation_auto_renew);
        autoRenewTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView billingDateTitle = billingDateContainer.findViewById(R.id.order_confirmation_billing_date);
        billingDateTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView paymentMethodTitle = paymentMethodContainer.findViewById(R.id.order_confirmation_payment_method);
        paymentMethodTitle.setTextColor(getResources().getColor(R.color.font_color_gray));

        TextView promotionTitle = promotionCodeContainer.findViewById(R.id.order_confirmation_promotion_code);
        promotionTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView promotionNameTitle = promotionNameContainer.findViewById(R.id.order_confirmation_promotion_name);
        promotionNameTitle.setTextColor(getResources().getColor(R.color.font_color_gray));

        TextView receiptNumberTitle = receiptNumberContainer.findViewById(R.id.order_confirmation_receipt_number);
        receiptNumberTitle.setTextColor(getResources().getColor(R.color.font_color_gray));
        TextView receiptTypeTitle = receiptTypeContainer.findViewById(R.id.order_confirmation_receipt_type);
        receiptTypeTitle.setTextColor(getResources().getColor(R.color.font_color_gray));

        TextView failureDescription = failureContainer.findViewById(R.id.order_confirmation_failure_description);
        failureDescription.setTextColor(getResources().getColor(R.color.gray_background));

        iconView = (ImageView) rootView.findViewById(R.id.order_confirmation_icon);
        // Clears the icon until showSuccess or showFailure sets the one for the outcome.
        iconView.setImageResource(0);
        titleView = (TextView) rootView.findViewById(R.id.order_confirmation_title);
        titleView.setTextColor(getResources().getColor(R.color.payment_success_font_color));

        orderNumberValue = orderNumberContainer.findViewById(R.id.order_confirmation_order_number_value);
        orderNumberValue.setTextColor(getResources().getColor(R.color.gray_background));
        orderDateValue = orderDateContainer.findViewById(R.id.order_confirmation_order_date_value);
        orderDateValue.setTextColor(getResources().getColor(R.color.gray_background));
        planValue = planContainer.findViewById(R.id.order_confirmation_plan_value);
        planValue.setTextColor(getResources().getColor(R.color.gray_background));
        priceValue = priceContainer.findViewById(R.id.order_confirmation_price_value);
        priceValue.setTextColor(getResources().getColor(R.color.gray_background));
        planDescriptionValue = planDescriptionContainer.findViewById(R.id.order_confirmation_plan_description_value);
        planDescriptionValue.setTextColor(getResources().getColor(R.color.gray_background));
        servicePeriodValue = servicePeriodContainer.findViewById(R.id.order_confirmation_service_period_value);
        servicePeriodValue.setTextColor(getResources().getColor(R.color.gray_background));
        autoRenewValue = autoRenewContainer.findViewById(R.id.order_confirmation_auto_renew_value);
        autoRenewValue.setTextColor(getResources().getColor(R.color.gray_background));
        billingDateValue = billingDateContainer.findViewById(R.id.order_confirmation_billing_date_value);
        billingDateValue.setTextColor(getResources().getColor(R.color.gray_background));
        paymentMethodValue = paymentMethodContainer.findViewById(R.id.order_confirmation_payment_method_value);
        paymentMethodValue.setTextColor(getResources().getColor(R.color.gray_background));

        promotionCodeValue = promotionCodeContainer.findViewById(R.id.order_confirmation_promotion_code_value);
        promotionCodeValue.setTextColor(getResources().getColor(R.color.gray_background));
        promotionNameValue = promotionNameContainer.findViewById(R.id.order_confirmation_promotion_name_value);
        promotionNameValue.setTextColor(getResources().getColor(R.color.gray_background));

        receiptNumberValue = receiptNumberContainer.findViewById(R.id.order_confirmation_receipt_number_value);
        receiptNumberValue.setTextColor(getResources().getColor(R.color.gray_background));
        receiptTypeValue = receiptTypeContainer.findViewById(R.id.order_confirmation_receipt_type_value);
        receiptTypeValue.setTextColor(getResources().getColor(R.color.gray_background));

        doneButton = (TextView) rootView.findViewById(R.id.order_confirmation_done_button);
        doneButton.setTextColor(Color.WHITE);
        // Makes the done button focusable, with this fragment as both its click listener and its
        // focus listener; focus changes reach onFocusStateChanged.
        FocusTool.setFocusableWithListeners(doneButton, true, this, this);
    }

    /**
     * Also treats the literal text "null" as empty, so a field that arrives as the string "null"
     * shows as "-".
     */
    public boolean isEmptyText(CharSequence value) {
        return TextUtils.isEmpty(value) || TextUtils.equals(value, "null");
    }

    /**
     * Sets the shared static flag and shows or hides the singleton loading dialog to match. The
     * source text is only for the log.
     */
    public final void setAbleToPress(boolean ableToPress, String source) {
        GTOrderConfirmationFragment.ableToPress = ableToPress;
        if (!ableToPress) {
            (PCManLoadingDialog.getInstance()).showDialog(getFragmentManager());
        } else {
            (PCManLoadingDialog.getInstance()).dismissDialog();
        }
        CPLog.verboseWithValue(TAG, "in GTOrderConfirmationFragment (" + source + "), set ableToPress=" + ableToPress);
    }
    
    /**
     * Builds the receipt type text, checking in order a donate code, then a tax id, then a carrier
     * type. For example, with no donate code, a tax id "12345678" and a title "Shop" give "Shop
     * 12345678". With none of the three set, the text is empty and the row is blank rather than
     * dashed.
     */
    public final void bindInvoiceCarrier(InvoiceCarrier invoiceCarrier) {
        StringBuilder sb = new StringBuilder();

        Context context = getActivity();

        // Without an attached activity the method returns early, and the receipt type keeps its
        // previous text.
        if (null == context) return;

        if (!TextUtils.isEmpty(invoiceCarrier.donateCode)) {
            // This one donate code gets a fixed label on its own; any other code gets a different
            // label followed by the code itself.
            if (TextUtils.equals(invoiceCarrier.donateCode, "9527")) {
                sb.append(context.getString(2131821861));
            } else {
                sb.append(context.getString(2131821871));
                sb.append(" ");
                sb.append(invoiceCarrier.donateCode);
            }

        } else {
            if (!TextUtils.isEmpty(invoiceCarrier.taxId)) {
                sb.append(invoiceCarrier.titleName);
                sb.append(" ");
                sb.append(invoiceCarrier.taxId);

            } else {
                if (!TextUtils.isEmpty(invoiceCarrier.carrierType)) {
                    if (TextUtils.equals(invoiceCarrier.carrierType, "CDC")) {
                        sb.append(getString(2131822077));
                        sb.append(" ");
                        sb.append(invoiceCarrier.carrierNumber);

                    } else if (TextUtils.equals(invoiceCarrier.carrierType, "CellPhone")) {
                        sb.append(context.getString(2131822081));
                        sb.append(" ");
                        sb.append(invoiceCarrier.carrierNumber);

                    } else {
                        // An unrecognized carrier type gets a generic label followed by a trailing
                        // space, and no carrier number.
                        sb.append(context.getString(2131822061));
                        sb.append(" ");
                    }
                }
            }
        }

        if (receiptTypeValue != null) {
            receiptTypeValue.setText(sb.toString());
        }
    }

    /**
     * Shows "-" for null, empty or the literal "null", and does nothing when the view is null.
     */
    public void setTextOrDash(TextView view, CharSequence text) {
        if (view != null) {
            if (isEmptyText(text)) {
                view.setText("-");
            } else {
                view.setText(text);
            }
        }
    }

    /**
     * Returning false leaves key-down events unhandled by this fragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed, even while the detail request is pending. A successful gtPlan
        // or svodPlan goes back to the dispatcher, and every other case cancels the payment step.
        // The cast assumes the host is a GTPaymentActivity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                CPLog.verboseWithValue(TAG, "===>GTOrderConfirmationFragment, KEYCODE_BACK, do nothing here");

                if (isSucceed && (TextUtils.equals(planScenario, "gtPlan") || TextUtils.equals(planScenario, "svodPlan"))) {
                    ((GTPaymentActivity) getActivity()).returnToDispatcher();

                } else {
                    ((GTPaymentActivity) getActivity()).cancelPaymentStep();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returning false leaves the back-press callback unhandled; Back is handled in onKeyUp
     * instead.
     */
    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the done button is handled. It follows the same routing as the Back key, but only
        // while ableToPress is true, so presses during the detail request are ignored.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.order_confirmation_done_button: {
                CPLog.verboseWithValue(TAG, "===>GTOrderConfirmationFragment, click order_confirmation_done_button, ableToPress=" + ableToPress);
                if (ableToPress) {
                    if (isSucceed && (TextUtils.equals(planScenario, "gtPlan") || TextUtils.equals(planScenario, "svodPlan"))) {
                        ((GTPaymentActivity) getActivity()).returnToDispatcher();

                    } else {
                        ((GTPaymentActivity) getActivity()).cancelPaymentStep();
                    }
                }
            }
        }
    }

    @Override
    public void onReShowFragment() {
        if (lastFocusedView != null) FocusTool.startFocusWhenShown(getActivity(), lastFocusedView);
    }
    
    /**
     * Copies the five invoice fields that bindInvoiceCarrier reads. It is an inner class, so each
     * instance holds a reference to its fragment.
     */
    public class InvoiceCarrier {
        public String taxId;
        public String titleName;
        public String carrierType;
        public String carrierNumber;
        public String donateCode;

        public InvoiceCarrier(Invoice invoice) {
            taxId = invoice.taxId;
            titleName = invoice.titleName;
            carrierType = invoice.carrierType;
            carrierNumber = invoice.carrierNumber;
            donateCode = invoice.donateCode;
        }
    }
}
