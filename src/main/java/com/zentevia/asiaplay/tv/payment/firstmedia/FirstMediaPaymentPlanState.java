/*
 * Loads price plans for the first step of the flow. proceed() reads the media id and the stored
 * user account id and calls executePlanData, which waits for the helper's two-month-free check
 * before requesting plans. On success the plans, possibly narrowed to the single free-offer plan,
 * are saved on the context and announced as entering this state through the context's state
 * listener. Request failures go to onStateError. goForward and goBackward switch to the
 * neighbouring state the context supplies and report NOT_FOUND_AVAILABLE_STATE when none exists.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.utils.PricePlanUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FirstMediaHelper;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class FirstMediaPaymentPlanState extends PaymentPlanState {
    public static final String TAG = FirstMediaPaymentPlanState.class.getSimpleName();

    public FirstMediaPaymentPlanState(PaymentContext paymentContext) {
        super(paymentContext);
    }


    @Override
    public void proceed() {
        CPLog.debugWithClass(getClass(), "goPaymentStateProcess");
        //call api to get price plan
        final String currentMediaID = context.getMediaId();
        final String userID = RecordTool.getUserAccountId(CPApplication.getAppContext());
        // An IOException is only logged, so the listener hears neither an entry nor an error for
        // this attempt.
        try {
            executePlanData(currentMediaID, userID);
        } catch (IOException e) {
            CPLog.errorWithThrowable(TAG, e);
        }
    }

    @Override
    public void goBackward() {

        CPLog.debugWithClass(getClass(), "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            CPLog.debugWithClass(getClass(), "goBackwardState, previousPaymentState: " + previousPaymentState.getClass().getSimpleName());
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(getClass(), "goBackwardState failed, previousPaymentState == null");
            // With no previous state the flow stays where it is, and the listener receives only
            // the NOT_FOUND_AVAILABLE_STATE title.
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle args) {
        CPLog.debugWithClass(getClass(), "goForwardState");
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        if (nextPaymentState == null) {
            CPLog.debugWithClass(getClass(), "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        } else {
            // The return url is set before switching. A non-empty pricePlanId gives "svodPlan";
            // otherwise a non-empty context media id gives "tvodPlan"; null args or neither value
            // leave it unchanged. Example: pricePlanId "p1" with a media id set still yields
            // "svodPlan".
            if (args != null) {
                if (!TextUtils.isEmpty(args.getString("pricePlanId"))) {
                    context.setReturnUrl("svodPlan");
                } else if (!TextUtils.isEmpty(context.getMediaId())) {
                    context.setReturnUrl("tvodPlan");
                }
            }
            context.switchState(nextPaymentState);
        }

    }

    public final void executePlanData(final String currentMediaID, final String userID) throws IOException {

        // The price-plan request is issued only inside this listener, so it always follows the
        // two-month-free check and can use that check's flag and plan.
        FirstMediaHelper.OnTwoMonthFreeAvailableListener feeAvailableListener = new FirstMediaHelper.OnTwoMonthFreeAvailableListener() {
            @Override
            public void onResult(final boolean twoMonthFreeAvailable, PaymentSvodPlan svodPlan) {
                CPLog.debugWithValue(TAG, "executePlanData checkTwoMonthFreeAvailable = " + twoMonthFreeAvailable);
                // The pay type is read from the context when the check reports, not when proceed()
                // started.
                Call<ApiResponse<PricePlansInfo>> pricePlansInfoCall = requestPricePlans(userID, currentMediaID, context.getRequestPayType());
                pricePlansInfoCall.enqueue(new CompatibleApiResponseCallback<PricePlansInfo>() {

                    @Override
                    public void onError(int statusCode, JSONObject error, String message, Throwable throwable) {
                        // A failed request is reported as an error on this state with no title,
                        // detail or params.
                        CPLog.debugWithValue(TAG, "getPricePlansWithUserId failed: " + error.toString());
                        //error event
                        context.getStateListener().onStateError(getStateClass(), null, null, null);
                    }

                    @Override
                    public void onSuccess(PricePlansInfo data) {
                        if (data == null) {
                            context.getStateListener().onStateError(getStateClass(), null, null, null);
                        } else {
                            // When the offer applies and the helper's plan converts to a non-null
                            // item, the svod list is cleared and refilled with that one item;
                            // otherwise the list is left as returned. Example: three svod plans
                            // plus a convertible plan leave one.
                            if (twoMonthFreeAvailable) {
                                List<STVodPricePlansItem> items = data.svodPricePlans();
                                if (items != null) {
                                    STVodPricePlansItem stVodPricePlansItem = PricePlanUtils.toPricePlanItem(svodPlan);
                                    if (stVodPricePlansItem != null) {
                                        items.clear();
                                        items.add(stVodPricePlansItem);
                                    }
                                }
                            }
                            // hasSvod and hasTvod only feed the log line below.
                            boolean hasSvod = false;
                            boolean hasTvod = false;
                            if (data != null) {
                                hasSvod = data.svodPricePlans() != null && data.svodPricePlans().size() > 0;
                                hasTvod = data.tvodPricePlans() != null && data.tvodPricePlans().size() > 0;
                            }
                            CPLog.debugWithValue(TAG, "getPricePlansWithUserId succeed: hasSvod= " + hasSvod + " hasTvod: " + hasTvod);
                            PricePlansInfo pricePlansInfo = data;

                            // Saved on the context before the listener is told, so anything
                            // reading the context during onStateEntered sees these plans.
                            context.setPricePlansInfo(pricePlansInfo);
                            // Entry into this state is signalled only after plans arrive, with the
                            // plans, the two-month-free flag and the pay type under fixed keys.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("priceplaninfo", pricePlansInfo);
                            bundle.putBoolean(FirstMediaHelper.twoMonthFreeAvailableKey, twoMonthFreeAvailable);
                            bundle.putString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", context.getRequestPayType());
                            context.getStateListener().onStateEntered(getStateClass(), bundle);

                        }

                    }

                });
            }
        };

        FirstMediaHelper.checkTwoMonthFreeAvailable(feeAvailableListener);
    }

    /**
     * Creates a fresh service per request and returns the Call unsent; the caller enqueues it, so
     * this method performs no network work itself.
     */
    public Call<ApiResponse<PricePlansInfo>> requestPricePlans(String userID, String currentMediaID, String requestPayType) {
        PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        Call<ApiResponse<PricePlansInfo>> pricePlanstCall = paymentApiService.getPricePlansWithUserId(userID, currentMediaID);
        return pricePlanstCall;
    }
}
