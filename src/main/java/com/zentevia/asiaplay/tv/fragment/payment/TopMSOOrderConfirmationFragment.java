/*
 * Shows the result of a payment order on a TV screen: a success view listing the order's details,
 * or a failure view. onCreateView reads the fragment arguments and picks a path. For a TopMSOPlan
 * with no order id, loadTopMsoOrder fetches the order list, keeps the newest TopMSO order and
 * passes its id to loadMyValidOrderData. Otherwise loadMyValidOrderData is called directly, or the
 * failure view is shown at once. The reply is drawn by showSuccessState or showFailureState, which
 * swap the two containers and move focus to the done button. A static ableToPress flag, paired
 * with a loading dialog, blocks the done button while a request runs.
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

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.TopMSOPaymentActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IReShowFragmentListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.model.Order;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own key, click, focus and re-show listener; onResume registers it with the host
 * activity so key events reach onKeyUp.
 */
public class TopMSOOrderConfirmationFragment extends Fragment implements OnFragmentKeyEventListener, View.OnClickListener, View.OnFocusChangeListener, IReShowFragmentListener {
    public static final String TAG = TopMSOOrderConfirmationFragment.class.getSimpleName();
    /**
     * Row containers are looked up once in initViews and are used only to find each row's label
     * and value views.
     */
    public View rootView, orderNumberContainer, orderDateContainer, planContainer, priceContainer, planDescriptionContainer, servicePeriodContainer, autoRenewContainer, billingDateContainer, paymentMethodContainer, promotionCodeContainer, promotionNameContainer, receiptNumberContainer, receiptTypeContainer;
    public LinearLayout successContainer, failureContainer;
    public ImageView iconView;
    /**
     * servicePeriodTipView is made visible only for the tvodPlan scenario and hidden for svodPlan
     * and TopMSOPlan.
     */
    public TextView titleView, orderNumberValue, orderDateValue, planValue, priceValue, planDescriptionValue, servicePeriodValue, servicePeriodTipView = null, doneButton;
    /**
     * Set by onFocusChange whenever a view gains focus, and used by onResume and onReShowFragment
     * to put focus back; it stays null until something is focused.
     */
    public View lastFocusedView;

    public TextView autoRenewValue, billingDateValue, paymentMethodValue, promotionCodeValue, promotionNameValue, receiptNumberValue, receiptTypeValue;
    /**
     * Comes from the arguments, and is replaced by loadTopMsoOrder when it finds a matching order.
     */
    public String orderId = "";
    public String planScenario = "";
    public Video video = null;
    /**
     * Decides both the first loading path and whether leaving the screen calls exitToDispatcher or
     * cancelPaymentStep.
     */
    public boolean isSucceed = false;
    /**
     * Static, so the value is shared by every instance; it is false while an order request is in
     * flight, and the done button is ignored then.
     */
    public static boolean ableToPress = true;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static helpers take the fragment explicitly; the anonymous API callbacks below reach
     * fields and methods through them, passing TopMSOOrderConfirmationFragment.this.
     */
    public static void updateAbleToPress(TopMSOOrderConfirmationFragment fragment, boolean ableToPress, String logTag) {
        fragment.setAbleToPress(ableToPress, logTag);
    }

    public static Video getVideo(TopMSOOrderConfirmationFragment fragment) {
        return fragment.video;
    }

    public static String getPlanScenario(TopMSOOrderConfirmationFragment fragment) {
        return fragment.planScenario;
    }

    public static void updateOrderInfo(TopMSOOrderConfirmationFragment fragment, JSONObject order, String planScenario, String videoTitle) {
        fragment.showSuccessState(order, planScenario, videoTitle);
    }

    public static void showFailureStateFor(TopMSOOrderConfirmationFragment fragment) {
        fragment.showFailureState();
    }

    public static String getOrderId(TopMSOOrderConfirmationFragment fragment) {
        return fragment.orderId;
    }

    /**
     * Stores the id on the fragment and returns the same value.
     */
    public static String setOrderId(TopMSOOrderConfirmationFragment fragment, String mOrderId) {
        fragment.orderId = mOrderId;
        return mOrderId;
    }

    public static void loadOrder(TopMSOOrderConfirmationFragment fragment, String orderId) {
        fragment.loadMyValidOrderData(orderId);
    }

    /**
     * Matched with contains, so any argument text that includes "promotionCode" hides the
     * promotion code row's value behind a dash.
     */
    public String noNeedConfirmItems = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before any argument is read, so every view exists and both containers
        // start hidden when a load or failure path runs below.
        rootView = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        initViews();
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // bundle; orderId itself may be missing and come back null.
        orderId = getArguments().getString("orderId");
        planScenario = getArguments().getString("planScenario");
        video = getArguments().getParcelable("video");
        CPLog.verboseWithValue(TAG, "====>in TopMSOOrderConfirmationFragment, onCreateView: "+orderId);
        // isZero and isSucceed both default to false when the caller leaves them out.
        boolean isZero = getArguments().getBoolean("isZero", false);
        isSucceed = getArguments().getBoolean("isSucceed", false);
        CPLog.verboseWithValue(TAG, "====>in TopMSOOrderConfirmationFragment, isSuccess"+isSucceed);
        noNeedConfirmItems = getArguments().getString("noNeedConfirmItems", "");

        // Path choice, for example: "TopMSOPlan" with an empty orderId and isSucceed true finds
        // the order through loadTopMsoOrder. "svodPlan" with isZero true loads the given order
        // even when isSucceed is false. Any case with isSucceed and isZero both false shows the
        // failure view with no network call.
        if (TextUtils.equals(planScenario, "TopMSOPlan") && TextUtils.isEmpty(orderId)) {
            if(isSucceed){
                loadTopMsoOrder();
            }else{
                showFailureState();
            }
        }else if(isZero){
            loadMyValidOrderData(orderId);
        }else{
            if(isSucceed){
                loadMyValidOrderData(orderId);
            }else {
                showFailureState();
            }
        }
        return rootView;
    }

    /**
     * Shows the loading dialog and blocks the done button, then requests the order's details. Both
     * callbacks re-enable the button before drawing a view, so the dialog is closed on success and
     * on failure.
     */
    public final void loadMyValidOrderData(String orderId) {
        setAbleToPress(false, "GetMyValidOrderData: "+orderId);
        API.getMyValidOrderData(getActivity(), orderId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject data) throws JSONException {
                CPLog.verboseWithValue(getLogTag(), "in TopMSOOrderConfirmationFragment, GetMyValidOrderData onSuccess");
                final JSONObject response = data;
                CPLog.verboseWithValue(getLogTag(), "====>response=" + response.toString());
                // The order details sit under the reply's "data" object; getJSONObject throws
                // JSONException if that key is absent.
                JSONObject responseData = data.getJSONObject("data");
                CPLog.verboseWithValue(getLogTag(), "====>data=" + responseData.toString());
                updateAbleToPress(TopMSOOrderConfirmationFragment.this, true, "GetMyValidOrderData.onSuccess");
                // Picks the text shown as the plan description. With a video argument it is the
                // video's English or local title; without one it is the order's productDescEng or
                // productDescLocal. The locale check decides which language is used.
                if(getVideo(TopMSOOrderConfirmationFragment.this) != null){
                    if (LocaleUtils.isDefaultLocaleEnglish()) {
                        updateOrderInfo(TopMSOOrderConfirmationFragment.this, responseData, getPlanScenario(TopMSOOrderConfirmationFragment.this), getVideo(TopMSOOrderConfirmationFragment.this).videoTitleEng);
                    } else {
                        updateOrderInfo(TopMSOOrderConfirmationFragment.this, responseData, getPlanScenario(TopMSOOrderConfirmationFragment.this), getVideo(TopMSOOrderConfirmationFragment.this).videoTitleLocal);
                    }
                }else {
                    if (LocaleUtils.isDefaultLocaleEnglish()) {
                        String planDescription = responseData.optString("productDescEng");
                        updateOrderInfo(TopMSOOrderConfirmationFragment.this, responseData, getPlanScenario(TopMSOOrderConfirmationFragment.this), planDescription);
                    } else {
                        String planDescription = responseData.optString("productDescLocal");
                        updateOrderInfo(TopMSOOrderConfirmationFragment.this, responseData, getPlanScenario(TopMSOOrderConfirmationFragment.this), planDescription);
                    }
                }
            }

        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject data, String errorMessage) throws JSONException {
                CPLog.verboseWithValue(getLogTag(), "in TopMSOOrderConfirmationFragment, GetMyValidOrderData onFailure");
                if (data != null) {
                    final JSONObject response = data;
                    CPLog.verboseWithValue(getLogTag(), response.toString());
                }
                if (errorMessage != null) {
                    CPLog.verboseWithValue(getLogTag(), "errorMessage=" + errorMessage);
                }
                updateAbleToPress(TopMSOOrderConfirmationFragment.this, true, "GetMyValidOrderData.onFailure");
                showFailureStateFor(TopMSOOrderConfirmationFragment.this);
            }
        });
    }

    @Override
    public void onResume() {
        // Registering as the content fragment is what routes key events to onKeyUp; focus is then
        // restored to the last focused view once the screen is visible.
        super.onResume();
        ((BaseFragmentActivity)getActivity()).setContentFragment(this, this);
        FocusTool.startFocusWhenVisible(getActivity(), lastFocusedView);

    }

    /**
     * Sets the failed title, colour and icon, hides the success rows and shows the failure text;
     * each view is null-checked, so it can run in any order relative to a success call.
     */
    public final void showFailureState(){
        // Same for an order list reply that arrives once the fragment is detached.
        if (getActivity() == null) return;
        if (titleView != null) {
            titleView.setText(R.string.failed);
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
        // When the done button already holds focus, CPFocusEffectHelper handles it directly;
        // otherwise FocusTool is asked to focus it once it is shown.
        if (doneButton != null && doneButton.hasFocus()) {
            CPFocusEffectHelper.requestFocusOrTrigger(doneButton);
        } else {
            FocusTool.startFocusWhenShown(getActivity(), doneButton);
        }
    }

    /**
     * Shows the success view filled with the details of the given order.
     */
    public final void showSuccessState(JSONObject order, String planScenario, String videoTitle) {
        // An order reply that arrives once the fragment is detached finds no resources to use.
        if (getActivity() == null) return;

        // All detail rows are filled only when titleView is bound; the container and focus
        // handling after this block runs either way.
        if (titleView != null) {
            titleView.setText(R.string.success);
            titleView.setTextColor(getResources().getColor(R.color.payment_success_font_color));
            iconView.setImageResource(R.mipmap.payment_success_icon);

            // Every field starts empty, so anything not reached before an exception in the try
            // block ends up as a dash through setTextOrDash.
            String orderNumber = "";
            String orderDate = "";
            String planType = "";
            String autoRenew = "";
            String price = "";
            String servicePeriod = "";
            String billingDate = "";
            String paymentMethod = "";
            String priceUnit = "";

            int amount = 0;
            JSONObject billing = null;

            //update order info
            try {
                // getString throws for a missing orderId, orderDate, orderType or billingDate, and
                // control then jumps to the catch; fields assigned before the throw keep their
                // values.
                String orderId = order.getString("orderId");
                CPLog.verboseWithValue(TAG, "orderId=" + orderId);
                // Only the last eight characters are shown, e.g. "ABCDEFGH12345678" gives
                // "12345678"; an id shorter than eight characters throws
                // StringIndexOutOfBoundsException, which the catch below absorbs.
                orderNumber = orderId.substring(orderId.length() - 8);
                CPLog.verboseWithValue(TAG, "OrderNo=" + orderNumber);

                orderDate = order.getString("orderDate");
                orderDate = DateUtils.formatDate(orderDate, 2);

                billing = order.optJSONObject("billing");

                String orderType = order.getString("orderType");

                // The plan name is the local product name, switched to the English one when the
                // default locale is English.
                String productNameLocal = order.optString("productNameLocal");
                String productNameEng = order.optString("productNameEng");
                planType = productNameLocal;
                if (LocaleUtils.isDefaultLocaleEnglish()) {
                    planType = productNameEng;
                }

                String orderStartDate = order.optString("orderStartDate");
                orderStartDate = DateUtils.formatDate(orderStartDate, 2);
                String orderEndDate = order.optString("orderEndDate");
                orderEndDate = DateUtils.formatDate(orderEndDate, 2);
                // Start and end dates are joined as "start - end".
                servicePeriod = orderStartDate + " - " + orderEndDate;
                // Auto-renew defaults to false; only orderType "SVOD_Auto_Renew" sets it to true,
                // and "TVOD" or any other type stays false.
                autoRenew = getResources().getString(R.string.auto_renew_false);

                if (orderType.contentEquals("TVOD")) {
                    autoRenew = getResources().getString(R.string.auto_renew_false);
                } else if (orderType.contentEquals("SVOD_Auto_Renew")) {
                    autoRenew = getResources().getString(R.string.auto_renew_true);
                }

                // Without a billing object the amount stays 0 and the billing date stays empty, so
                // that row shows a dash.
                if(billing != null){
                    amount = billing.optInt("amount", 0);
                    billingDate = billing.getString("billingDate");
                    billingDate = DateUtils.formatDate(billingDate, 2);
                    billing.optString("paymentInfo");
                }

                // svodPlan and TopMSOPlan hide the tip and add the monthly unit only when the
                // amount is above 0. tvodPlan shows the tip with no unit. Any other or null
                // scenario leaves the tip as it was.
                if (planScenario != null) {
                    if (planScenario.contentEquals("svodPlan")) {
                        servicePeriodTipView.setVisibility(View.INVISIBLE);
                        if(amount > 0){
                            priceUnit = getResources().getString(R.string.svod_unit_month);
                        }
                    } else if (planScenario.contentEquals("tvodPlan")) {
                        servicePeriodTipView.setVisibility(View.VISIBLE);
                    } else if (planScenario.contentEquals("TopMSOPlan")) {
                        servicePeriodTipView.setVisibility(View.INVISIBLE);
                        if(amount > 0){
                            priceUnit = getResources().getString(R.string.svod_unit_month);
                        }
                    }
                }

                // optString returns "" for a missing key, never null. The payment method is
                // therefore filled only for the two TopMSO channel codes and shows a dash for any
                // other channel.
                String paymentChannelCode = order.optString("paymentChannelCode");
                if (paymentChannelCode != null) {
                    if (paymentChannelCode.contentEquals("TopMSO_Activation") || paymentChannelCode.contentEquals("TopMSO_GT")) {
                        paymentMethod = getActivity().getString(R.string.payment_method_cmoreg);
                    }
                }
            } catch (Exception e) {
                // The amount is reset to 0 even if billing was read before the failure, so a
                // partly parsed order always shows a zero price.
                amount = 0;
                CPLog.errorWithThrowable("TopMSO Order", e);
            }
            //plan info
            setTextOrDash(orderNumberValue, orderNumber);
            setTextOrDash(orderDateValue, orderDate);
            setTextOrDash(planValue, planType);
            //price
            autoRenewValue.setText(autoRenew);
            // Price is the region's currency label, then the formatted amount, then the unit; e.g.
            // an svodPlan order with amount 150 shows the label, the formatted 150 and the monthly
            // unit.
            price = Utils.getRegionCurrencyLabel()+ Utils.formatNumber(amount) + priceUnit;
            setTextOrDash(priceValue, price);
            // videoTitle is the text chosen by the caller: a video title, or a product
            // description.
            setTextOrDash(planDescriptionValue, videoTitle);
            setTextOrDash(servicePeriodValue, servicePeriod);
            setTextOrDash(billingDateValue, billingDate);
            setTextOrDash(paymentMethodValue, paymentMethod);

            // The invoice handling sits outside the try, so it runs even when parsing above failed
            // part way. With an invoice, the receipt type text is built by bindInvoiceCarrier;
            // without one, both receipt rows show a dash.
            JSONObject invoice = order.optJSONObject("invoice");
            if(invoice != null) {
                String invoiceNumber = invoice.optString("invoiceNumber", null);
                if(receiptNumberValue != null) {
                    receiptNumberValue.setText(invoiceNumber);
                }
                InvoiceCarrier carrier = new InvoiceCarrier(invoice);
                bindInvoiceCarrier(carrier);
            }else{
                receiptNumberValue.setText("-");
                receiptTypeValue.setText("-");
            }

            String promotionName = order.optString("promotionName");
            String promotionNameEng = order.optString("promotionNameEng");
            CPLog.verbose("promotionName: "+ promotionName);
            CPLog.verbose("promotionNameEng: "+ promotionNameEng);
            // isEmptyText also treats the text "null" as empty.
            if(isEmptyText(promotionName) && isEmptyText(promotionNameEng)){
                promotionNameValue.setText("-");
            }else{
                // The local promotion name wins, and the English one is used only when the local
                // one is empty. For example, a local name of "" with an English name of "Spring"
                // shows "Spring". A dash appears only when both are empty; the locale is not
                // consulted here.
                if(isEmptyText(promotionName)){
                    promotionName = promotionNameEng;
                }
                promotionNameValue.setText(promotionName);
            }

            String promotionCode = order.optString("promotionCode");
            // The code is hidden when it is empty or "null", or when the caller listed
            // promotionCode in noNeedConfirmItems.
            if(isEmptyText(promotionCode) || noNeedConfirmItems.contains("promotionCode")){
                promotionCodeValue.setText("-");
            }else{
                promotionCodeValue.setText(promotionCode);
            }

        }
        // Container visibility and focus are handled even when the views were never bound. This
        // way the success view is always shown and the failure view always hidden while attached.
        if (successContainer != null) {
            // Reached after every early-exit check, so an attached fragment always ends with the
            // success container shown and the failure container hidden.
            successContainer.setVisibility(View.VISIBLE);
        }
        if (failureContainer != null) {
            failureContainer.setVisibility(View.GONE);
        }
        if (doneButton != null && doneButton.hasFocus()) {
            CPFocusEffectHelper.requestFocusOrTrigger(doneButton);
        } else {
            FocusTool.startFocusWhenShown(getActivity(), doneButton);
        }
    }

    /**
     * Fetches all of the user's orders, keeps the newest one paid through a TopMSO channel and
     * loads its details through loadMyValidOrderData. No loading dialog is shown during this first
     * request; the dialog appears only once loadMyValidOrderData starts.
     */
    public void loadTopMsoOrder() {
        API.getMyOrders(getActivity(), new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject data) throws JSONException {
                JSONArray dataArray = data.optJSONArray("data");
                // optJSONArray returns null when "data" is missing, and Order.getOrderArrayList
                // receives that value as it is.
                ArrayList<Order> orderArrayList = Order.getOrderArrayList(dataArray);

                // pick the latest TopMSO order
                Order newOrder = null;
                // The first matching order is kept. A later one replaces it only when both dates
                // parse and the new one is strictly later; an unparseable date or a tie keeps the
                // current pick. For example, with A dated earlier and B later, B wins.
                for (Order order : orderArrayList) {
                    // Only an order with an id can be loaded below.
                    if (order.orderId != null
                            && (TextUtils.equals(order.paymentChannelCode, "TopMSO_Activation") || TextUtils.equals(order.paymentChannelCode, "TopMSO_GT"))) {
                        if (newOrder != null) {
                            Date oldDate = DateUtils.parseDate(newOrder.orderDate);
                            Date newDate = DateUtils.parseDate(order.orderDate);
                            if (newDate != null && oldDate != null && newDate.getTime() > oldDate.getTime()) {
                                newOrder = order;
                            }
                        } else {
                            newOrder = order;
                        }
                    }
                }
                if (newOrder != null) {
                    // The chosen id is stored on the fragment before the detail request.
                    setOrderId(TopMSOOrderConfirmationFragment.this, newOrder.orderId);
                    loadOrder(TopMSOOrderConfirmationFragment.this, getOrderId(TopMSOOrderConfirmationFragment.this));
                }else  {
                    // Neither an empty list nor a list without a TopMSO order gives anything to
                    // load, so the failure view is shown.
                    showFailureStateFor(TopMSOOrderConfirmationFragment.this);
                }
            }

        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String rawData) throws JSONException {
                // Any failure of the list request goes straight to the failure view, with no
                // detail request.
                showFailureStateFor(TopMSOOrderConfirmationFragment.this);
            }
        });
    }

    /**
     * Must run after rootView is inflated, since every lookup starts from it. Each row is found
     * inside successContainer, so a row missing from that container would make the later
     * findViewById calls on it fail.
     */
    public final void initViews() {
        successContainer = (LinearLayout) rootView.findViewById(R.id.order_confirmation_success_container);
        // Both containers start hidden, so neither view shows until a reply or an argument path
        // picks one.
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
        successContainer.findViewById(R.id.order_confirmation_receipt_divider);

        // The title variable is reused to colour each row's label gray; only the value views are
        // kept in fields.
        TextView title = orderNumberContainer.findViewById(R.id.order_confirmation_order_number);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = orderDateContainer.findViewById(R.id.order_confirmation_order_date);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = planContainer.findViewById(R.id.order_confirmation_plan);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = priceContainer.findViewById(R.id.order_confirmation_price);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = planDescriptionContainer.findViewById(R.id.order_confirmation_plan_description);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = servicePeriodContainer.findViewById(R.id.order_confirmation_service_period);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        servicePeriodTipView = successContainer.findViewById(R.id.order_confirmation_service_period_tip);
        servicePeriodTipView.setTextColor(Colors.colorPalette[1]);
        title = autoRenewContainer.findViewById(R.id.order_confirmation_auto_renew);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = billingDateContainer.findViewById(R.id.order_confirmation_billing_date);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = paymentMethodContainer.findViewById(R.id.order_confirmation_payment_method);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = promotionCodeContainer.findViewById(R.id.order_confirmation_promotion_code);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = promotionNameContainer.findViewById(R.id.order_confirmation_promotion_name);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = receiptNumberContainer.findViewById(R.id.order_confirmation_receipt_number);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));
        title = receiptTypeContainer.findViewById(R.id.order_confirmation_receipt_type);
        title.setTextColor(getResources().getColor(R.color.font_color_gray));

        title = failureContainer.findViewById(R.id.order_confirmation_failure_description);
        title.setTextColor(getResources().getColor(R.color.gray_background));

        iconView = rootView.findViewById(R.id.order_confirmation_icon);
        // The icon is cleared until a success or failure icon is set.
        iconView.setImageResource(0);
        titleView = rootView.findViewById(R.id.order_confirmation_title);
        // The title starts in the success colour; showFailureState switches it to the failure
        // colour.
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

        doneButton = rootView.findViewById(R.id.order_confirmation_done_button);
        doneButton.setTextColor(Color.WHITE);

        // Makes the done button focusable and sets this fragment as its click and focus listener,
        // which drives onClick and the lastFocusedView tracking.
        FocusTool.setFocusableWithListeners(doneButton, true, this, this);
    }

    public boolean isEmptyText(CharSequence text) {
        // Android's org.json optString returns the text "null" for a JSON null value, so that text
        // counts as empty along with null and "".
        return TextUtils.isEmpty(text) || TextUtils.equals(text, "null");
    }

    /**
     * Writes the shared static flag, shows or dismisses the singleton loading dialog to match, and
     * logs the caller's tag. Calls are meant to pair: false when a request starts, true in both of
     * its callbacks.
     */
    public final void setAbleToPress(boolean ableToPress, String logTag) {
        TopMSOOrderConfirmationFragment.ableToPress = ableToPress;
        if (!ableToPress) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        } else {
            PCManLoadingDialog.getInstance().dismissDialog();
        }
        CPLog.verboseWithValue(TAG, "in TopMSOOrderConfirmationFragment (" + logTag + "), set ableToPress=" + ableToPress);
    }

    /**
     * A non-static inner class holding the invoice's receipt fields; every text field defaults to
     * "" when its key is missing.
     */
    public class InvoiceCarrier {
        public boolean isDonate;
        public String taxId, titleName, carrierType, carrierNumber, donateCode;
        public InvoiceCarrier(JSONObject json) {
            // A donation is any "donate" value above 0; a missing key counts as 0, so not a
            // donation.
            isDonate = json.optInt("donate", 0) > 0;
            taxId = json.optString("taxId");
            titleName = json.optString("titleName");
            carrierType = json.optString("carrierType");
            carrierNumber = json.optString("carrierNumber");
            donateCode = json.optString("donateCode");
        }
    }

    /**
     * Builds the receipt type text by priority: a donation first, then a tax id (title name and
     * id), then a carrier type. An invoice with none of these sets an empty string. For example,
     * taxId "12345678" with titleName "Title" gives "Title 12345678".
     */
    public final void bindInvoiceCarrier(InvoiceCarrier invoice) {
        StringBuilder builder = new StringBuilder();
        Context context = getActivity();
        if(context == null) return;

        if(invoice.isDonate){
            // One specific donation code shows its own label without the code; any other code
            // shows the donate label followed by the code.
            if(TextUtils.equals(invoice.donateCode, "9527")){
                builder.append(context.getString(R.string.my_account_invoice_luck_donation));
            }else{
                builder.append(context.getString(R.string.my_account_invoice_donate_type));
                builder.append(" ");
                builder.append(invoice.donateCode);
            }
        }
        else if(!TextUtils.isEmpty(invoice.taxId)) {
            builder.append(invoice.titleName);
            builder.append(" ");
            builder.append(invoice.taxId);
        } else if(!TextUtils.isEmpty(invoice.carrierType)) {
            // CDC and CellPhone carriers show their label and the carrier number; any other
            // carrier type shows only the electronic carrier label and a trailing space.
            if(TextUtils.equals(invoice.carrierType, "CDC")) {
                builder.append(getString(R.string.my_account_invoice_member_code));
                builder.append(" ");
                builder.append(invoice.carrierNumber);
            } else if(TextUtils.equals(invoice.carrierType, "CellPhone")) {
                builder.append(context.getString(R.string.my_account_invoice_mobile_carrier));
                builder.append(" ");
                builder.append(invoice.carrierNumber);
            } else {

                builder.append(context.getString(R.string.my_account_invoice_electronic_carrier));
                builder.append(" ");
            }
        }

        if(receiptTypeValue != null) {
            receiptTypeValue.setText(builder.toString());
        }
    }

    /**
     * Sets the given value to text view. If the value is null, empty or the string "null", sets a dash mark(-) instead.
     *
     * @param textView
     * @param value
     */
    public void setTextOrDash(TextView textView, CharSequence value) {
        // A null text view is skipped, so unbound rows are tolerated.
        if (textView != null) {
            if (!isEmptyText(value)) {
                textView.setText(value);
            } else {
                textView.setText("-");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key downs are not consumed, which leaves them to the activity's default handling.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed here and leaves by the same route as the done button. Unlike the
        // button, it does not check ableToPress. The host activity must be a TopMSOPaymentActivity
        // for the casts to work.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CPLog.verboseWithValue(TAG, "===>TopMSOOrderConfirmationFragment, KEYCODE_BACK, do nothing here");
                // Only a successful svodPlan or TopMSOPlan order exits to the dispatcher; a failed
                // order, or any other scenario such as tvodPlan, cancels the payment step.
                if(isSucceed && (TextUtils.equals(planScenario, "svodPlan") || TextUtils.equals(planScenario, "TopMSOPlan"))){
                    ((TopMSOPaymentActivity) getActivity()).exitToDispatcher();
                }else{
                    ((TopMSOPaymentActivity) getActivity()).cancelPaymentStep();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        // Returning false means this fragment does not claim the separate back-pressed callback;
        // back handling happens in onKeyUp.
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the done button is handled, and clicks are ignored while a request has ableToPress
        // set to false.
        if (id == R.id.order_confirmation_done_button) {
            CPLog.verboseWithValue(TAG, "===>TopMSOOrderConfirmationFragment, click order_confirmation_done_button, ableToPress="+ableToPress);
            if(ableToPress){
                if(isSucceed && (TextUtils.equals(planScenario, "svodPlan") || TextUtils.equals(planScenario, "TopMSOPlan"))){
                    ((TopMSOPaymentActivity) getActivity()).exitToDispatcher();
                }else{
                    ((TopMSOPaymentActivity) getActivity()).cancelPaymentStep();
                }
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only focus gains are recorded, while the focus effect is applied on both gain and loss.
        if (hasFocus) {
            lastFocusedView = view;
        }
        CPFocusEffectHelper.processFocusEffect(view, hasFocus);
    }


    @Override
    public void onReShowFragment() {
        // Focus is restored only when a view was focused before; otherwise nothing is requested.
        if (lastFocusedView != null) {
            FocusTool.startFocusWhenShown(getActivity(), lastFocusedView);
        }
    }

}
