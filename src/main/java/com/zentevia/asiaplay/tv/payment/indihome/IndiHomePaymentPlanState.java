/*
 * Runs the plan-selection step. proceed fetches the price plans for the current media and account
 * on a background thread, stores them in the context and hands them to the listener on the main
 * thread. loadPricePlans blocks on a request for all plans. Then, depending on the payment flow
 * mode, it makes a second request for one SVOD plan, which replaces the whole SVOD list. Each
 * request is a Callable returning a CommonResponse with a success flag, the data and an APIError.
 * goForward records as the context's return url whether an SVOD or a TVOD plan was picked, then
 * switches to the next state.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.PricePlansInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentState;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class IndiHomePaymentPlanState extends PaymentPlanState {

    public IndiHomePaymentPlanState(PaymentContext context) {
        super(context);
    }

    @Override
    public void proceed() {
        CPLog.debugWithClass(getClass(), "goPaymentStateProcess");
        // The plans reach the listener asynchronously, and proceed itself returns at once.
        fetchPricePlans(context.getMediaId(), RecordTool.getUserAccountId(CPApplication.getAppContext()));
    }

    @Override
    public void goBackward() {
        CPLog.debugWithClass(getClass(), "goBackwardState");
        PaymentState previousPaymentState = context.getPreviousState(getStateClass());
        if (previousPaymentState != null) {
            CPLog.debugWithClass(getClass(), "goBackwardState, previousPaymentState: " +
                    previousPaymentState.getClass().getSimpleName());
            context.switchState(previousPaymentState);
        } else {
            CPLog.debugWithClass(getClass(), "goBackwardState failed, previousPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
        }
    }

    @Override
    public void goForward(Bundle data) {
        CPLog.debugWithClass(getClass(), "goForwardState");
        PaymentState nextPaymentState = context.getNextState(getStateClass());
        // This check comes first, so a missing next state leaves the return url unchanged.
        if (nextPaymentState == null) {
            CPLog.debugWithClass(getClass(), "goForwardState, nextPaymentState == null");
            context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
            return;
        }
        // A non-empty pricePlanId sets "svodPlan". Failing that, a non-empty media id sets
        // "tvodPlan". With null data or neither value, the return url stays as it was. These are
        // the values the method state's proceed compares when choosing its plan list.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getString("pricePlanId"))) {
                context.setReturnUrl("svodPlan");
            } else if (!TextUtils.isEmpty(context.getMediaId())) {
                context.setReturnUrl("tvodPlan");
            }
        }
        context.switchState(nextPaymentState);
    }

    public void fetchPricePlans(final String videoId, final String userId) {
        // The Handler is bound to the main looper, so the listener calls below run on the main
        // thread. The blocking network work runs on the executor's single worker thread.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        //Using the runnable method
        executorService.execute(() -> {
            try {
                // loadPricePlans blocks this worker thread until its requests have finished.
                final CommonResponse<PricePlansInfo> result = loadPricePlans(videoId, userId);
                //this code will be executed on main thread
                mHandler.post(() -> {
                    // The plans are stored in the context before the listener is told, so later
                    // states can read them from there.
                    if (result.success) {
                        CPLog.debugWithClass(getClass(), "getPricePlansWithUserId succeed, userId: " +
                                userId + ", videoId: " + videoId);
                        context.setPricePlansInfo(result.data);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("priceplaninfo", result.data);
                        bundle.putString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", context.
                                getRequestPayType());
                        context.getStateListener().onStateEntered(getStateClass(), bundle);
                    } else {
                        APIError error = result.error;
                        CPLog.debugWithClass(getClass(), "getPricePlansWithUserId failed! " + result.error);
                        // CommonResponse starts with a fresh APIError, so error is normally
                        // non-null here. The checks still allow a null one, passing a null code
                        // and message.
                        context.getStateListener().onStateError(getStateClass(), error != null ? error.code : null,
                                error != null ? error.message : null, null);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        // shutdown only refuses new tasks. The task already passed to execute still runs to
        // completion, and the worker thread then ends.
        executorService.shutdown();
    }

    public CommonResponse<PricePlansInfo> loadPricePlans(String videoId, String userId) throws IOException, ExecutionException, InterruptedException {
        CommonResponse<PricePlansInfo> commonResponse = new CommonResponse<>();
        // Each request is submitted to this pool and awaited with get before the next one, so they
        // run one after another on pool threads while the calling thread blocks.
        ExecutorService executorService = Executors.newCachedThreadPool();
        Future<CommonResponse<PricePlansInfo>> pricePlansFuture = getPricePlansFuture(videoId, userId, executorService);
        // getPricePlansFuture catches its own exceptions. A failed request therefore comes back as
        // success false with the default APIError rather than as an ExecutionException.
        CommonResponse<PricePlansInfo> pricePlansResponse = pricePlansFuture.get();
        if (pricePlansResponse.success) {
            PricePlansInfo pricePlansInfo = pricePlansResponse.data;
            commonResponse.success = true;
            commonResponse.data = pricePlansInfo;
            String secondaryPlanId = "";
            String paymentFlowMode = PaymentHelper.getPaymentFlowMode();
            List<STVodPricePlansItem> plansItemList = pricePlansInfo.svodPricePlans();
            // The replacement is only tried when the first response holds a non-empty SVOD list.
            // With no SVOD plans the flow mode has no effect.
            if (plansItemList != null && plansItemList.size() > 0) {
                try {
                    // Modes "1" and "2" each fetch a fixed plan id, and mode "3" takes the plan id
                    // from PaymentHelper.getSecondaryPaymentFlowMode(). Any other value, including
                    // null, keeps the list as fetched. For example, mode "2" with three SVOD plans
                    // and a successful fetch leaves a list of exactly one plan.
                    if ("1".equalsIgnoreCase(paymentFlowMode)) {
                        secondaryPlanId = "IndiHomeY2Lovers.ID";
                        Future<CommonResponse<STVodPricePlansItem>> planItemFuture = getSvodPlanFuture(secondaryPlanId, executorService);
                        CommonResponse<STVodPricePlansItem> planResponse = planItemFuture.get();
                        if (planResponse.success) {
                            STVodPricePlansItem pricePlansItem = planResponse.data;
                            // The list returned by svodPricePlans() is cleared and given the one
                            // fetched plan. A failed plan response leaves it untouched.
                            plansItemList.clear();
                            plansItemList.add(pricePlansItem);
                        }
                    } else if ("2".equalsIgnoreCase(paymentFlowMode)) {
                        secondaryPlanId = "ih.loverb1g3.r.id";
                        Future<CommonResponse<STVodPricePlansItem>> planItemFuture = getSvodPlanFuture(secondaryPlanId, executorService);
                        CommonResponse<STVodPricePlansItem> planResponse = planItemFuture.get();
                        if (planResponse.success) {
                            STVodPricePlansItem pricePlansItem = planResponse.data;
                            plansItemList.clear();
                            plansItemList.add(pricePlansItem);
                        }
                    } else if (TextUtils.equals("3", paymentFlowMode)) {
                        final String planId = PaymentHelper.getSecondaryPaymentFlowMode();
                        Future<CommonResponse<STVodPricePlansItem>> planItemFuture = getSvodPlanFuture(planId, executorService);
                        CommonResponse<STVodPricePlansItem> planResponse = planItemFuture.get();
                        if (planResponse.success) {
                            STVodPricePlansItem pricePlansItem = planResponse.data;
                            plansItemList.clear();
                            plansItemList.add(pricePlansItem);
                        }
                    }
                } catch (Exception e) {
                    // keep the original plan list when the replacement plan cannot be loaded
                }
            }
        } else {
            // On failure success stays false and the first request's error is passed on to the
            // caller.
            commonResponse.error = pricePlansResponse.error;
        }
        // Both futures have finished by now, so shutdown just lets the pool's threads end.
        executorService.shutdown();
        return commonResponse;
    }

    /**
     * Carries a result from a worker callable back to its caller. success defaults to false and
     * error starts as an empty APIError, so a response whose fields were never set reads as a
     * failure.
     */
    public static class CommonResponse<T> {
        public boolean success;
        public T data;
        public APIError error;

        public CommonResponse() {
            error = new APIError();
        }
    }

    public Call<ApiResponse<PricePlansInfo>> getPricePlansCall(String userId, String videoId, String paymentMode) {
        return ServiceGenerator.createService(PaymentApiService.class).getPricePlansWithUserId(userId, videoId);
    }

    /**
     * Any exception while building or executing the request is logged and swallowed, and the
     * callable then returns its default failure response.
     */
    public final Future<CommonResponse<PricePlansInfo>> getPricePlansFuture(final String videoId, final String userId, ExecutorService executorService) {
        return executorService.submit(new Callable<CommonResponse<PricePlansInfo>>() {
            @Override
            public CommonResponse<PricePlansInfo> call() throws Exception {
                CommonResponse<PricePlansInfo> response = new CommonResponse<>();
                try {
                    Call<ApiResponse<PricePlansInfo>> call = getPricePlansCall(userId, videoId, context.getRequestPayType());
                    Response<ApiResponse<PricePlansInfo>> apiResponse = call.execute();
                    // A synchronous execute returns a non-2xx status instead of throwing. That
                    // case is handled by parsing the error body, which try-with-resources then
                    // closes.
                    if (apiResponse.isSuccessful()) {
                        response.success = true;
                        response.data = apiResponse.body().data;
                    } else {
                        response.success = false;
                        try (ResponseBody errBody = apiResponse.errorBody()) {
                            response.error = APIErrorUtils.parseErrorBody(errBody);
                        }
                    }
                } catch (Exception e) {
                    CPLog.errorWithThrowable("ERROR", e);
                }
                return response;
            }
        });
    }

    /**
     * 取得 SVOD 方案資訊
     */
    public final Future<CommonResponse<STVodPricePlansItem>> getSvodPlanFuture(final String planId, ExecutorService executorService) {
        // This callable has no catch. An exception from execute surfaces as an ExecutionException
        // at get, which loadPricePlans catches so the original SVOD list is kept.
        return executorService.submit(new Callable<CommonResponse<STVodPricePlansItem>>() {
            @Override
            public CommonResponse<STVodPricePlansItem> call() throws Exception {
                CommonResponse<STVodPricePlansItem> response = new CommonResponse<>();
                Call<ApiResponse<STVodPricePlansItem>> call = ServiceGenerator.
                        createService(PaymentApiService.class).getSvodPlan2(planId);
                Response<ApiResponse<STVodPricePlansItem>> apiResponse = call.execute();
                if (apiResponse.isSuccessful()) {
                    response.success = true;
                    response.data = apiResponse.body().data;
                } else {
                    response.success = false;
                    try (ResponseBody errBody = apiResponse.errorBody()) {
                        response.error = APIErrorUtils.parseErrorBody(errBody);
                    }
                }
                return response;
            }
        });
    }

}
