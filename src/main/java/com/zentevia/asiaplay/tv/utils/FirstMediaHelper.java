/*
 * Checks whether a promotional plan offer is available to the signed-in user and runs the
 * order-payment flow against the payment API. The availability check runs on a new background
 * thread. That thread makes three blocking requests through a thread pool, each waited on before
 * the next, in this order: profile, plan lookup, order history. The result is posted to the main
 * looper. The payment flow chains asynchronous Retrofit callbacks: optional promotion validation,
 * order creation, order fetch, optional price calculation, promotion update, then a confirm or
 * zero-price call. Every step reports failure through the same OnPaymentResultListener.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.PaymentInitializeOrderParams;
import com.zentevia.asiaplay.cloud.apiparam.PromotionCodeParam;
import com.zentevia.asiaplay.cloud.apiparam.ZeroOderParam;
import com.zentevia.asiaplay.cloud.apiservice.FirstMediaApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentCalculatePriceResult;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.PaymentSvodPlan;
import com.zentevia.asiaplay.cloud.model.PromoCodeValidationResult;
import com.zentevia.asiaplay.cloud.modelutils.ProfileUtils;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class FirstMediaHelper {
    public static String twoMonthFreeAvailableKey = "KEY_IS_TWO_MONTH_FREE_AVAIABLE";

    /**
     * Runs the check off the caller's thread because every helper it uses blocks on Future.get.
     * The listener receives its single onResult call on the main thread through the handler.
     */
    public static void checkTwoMonthFreeAvailable(OnTwoMonthFreeAvailableListener listener) {
        // The handler is bound to the main looper, so the result is delivered on the UI thread
        // whichever thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        (new Thread(new Runnable() {
            @Override
            public void run() {
                boolean available = false;
                // The pool has three threads, but each helper waits for its own task before
                // returning, so the three requests still run one after another.
                ExecutorService executor = Executors.newFixedThreadPool(3);
                boolean isBasic = isMemberAccountActive(executor);
                PaymentSvodPlan plan = null;
                // Only accounts that ProfileUtils treats as basic go further; any other account,
                // or a failed profile request, reports false with a null plan.
                if (isBasic) {
                    plan = fetchSvodPlan(executor, "fm.lover2mf.r.id");
                    // If the plan lookup fails, available stays false and the plan is null. With a
                    // plan, availability is the inverse of the order history; a failed history
                    // request yields false there, which is reported here as available.
                    if (plan != null) {
                        boolean hasOrder = hasOrderInHistory(executor, "fm.lover2mf.r.id");
                        available = !hasOrder;
                    }
                }
                // The plan can be non-null while available is false, which is the case where the
                // plan exists but an order for it is already on record.
                handler.post(new OnTwoMonthFreeAvailableListenerRunnable(available, plan, listener));
            }
        })).start();
    }

    /**
     * Carries the computed values from the worker thread to the main thread; they are fixed at
     * construction and only read in run.
     */
    public static class OnTwoMonthFreeAvailableListenerRunnable implements Runnable {
        public boolean available;
        public OnTwoMonthFreeAvailableListener listener;
        public PaymentSvodPlan plan;

        public OnTwoMonthFreeAvailableListenerRunnable(boolean available, PaymentSvodPlan plan,
                                                       OnTwoMonthFreeAvailableListener listener) {
            this.available = available;
            this.listener = listener;
            this.plan = plan;
        }

        @Override
        public void run() {
            // A null listener is tolerated and the result is simply dropped.
            if (listener != null)
                listener.onResult(available, plan);
        }
    }

    public interface OnTwoMonthFreeAvailableListener {
        void onResult(boolean available, PaymentSvodPlan plan);
    }

    /**
     * Submits a blocking order-history request to the executor and waits for it, so the calling
     * thread is held until the response arrives. Returns true only when the response succeeds and
     * its data is true. A non-success response, an interrupt or an exception in the task all
     * produce false.
     */
    public static boolean hasOrderInHistory(ExecutorService executor, final String productCode) {
        Future<FutureResult<Boolean>> future = executor.submit(new Callable<FutureResult<Boolean>>() {
            @Override
            public FutureResult<Boolean> call() throws Exception {
                FutureResult<Boolean> result;
                Response<ApiResponse<Boolean>> response = ServiceGenerator.createService(PaymentApiService.class)
                        .checkOrderExistInHosory(productCode).execute();
                if (response.isSuccessful()) {
                    Boolean exist = response.body().data;
                    // Null data is treated as no order: null gives false, Boolean.TRUE gives true.
                    boolean hasExist = exist != null && exist;
                    // The return below reads only value, so the success flag set here does not
                    // change the outcome.
                    result = new FutureResult<>(hasExist, hasExist);
                } else {
                    result = new FutureResult<>(false);
                }
                return result;
            }
        });
        FutureResult<Boolean> result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            result = new FutureResult<>(e);
        } catch (ExecutionException e) {
            result = new FutureResult<>(e.getCause());
        }
        // The null checks cover the interrupt and exception paths, where value is left null.
        return result != null && result.value != null && result.value;
    }

    /**
     * Blocking plan lookup with the same submit-and-wait pattern. Returns the plan from a
     * successful response, which may itself be null if the body has no data, and null on any
     * failure.
     */
    public static PaymentSvodPlan fetchSvodPlan(ExecutorService executor, final String planId) {
        Future<FutureResult<PaymentSvodPlan>> future = executor.submit(new Callable<FutureResult<PaymentSvodPlan>>() {
            @Override
            public FutureResult<PaymentSvodPlan> call() throws Exception {
                FutureResult<PaymentSvodPlan> result;
                Response<ApiResponse<PaymentSvodPlan>> response = ServiceGenerator.createService(PaymentApiService.class)
                        .getSvodPlan(planId).execute();
                if (response.isSuccessful()) {
                    PaymentSvodPlan plan = response.body().data;
                    result = new FutureResult<>(plan, true);
                } else {
                    result = new FutureResult<>(false);
                }
                return result;
            }
        });
        FutureResult<PaymentSvodPlan> result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            result = new FutureResult<>(e);
        } catch (ExecutionException e) {
            result = new FutureResult<>(e.getCause());
        }
        // A failed or interrupted call gives success false, so null is returned instead of a
        // partial value.
        return result != null && result.success ? result.value : null;
    }

    /**
     * Blocking profile lookup. Returns true only when the request succeeds and
     * ProfileUtils.isBasicProfile accepts the returned accountStatus.
     */
    public static boolean isMemberAccountActive(ExecutorService executor) {
        Future<FutureResult<Me>> future = executor.submit(new Callable<FutureResult<Me>>() {
            @Override
            public FutureResult<Me> call() throws Exception {
                FutureResult<Me> result;
                Response<ApiResponse<Me>> response = ServiceGenerator.createService(ProfileInfoApiService.class).getMe().execute();
                if (response.isSuccessful()) {
                    Me me = response.body().data;
                    result = new FutureResult<>(me, true);
                } else {
                    result = new FutureResult<>(null, false);
                }
                return result;
            }
        });
        FutureResult<Me> result = null;
        try {
            result = future.get();
        } catch (InterruptedException e) {
            // The result stays null on this path, so the method returns false.
            e.printStackTrace();
        } catch (ExecutionException e) {
            result = new FutureResult<>(e.getCause());
        }
        // Short-circuit order matters: accountStatus is read only after success has been confirmed
        // true.
        return result != null && result.success && ProfileUtils.isBasicProfile(result.value.accountStatus);
    }

    /**
     * Pairs a value with a success flag so each blocking helper can hand back either outcome
     * through one Future type.
     */
    public static class FutureResult<T> {
        public T value;
        public boolean success;

        public FutureResult(T value, boolean success) {
            this.value = value;
            this.success = success;
        }

        /**
         * The value stays at its default of null.
         */
        public FutureResult(boolean success) {
            this.success = success;
        }

        /**
         * Failure constructor. The throwable is not stored, so callers see only success false and
         * a null value.
         */
        public FutureResult(Throwable t) {
            this.value = null;
            this.success = false;
        }
    }

    /**
     * The arguments to onFailure may be null. The orderId is null when the failure happens before
     * an order exists, errorCode is null when the error body yields no parsed code, and all three
     * are null for local checks such as missing ids.
     */
    public interface OnPaymentResultListener {
        void onSuccess(String orderId);

        void onFailure(String orderId, String errorCode, String message);
    }

    /**
     * On API 26 and above the id comes from the Android ID for the application context; below that
     * it comes from the device serial number.
     */
    public static String getDeviceId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context appContext = CPApplication.getInstance().getApplicationContext();
            return DeviceRecognizer.resolveAndroidId(appContext);
        } else {
            return DeviceRecognizer.getSerialNumber();
        }
    }

    /**
     * Creates an order for the SVOD plan or the movie; when a promotion code is given it is
     * validated first and the discounted price is calculated before it is applied.
     */
    public static void startOrderPayment(String svodPricePlanId, String movieId,
                                         String promotionCode, OnPaymentResultListener listener) {
        // A single service instance is reused by every nested callback in this flow.
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        // Even without a code, the flow still ends in applyPromotionCode with the empty code. That
        // way the price-based confirm or zero-order step runs in both branches.
        if (TextUtils.isEmpty(promotionCode)) {
            // With neither id there is nothing to order, so failure is reported without any
            // request.
            if (TextUtils.isEmpty(movieId) && TextUtils.isEmpty(svodPricePlanId)) {
                listener.onFailure(null, null, null);
            } else {
                PaymentInitializeOrderParams param = new PaymentInitializeOrderParams();
                param.movieId = movieId;
                param.svodPricePlanId = svodPricePlanId;
                // Both ids are copied as given, so either may be empty when the other identifies
                // the purchase.
                paymentApiService.initializeOrder(param)
                        .enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
                            @Override
                            public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                                // The error code is parsed from the JSON error body; when parsing
                                // yields nothing, only the message is passed on.
                                APIError error = APIErrorUtils.parseError(json);
                                listener.onFailure(null, error != null ? error.code : null, message);
                            }

                            @Override
                            public void onSuccess(final PaymentInitializeOrderResult result) {
                                // A null body leaves no order id to fetch, so failure is reported
                                // with all nulls.
                                if (result != null) {
                                    paymentApiService.getOrderResult(result.orderId)
                                            .enqueue(new CompatibleApiResponseCallback<Order>() {
                                                @Override
                                                public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                                                    APIError error = APIErrorUtils.parseError(json);
                                                    listener.onFailure(result.orderId, error != null ? error.code : null, message);
                                                }

                                                @Override
                                                public void onSuccess(Order orderReuslt) {
                                                    if (orderReuslt != null) {
                                                        if (!TextUtils.isEmpty(orderReuslt.orderPrice)) {
                                                            // The price arrives as a string and is parsed as a
                                                            // whole decimal number, for example "15000" gives
                                                            // 15000. This value later decides between the
                                                            // confirm call and the zero-order call.
                                                            int orderPrice = Integer.parseInt(orderReuslt.orderPrice);
                                                            applyPromotionCode(orderReuslt.orderId,
                                                                    promotionCode, orderPrice, listener);
                                                        } else {
                                                            // An empty price string cannot decide the final
                                                            // step, so failure is reported with the known order
                                                            // id.
                                                            listener.onFailure(orderReuslt.orderId, null, null);
                                                        }
                                                    } else {
                                                        listener.onFailure(result.orderId, null, null);
                                                    }
                                                }
                                            });
                                } else {
                                    listener.onFailure(null, null, null);
                                }
                            }
                        });
            }
        } else {
            // This callback is shared by the SVOD and TVOD validation requests. The validation
            // result itself is not read; a successful response is enough to go on and create the
            // order.
            CompatibleApiResponseCallback<PromoCodeValidationResult> validationCallback = new CompatibleApiResponseCallback<PromoCodeValidationResult>() {
                @Override
                public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                    APIError error = APIErrorUtils.parseError(json);
                    listener.onFailure(null, error != null ? error.code : null, message);
                }

                @Override
                public void onSuccess(PromoCodeValidationResult result) {
                    // The order is created only after the code has been validated, so an invalid
                    // code never produces an order.
                    PaymentInitializeOrderParams param = new PaymentInitializeOrderParams();
                    param.movieId = movieId;
                    param.svodPricePlanId = svodPricePlanId;

                    paymentApiService.initializeOrder(param).enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
                        @Override
                        public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                            APIError error = APIErrorUtils.parseError(json);
                            listener.onFailure(null, error != null ? error.code : null, message);
                        }

                        @Override
                        public void onSuccess(PaymentInitializeOrderResult initResult) {
                            if (initResult != null) {
                                paymentApiService.getOrderResult(initResult.orderId).enqueue(
                                        new CompatibleApiResponseCallback<Order>() {
                                            @Override
                                            public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                                                APIError error = APIErrorUtils.parseError(json);
                                                listener.onFailure(null, error != null ? error.code : null, message);
                                            }

                                            @Override
                                            public void onSuccess(final Order order) {
                                                if (order != null) {
                                                    // The price used next comes from calculatePrice with
                                                    // the code applied, not from the order's listed
                                                    // price. For example, an order listed at 15000 with
                                                    // a code that brings it to 0 goes down the
                                                    // zero-order path.
                                                    paymentApiService.calculatePrice(order.orderId, promotionCode).enqueue(
                                                            new CompatibleApiResponseCallback<PaymentCalculatePriceResult>() {
                                                                @Override
                                                                public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                                                                    APIError error = APIErrorUtils.parseError(json);
                                                                    listener.onFailure(order.orderId, error != null ? error.code : null, message);
                                                                }

                                                                @Override
                                                                public void onSuccess(PaymentCalculatePriceResult calculatePriceResult) {
                                                                    // A null calculation result gives no price to decide
                                                                    // the final step, so failure is reported with the
                                                                    // order id.
                                                                    if (calculatePriceResult != null) {
                                                                        int price = calculatePriceResult.price;
                                                                        applyPromotionCode(order.orderId, promotionCode, price, listener);
                                                                    } else {
                                                                        listener.onFailure(order.orderId, null, null);
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    listener.onFailure(initResult.orderId, null, null);
                                                }
                                            }
                                        });
                            } else {
                                listener.onFailure(null, null, null);
                            }
                        }
                    });
                }
            };
            // When both ids are present, the SVOD plan id takes priority and the code is validated
            // against the plan rather than the movie.
            if (!TextUtils.isEmpty(svodPricePlanId)) {
                paymentApiService.validatePromotionCodeForSvod(promotionCode, svodPricePlanId)
                        .enqueue(validationCallback);
            } else if (!TextUtils.isEmpty(movieId)) {
                paymentApiService.validatePromotionCodeForTvod(promotionCode, movieId)
                        .enqueue(validationCallback);
            } else {
                // With neither id, failure is reported without any validation request.
                listener.onFailure(null, null, null);
            }
        }
    }

    /**
     * Thin entry point that delegates unchanged to updateOrderByPromotionCode.
     */
    public static void applyPromotionCode(final String orderId, String promotionCode, final int orderPrice,
                                          final OnPaymentResultListener listener) {
        FirstMediaHelper.updateOrderByPromotionCode(orderId, promotionCode, orderPrice, listener);
    }

    /**
     * Attaches the promotion code to the order, then finishes according to the sign of orderPrice.
     * A positive price goes to the FirstMediaApiService confirm call and zero goes to the
     * zeroOrder call. A negative price reports failure with null arguments.
     */
    public static void updateOrderByPromotionCode(final String orderId, String promotionCode,
                                                  final int orderPrice, final OnPaymentResultListener listener) {
        // Without an order id nothing can be updated, so failure is reported at once and no
        // request is sent.
        if (TextUtils.isEmpty(orderId)) {
            listener.onFailure(null, null, null);
            return;
        }

        // A fresh service instance is created here, so this method also works when called on its
        // own outside startOrderPayment.
        final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
        paymentApiService.updateOrderByPromotionCode(orderId, new PromotionCodeParam(promotionCode))
                .enqueue(new CompatibleCallback<ResponseBody>() {
                    @Override
                    public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                        APIError error = APIErrorUtils.parseError(json);
                        listener.onFailure(orderId, error != null ? error.code : null, message);
                    }

                    @Override
                    public void onSuccess(ResponseBody result) {
                        // For example, 15000 goes to confirmFirstMediaOrder, 0 goes to zeroOrder,
                        // and -1 falls through to the final failure branch.
                        if (orderPrice > 0) {
                            ServiceGenerator.createService(FirstMediaApiService.class)
                                    .confirmFirstMediaOrder(orderId)
                                    .enqueue(new CompatibleCallback<Void>() {
                                        @Override
                                        public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                                            APIError error = APIErrorUtils.parseError(json);
                                            listener.onFailure(orderId, error != null ? error.code : null, message);
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            // Success is reported only after the final confirm
                                            // call has succeeded, not when the promotion update
                                            // succeeds.
                                            listener.onSuccess(orderId);
                                        }
                                    });
                        } else if (orderPrice == 0) {
                            paymentApiService.zeroOrder(orderId, new ZeroOderParam())
                                    .enqueue(new CompatibleCallback<ResponseBody>() {
                                        @Override
                                        public void onError(int statusCode, JSONObject json, String message, Throwable throwable) {
                                            APIError error = APIErrorUtils.parseError(json);
                                            listener.onFailure(orderId, error != null ? error.code : null, message);
                                        }

                                        @Override
                                        public void onSuccess(ResponseBody result) {
                                            // For a zero price, a successful zeroOrder call ends
                                            // the flow, and no confirm request is sent.
                                            listener.onSuccess(orderId);
                                        }
                                    });

                        } else {
                            // A negative price matches neither branch, so failure is reported
                            // without the order id.
                            listener.onFailure(null, null, null);
                        }
                    }
                });
    }
}
