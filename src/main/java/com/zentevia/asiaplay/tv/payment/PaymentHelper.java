/*
 * Drives the client side of buying a plan: chains of asynchronous API callbacks create an order,
 * validate, apply or price a promotion code and query the payment result, reporting to the small
 * listener interfaces declared here. A second group runs blocking Retrofit calls on an executor
 * and waits on their futures to decide whether a promotion popup should be offered, then hands the
 * answer to the main thread. The rest reads the saved app init configuration and the device type
 * to decide whether payment is required and which flow mode applies. It keeps the current flow
 * modes in static fields and tracks how often the popup was shown in Hawk storage.
 */
package com.zentevia.asiaplay.tv.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.BasicAuthApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.InitConfigurations;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.modelutils.OrderModelUtils;
import com.zentevia.asiaplay.cloud.modelutils.ProfileUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.model.SvodPlanOrderStatus;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PaymentHelper {
    public static final String logTag = "PaymentHelper";

    public static String getLogTag() {
        return logTag;
    }

    public interface OnPaymentResultListener {
        void onPaymentSuccess(String paymentResultInfo);

        void onPaymentFailed(String orderId, String code, String message);
    }

    public interface OnRetrievePaymentFlowModeListener {
        void onPaymentFlowModeRetrieved(String flowMode);

        void onRetrieveFailed(String code, String message);
    }

    public interface OnOrderCreationListener {
        void onOrderCreated(String orderId);

        void onOrderCreationFailed(int statusCode, JSONObject errorResponse, String message);
    }

    public interface OnCalculatePriceListener {
        void onPriceCalculated(String orderId, int newPrice);
    }

    public interface OnPromotionPlanAvailableListener {
        void onPromotionPlanAvailable(boolean available, PaymentSvodPlan svodPlan);
    }

    public interface OnPlanOrdersStatusListener {
        void onPlanOrdersStatusLoaded(List<SvodPlanOrderStatus> status);
        void onPlanOrdersStatusFailed();
    }

    /**
     * Carries the outcome of one Callable back through a Future: success marks a usable response
     * and value holds its payload. The blocking helpers below read it only after get() returns,
     * and fall back to a failed result or null when get() throws.
     */
    public static class FutureResult<T> {
        public boolean success;
        public T value;

        public FutureResult(T value, boolean success) {
            this.value = value;
            this.success = success;
        }

        public FutureResult(boolean success) {
            this.success = success;
        }

        // Failed result without a value; the cause is not kept.
        public FutureResult(Throwable throwable) {
            value = null;
            success = false;
        }
    }


    /**
     * On success the listener receives orderId itself as paymentResultInfo, and the response body
     * is not read. On failure the order id passed on is always an empty string, and the code comes
     * from the error body's "code" field, or is empty when there is no body.
     */
    public static void queryPaymentResult(final Context context, final String orderId, final String promotionCode, final OnPaymentResultListener resultListener) {
        API.queryPaymentResult(context, orderId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                if (resultListener != null) {
                    resultListener.onPaymentSuccess(orderId);
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String message) throws JSONException {
                if (resultListener != null) {
                    String statusCodeString = response != null ? response.optString("code") : "";
                    resultListener.onPaymentFailed( "", statusCodeString, message);
                }
            }
        });

    }

    /**
     * Reads the new price from data.price in the response and passes it on with the same orderId.
     * If data or price is missing, getJSONObject or getInt throws JSONException before the
     * listener is reached.
     */
    public static void calculatePrice(final Context context, final String orderId, final String promotionCode, final OnCalculatePriceListener priceListener) {
        API.calculatePrice(context, orderId, promotionCode, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                CPLog.verboseWithValue(getLogTag(), "in PaymentMethodFragment CalculatePrice onSuccess");
                CPLog.verboseWithValue(getLogTag(), "response=" + response.toString());
                int paymentPrice = response.getJSONObject("data").getInt("price");
                CPLog.verboseWithValue(getLogTag(), "newPrice=" + paymentPrice);

                if (priceListener != null) {
                    priceListener.onPriceCalculated(orderId, paymentPrice);
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String message) throws JSONException {

            }
        });
    }

    /**
     * Applies the promotion code to the order, then decides the outcome from the price that
     * calculatePrice produced. A price above zero is reported as a failure with the message "wrong
     * payment", while a price of exactly zero continues to queryPaymentResult. For example price 0
     * leads to a result query, and price 1500 leads to onPaymentFailed("", "", "wrong payment").
     */
    public static void verifyPaymentPrice(final Context context, final String orderId, final String promotionCode, final int price, final OnPaymentResultListener resultListener) {
        API.applyPromotionCode(context, promotionCode, orderId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                if(price > 0){
                    if(resultListener != null) {
                        resultListener.onPaymentFailed("", "", "wrong payment");
                    }
                }else if(price == 0){
                    queryPaymentResult(context, orderId, promotionCode, resultListener);
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String message) throws JSONException {
                if (resultListener != null) {
                    String statusCodeString = response != null ? response.optString("code") : "";
                    resultListener.onPaymentFailed( "", statusCodeString, message);
                }
            }
        });
    }

    /**
     * Checks the promotion code against the plan and product. Any successful response counts as
     * success and the listener always gets an empty result string. In startPayment this success
     * callback is what starts order creation.
     */
    public static void loadPromotionCodePaymentInfo(Context context, String planCode, String productId, String promotionCode, final OnPaymentResultListener resultListener) {
        API.getPromotionCodeInfo(context, promotionCode, planCode, productId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                JSONObject dataObj = response.optJSONObject("data");
                if (dataObj != null) {
                    if (LocaleUtils.isDefaultLocaleEnglish()) {
                        String descriptionENG = dataObj.optString("descriptionEng");
                    } else {
                        String descriptionLocal = dataObj.optString("descriptionLocal");
                    }
                }
                if (resultListener != null) {
                    resultListener.onPaymentSuccess("");
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String message) throws JSONException {
                if (resultListener != null) {
                    String statusCodeString = response != null ? response.optString("code") : "";
                    resultListener.onPaymentFailed( "", statusCodeString, message);
                }
            }
        });
    }

    /**
     * Sends an empty string as the second argument and reads data.orderId from the response. On
     * failure the raw HTTP status, the error body (which may be null) and the message are passed
     * on unchanged, so the listener extracts any code itself.
     */
    public static void createOrder(Context appContext, String programId, String planCode, final OnOrderCreationListener orderListener) {
        API.createOrder(appContext, planCode, "", programId, new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                String orderId = response.getJSONObject("data").getString("orderId");
                if (orderListener != null) {
                    orderListener.onOrderCreated(orderId);
                }
            }
        }, new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String message) throws JSONException {
                String statusCodeString = "";
                if (response != null) {
                    statusCodeString = response.optString("code");
                }
                if (orderListener != null) {
                    orderListener.onOrderCreationFailed(statusCode, response, message);
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the profile request finishes, because get() waits on the
     * future, so it should not run on the main thread; loadLoverBasicPromotion calls it from its
     * own worker thread. The result is true only when the request returned a 2xx reply and the
     * profile's account status passes ProfileUtils.isBasicProfile. A non-2xx reply, an interrupt,
     * which leaves the result null, or an exception thrown inside the request all give false.
     */
    public static boolean isAccountStatusValid(ExecutorService executorService) {
        Future<FutureResult<Me>> future = executorService.submit(new Callable<FutureResult<Me>>() {
            @Override
            public FutureResult<Me> call() throws Exception {
                // execute() runs the request synchronously on an executor thread. Any exception it
                // throws comes back as an ExecutionException from get().
                Response<ApiResponse<Me>> response = ServiceGenerator.createService(ProfileInfoApiService.class).getMe().execute();
                FutureResult<Me> futureMe;

                if (response.isSuccessful()) {
                    ApiResponse<Me> apiUserResponse = response.body();
                    futureMe = new FutureResult<>(apiUserResponse.data, true);
                } else {
                    futureMe = new FutureResult<>(null, false);
                }
                return futureMe;
            }
        });
        FutureResult<Me> futureMe = null;

        try {
            futureMe = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            futureMe = new FutureResult<>(e.getCause());
        }

        boolean accountStatusValid = futureMe != null && futureMe.success && ProfileUtils.isBasicProfile(futureMe.value.accountStatus);
        return accountStatusValid;
    }

    /**
     * Uses the same blocking pattern as isAccountStatusValid. It returns the plan from the
     * response data on a 2xx reply. A non-2xx reply, an interrupt or an exception all give null,
     * and so does a 2xx reply whose data is null.
     */
    public static PaymentSvodPlan fetchSvodPlan(ExecutorService executorService, final String planId) {
        Future<FutureResult<PaymentSvodPlan>> future = executorService.submit(new Callable<FutureResult<PaymentSvodPlan>>() {
            @Override
            public FutureResult<PaymentSvodPlan> call() throws Exception {
                Response<ApiResponse<PaymentSvodPlan>> response = ServiceGenerator.createService(PaymentApiService.class).getSvodPlan(planId).execute();
                FutureResult<PaymentSvodPlan> futurePlan;
                if (response.isSuccessful()) {
                    PaymentSvodPlan planResp = response.body().data;
                    futurePlan = new FutureResult<PaymentSvodPlan>(planResp, true);
                } else {
                    futurePlan = new FutureResult<>(false);
                }
                return futurePlan;
            }
        });

        FutureResult<PaymentSvodPlan> futurePlan = null;
        try {
            futurePlan = future.get();
        } catch (InterruptedException e) {
            futurePlan = new FutureResult<>(e);
        } catch (ExecutionException e) {
            futurePlan = new FutureResult<>(e.getCause());
        }
        PaymentSvodPlan planResp = futurePlan != null && futurePlan.success ? futurePlan.value : null;
        return planResp;
    }

    /**
     * Asks the server whether the account already has an order for the given price plan and blocks
     * until the answer arrives. A null data field counts as false, and every failure path also
     * returns false. As a result, in the promotion loaders a failed check still lets the popup be
     * offered.
     */
    public static boolean isOrderExistInHistory(ExecutorService executorService, final String pricePlanId) {
        Future<FutureResult<Boolean>> future = executorService.submit(new Callable<FutureResult<Boolean>>() {
            @Override
            public FutureResult<Boolean> call() throws Exception {
                FutureResult<Boolean> futureOrderExist;

                Response<ApiResponse<Boolean>> response = ServiceGenerator.createService(PaymentApiService.class).checkOrderExistInHistory(pricePlanId).execute();
                if (response.isSuccessful()) {
                    ApiResponse<Boolean> apiResponse = response.body();
                    boolean orderExist = apiResponse.data != null && apiResponse.data;
                    // Both value and success are set to the same boolean, so here success means an
                    // order exists rather than that the request worked. The return statement reads
                    // value.
                    futureOrderExist = new FutureResult<>(orderExist, orderExist);
                } else {
                    futureOrderExist = new FutureResult<>(false);
                }
                return futureOrderExist;
            }
        });

        FutureResult<Boolean> futureOrderExist = null;
        try {
            futureOrderExist = future.get();
        } catch (InterruptedException e) {
            futureOrderExist = new FutureResult<>(e);
        } catch (ExecutionException e) {
            futureOrderExist = new FutureResult<>(e.getCause());
        }

        return futureOrderExist != null && futureOrderExist.value != null && futureOrderExist.value;
    }

    /**
     * Carries a computed availability and plan from the worker thread into a Handler post, so the
     * listener runs on the looper the Handler is bound to. With a null listener it does nothing.
     */
    public static class OnPromotionPlanAvailableListenerRunnable implements Runnable {
        public OnPromotionPlanAvailableListener listener;
        public PaymentSvodPlan plan;
        public boolean available;

        public OnPromotionPlanAvailableListenerRunnable(boolean available, PaymentSvodPlan plan, OnPromotionPlanAvailableListener listener) {
            this.available = available;
            this.listener = listener;
            this.plan = plan;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onPromotionPlanAvailable(available, plan);
            }
        }
    }

    /**
     * Runs three dependent blocking checks on a new background thread and posts the answer to the
     * main looper. Because of the short-circuit checks, the plan is fetched only when the account
     * check passes, and order history is checked only when a plan came back. For example, a valid
     * account with a plan and no prior order gives (true, plan), an invalid account gives (false,
     * null) with no further requests, and a plan with a prior order gives (false, plan).
     */
    public static void loadLoverBasicPromotion(final OnPromotionPlanAvailableListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three calls are issued one after another and each one waits on its future,
                // so at most one pool thread is busy at a time.
                ExecutorService executorService = Executors.newFixedThreadPool(3);

                final String loverBasicPlanId = "xl.loverbasic30d.nr.id";
                boolean accountStatusValid = isAccountStatusValid(executorService);
                PaymentSvodPlan svodPlan = !accountStatusValid ? null : fetchSvodPlan(executorService, loverBasicPlanId);
                boolean showPopup = svodPlan != null && !isOrderExistInHistory(executorService, loverBasicPlanId);

                handler.post(new OnPromotionPlanAvailableListenerRunnable(showPopup, svodPlan, listener));
            }
        }).start();
    }

    /**
     * Works like loadLoverBasicPromotion but skips the account status check. Any account whose
     * plan fetch succeeds and that has no earlier order for this plan gets available=true.
     */
    public static void loadMiBasicPromotion(final OnPromotionPlanAvailableListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExecutorService executorService = Executors.newFixedThreadPool(3);

                final String miBasicPlanId = "mi.loverbasic1mf.nr.id";
                PaymentSvodPlan svodPlan = fetchSvodPlan(executorService, miBasicPlanId);
                boolean showPopup = svodPlan != null && !isOrderExistInHistory(executorService, miBasicPlanId);

                handler.post(new OnPromotionPlanAvailableListenerRunnable(showPopup, svodPlan, listener));
            }
        }).start();
    }

    /**
     * Hawk keys for how many times the popup has been shown and when it was last shown, in epoch
     * milliseconds. shouldShowPopup reads them and recordPopupShown writes them.
     */
    private static final String KEY_HAWK_POP_COUNT = "KEY_HAWK_POP_COUNT";
    private static final String KEY_HAWK_POP_TIME_MILLIS = "KEY_HAWK_POP_TIME_MILLIS";

    /**
     * Each of these three checks returns false for a null config or a null sub-config, so callers
     * can pass the saved config without checking it first.
     */
    public static boolean isTvodPacksSupported(InitConfigurations initConfigs) {
        return initConfigs != null && initConfigs.firstMediaConfig() != null && initConfigs.firstMediaConfig().tvodPacksSupport;
    }

    public static boolean isIndihomeRemoveOtpEnabled(InitConfigurations initConfigurations) {
        return initConfigurations != null && initConfigurations.indiHomeRemoveOTP() != null && initConfigurations.indiHomeRemoveOTP().isEnabled();
    }

    public static boolean isIndihomeTvodReminderEnabled(InitConfigurations initConfigurations) {
        return initConfigurations != null && initConfigurations.indihomeTvodPacksSupport() != null && initConfigurations.indihomeTvodPacksSupport().showReminder();
    }

    /**
     * Only IndiHome, NordeRia and FirstMedia devices can require payment. All other devices return
     * false. A missing saved config also gives false.
     */
    public static boolean shouldRequirePayment() {
        // Reads the saved app init config, the same one retrievePaymentFlowMode stores through
        // RecordTool.saveAppInitConfig on success.
        Context context = CPApplication.getAppContext();
        AppInitializedConfig appInitializedConfig = RecordTool.getAppInitConfig(context);

        boolean shouldRequire = false;

        if (FeatureModule.isIndiHomeOrNordeRia()) {
            if (DeviceRecognizer.isIndiHome()) {
                shouldRequire = appInitializedConfig != null && isIndihomeTvodReminderEnabled(appInitializedConfig.initConfigurations());
            } else if (DeviceRecognizer.isNordeRia()) {
                // The NordeRia branch goes through shouldShowIndihomeReminder, which returns the
                // same reminder flag as the IndiHome branch.
                shouldRequire = appInitializedConfig != null && shouldShowIndihomeReminder(appInitializedConfig.initConfigurations());
            }
        } else if (DeviceRecognizer.isFirstMedia()) {
            shouldRequire = appInitializedConfig != null && isTvodPacksSupported(appInitializedConfig.initConfigurations());
        }

        return shouldRequire;
    }

    public static boolean isRemoveOtpEnabledForFlow(InitConfigurations initConfigurations) {
        return isIndihomeRemoveOtpEnabled(initConfigurations);
    }

    /**
     * Remove-OTP mode only applies to IndiHome and NordeRia. Both branches come down to the same
     * config flag.
     */
    public static boolean isRemoveOtpMode(final InitConfigurations initConfigs) {
        boolean isRemoveOtpModeEnabled = false;
        if (FeatureModule.isIndiHomeOrNordeRia()) {
            if (DeviceRecognizer.isIndiHome()) {
                isRemoveOtpModeEnabled = isIndihomeRemoveOtpEnabled(initConfigs);
            } else if (DeviceRecognizer.isNordeRia()) {
                isRemoveOtpModeEnabled = isRemoveOtpEnabledForFlow(initConfigs);
            }
        }

        return isRemoveOtpModeEnabled;
    }

    /**
     * Process-wide flow modes, written only by the setters below and read through the getters,
     * which mask them by device type. "0" is the default and is what retrievePaymentFlowMode
     * reports when remove-OTP mode is off; it reports "1" when the mode is on.
     */
    public static String paymentFlowMode = "0";
    public static String secondaryPaymentFlowMode = "";

    /**
     * Fetches the app init config asynchronously, saves it for later reads such as
     * shouldRequirePayment, and maps it to a flow mode: "1" when isRemoveOtpMode holds for this
     * device, otherwise "0". The mode is only handed to the listener, and paymentFlowMode changes
     * only through setPaymentFlowMode. A null payload or an error both report onRetrieveFailed
     * with a null code.
     */
    public static void retrievePaymentFlowMode(final OnRetrievePaymentFlowModeListener flowModeListener) {
        // The try covers only building the service and enqueueing the request. Failures during the
        // request itself arrive in onError instead.
        try {
            ServiceGenerator.createService(BasicAuthApiService.class).getAppInitializedConfigurations().enqueue(new CompatibleApiResponseCallback<AppInitializedConfig>() {
                @Override
                public void onSuccess(AppInitializedConfig data) {
                    CPLog.debugWithValue(getLogTag(), "PaymentHelper.retrievePaymentFlowMode success!");
                    if (data != null) {
                        RecordTool.saveAppInitConfig(CPApplication.getAppContext(), data);

                        String flowMode;
                        if (isRemoveOtpMode(data.initConfigurations())) {
                            CPLog.debugWithValue(getLogTag(), "PaymentHelper.retrievePaymentFlowMode remove otp mode is TRUE");
                            flowMode = "1";
                        } else {
                            CPLog.debugWithValue(getLogTag(), "PaymentHelper.retrievePaymentFlowMode remove otp mode is FALSE");
                            flowMode = "0";
                        }
                        if (flowModeListener != null) {
                            flowModeListener.onPaymentFlowModeRetrieved(flowMode);
                        }
                    } else {
                        if (flowModeListener != null) {
                            flowModeListener.onRetrieveFailed(null, null);
                        }
                    }
                }

                @Override
                public void onError(int statusCode, JSONObject errorResponse, String message, Throwable throwable) {
                    CPLog.debugWithValue(getLogTag(), "PaymentHelper.retrievePaymentFlowMode success!");
                    if (flowModeListener != null) {
                        flowModeListener.onRetrieveFailed(null, message);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPaymentFlowMode(String paymentFlowMode) {
        PaymentHelper.paymentFlowMode = paymentFlowMode;
    }

    public static void setSecondaryPaymentFlowMode(String secondaryPaymentFlowMode) {
        PaymentHelper.secondaryPaymentFlowMode = secondaryPaymentFlowMode;
    }

    /**
     * Outside IndiHome, NordeRia and FirstMedia, this returns "0" whatever mode was set.
     */
    public static String getPaymentFlowMode() {
        String currentMode = "0";
        if (FeatureModule.isIndiHomeOrNordeRia() || DeviceRecognizer.isFirstMedia()) {
            currentMode = paymentFlowMode;
        }
        return currentMode;
    }

    /**
     * Returns the stored secondary mode only on IndiHome or NordeRia, and an empty string
     * otherwise.
     */
    public static String getSecondaryPaymentFlowMode() {
        String currentMode = "";
        if (FeatureModule.isIndiHomeOrNordeRia()) {
            currentMode = secondaryPaymentFlowMode;
        }
        return currentMode;
    }

    public static boolean shouldShowIndihomeReminder(final InitConfigurations initConfigurations) {
        return isIndihomeTvodReminderEnabled(initConfigurations);
    }

    // The popup is shown at most 3 times and not more often than once a day.
    public static boolean shouldShowPopup() {
        boolean shouldShow = false;

        //check cache
        if (Hawk.isBuilt()) {
            // If Hawk is not built the popup is never offered. With no stored values the count is
            // 0 and the last time is 0, so the first check passes. The gap must be strictly more
            // than 86,400,000 ms (24 hours): shown 2 times and last 25 hours ago gives true, while
            // exactly 24 hours ago gives false. Once the count reaches 3 the method always returns
            // false.
            int popCount = Hawk.get(KEY_HAWK_POP_COUNT, 0);
            if (popCount < 3) {
                long lastShowTimeMillis = Hawk.get(KEY_HAWK_POP_TIME_MILLIS, 0l);
                if (System.currentTimeMillis() - lastShowTimeMillis > 24 * 60 * 60 * 1000) {
                    shouldShow = true;
                }
            }
        }

        return shouldShow;
    }

    /**
     * Builds one status entry for every pair of current order and requested plan id, not one entry
     * per plan. An entry is SUSPENDED or INPROGRESS when the order's price plan id matches, and
     * INACTIVE otherwise. For example, two orders and planIds [A, B], with the first order active
     * on A and the second on another plan, give four entries: A INPROGRESS, B INACTIVE, A
     * INACTIVE, B INACTIVE. No orders gives an empty list.
     */
    public static void fetchPlanOrdersStatus(final OnPlanOrdersStatusListener statusListener, final List<String> planIds) {
        ServiceGenerator.createService(PaymentApiService.class).getMyCurrentOrder().enqueue(new CompatibleApiResponseCallback<List<Order>>() {
            @Override
            public void onSuccess(List<Order> orderList) {
                List<SvodPlanOrderStatus> statusList = new ArrayList<>();
                for (Order order : orderList) {
                    String pricePlanId = order.svodPricePlanId;
                    for (String planId : planIds) {
                        SvodPlanOrderStatus status = new SvodPlanOrderStatus();
                        status.planId = planId;

                        // TextUtils.equals treats two nulls as equal, so an order with a null
                        // price plan id matches a null entry in planIds.
                        if (TextUtils.equals(pricePlanId, planId)) {
                            if (OrderModelUtils.isOrderSuspended(order)) {
                                status.status = "SUSPENDED";
                            } else {
                                status.status = "INPROGRESS";
                            }
                        } else {
                            status.status = "INACTIVE";
                        }
                        statusList.add(status);
                    }
                }

                if (statusListener != null) {
                    statusListener.onPlanOrdersStatusLoaded(statusList);
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String message, Throwable throwable) {
                if (statusListener != null) {
                    statusListener.onPlanOrdersStatusFailed();
                }
            }
        });
    }


    /**
     * Must be called each time the popup is shown, otherwise shouldShowPopup keeps returning true.
     * It stores the incremented count and the current time, and stores nothing if Hawk is not
     * built.
     */
    public static void recordPopupShown() {
        if (Hawk.isBuilt()) {
            int popCount = Hawk.get(KEY_HAWK_POP_COUNT, 0);
            popCount ++;
            Hawk.put(KEY_HAWK_POP_COUNT, popCount);
            Hawk.put(KEY_HAWK_POP_TIME_MILLIS, System.currentTimeMillis());
        }
    }

    /**
     * Without a promotion code, it creates the order, applies the empty code to it, then queries
     * the payment result. With a code, it validates the code, creates the order, calculates the
     * discounted price, then lets verifyPaymentPrice either query the result at price 0 or fail.
     * Each step starts only from the previous step's success callback, so the order exists before
     * a code is applied or priced. Failures from validation, order creation and code application
     * reach listener.onPaymentFailed with an empty order id.
     */
    public static void startPayment(final Context context, final String planCode,
                                    final String orderProductId, final String promotionCode,
                                    final OnPaymentResultListener listener) {
        if (TextUtils.isEmpty(promotionCode)) {
            createOrder(context, planCode, orderProductId, new OnOrderCreationListener() {
                @Override
                public void onOrderCreated(final String orderId) {
                    API.applyPromotionCode(context, promotionCode, orderId, new APITool.OnJsonSuccessListener() {
                        @Override
                        public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                            queryPaymentResult(context, orderId, promotionCode, listener);
                        }
                    }, new APITool.OnFailureListener() {
                        @Override
                        public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String message) throws JSONException {
                            if (listener != null) {
                                String statusCodeString = response != null ? response.optString("code") : "";
                                listener.onPaymentFailed("", statusCodeString, message);
                            }
                        }
                    });
                }

                @Override
                public void onOrderCreationFailed(int statusCode, JSONObject errorResponse, String message) {
                    if (listener != null) {
                        String statusCodeString = errorResponse != null ? errorResponse.optString("code") : "";
                        listener.onPaymentFailed("", statusCodeString, message);
                    }
                }
            });
        } else {
            loadPromotionCodePaymentInfo(context, planCode, orderProductId, promotionCode, new OnPaymentResultListener() {
                @Override
                public void onPaymentSuccess(String paymentResultInfo) {
                    createOrder(context, planCode, orderProductId, new OnOrderCreationListener() {
                        @Override
                        public void onOrderCreated(String orderId) {
                            calculatePrice(context, orderId, promotionCode, new OnCalculatePriceListener() {
                                @Override
                                public void onPriceCalculated(String orderId, int price) {
                                    verifyPaymentPrice(context, orderId, promotionCode, price, listener);
                                }
                            });
                        }

                        @Override
                        public void onOrderCreationFailed(int statusCode, JSONObject errorResponse, String message) {
                            if (listener != null) {
                                String statusCodeString = errorResponse != null ? errorResponse.optString("code") : "";
                                listener.onPaymentFailed("", statusCodeString, message);
                            }
                        }
                    });

                }

                @Override
                public void onPaymentFailed(String orderId, String code, String message) {
                    if (listener != null) {
                        // The order id from the inner failure is replaced with an empty string.
                        listener.onPaymentFailed( "", code, message);
                    }
                }
            });
        }
    }

}
