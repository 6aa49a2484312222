/*
 * Runs one payment flow on top of a context. createContext turns launch extras into a context
 * through the builder. setupStates installs a four-step state list and relays the context's state
 * events to the process listener as indexes. performAction creates an order with two chained
 * network calls and stores it on the context before signalling success. cancelPayment, resetState
 * and restoreState dereference the context without a check, so start() must have produced one
 * first, whereas performAction returns quietly when it is null.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.os.Bundle;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;
import com.zentevia.asiaplay.tv.payment.action.CreateOrderAction;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FirstMediaPaymentManager extends PaymentManager {
    public static final String TAG = FirstMediaPaymentManager.class.getSimpleName();

    public FirstMediaPaymentManager(PaymentProcessListener listener) {
        super(listener);
    }

    @Override
    public PaymentContext createContext(Bundle args) {
        // Defaults apply when args is null and, key by key, when an extra is missing: no video or
        // program, initial index -1, type "NONE", no promo code, flow count 0.
        int flowCount = 0;
        Video video = null;
        Program program = null;
        int upgradeType = -1;
        String purchaseType = "NONE";
        String promoCode = null;
        if (args != null) {
            video = args.getParcelable("video");
            program = args.getParcelable("program");
            upgradeType = args.getInt("PAYMENT_EXTRA_UPGRADE_TYPE", -1);
            purchaseType = args.getString("promotionType", "NONE");
            promoCode = args.getString("promotionCode", null);
            flowCount = args.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);
        }

        PaymentContext.Builder builder = new FirstMediaPaymentContext.Builder();
        builder.setVideo(video);
        builder.setProgram(program);
        // Extras and setters do not share names: the upgrade-type extra becomes the initial index,
        // promotionType the payment type, and the promotion-code-type extra the flow count.
        builder.setInitialIndex(upgradeType);
        builder.setPaymentType(purchaseType);
        builder.setPromoCode(promoCode);
        builder.setFlowCount(flowCount);
        PaymentContext paymentContext = builder.build();

        return paymentContext;
    }

    @Override
    public void setupStates(final PaymentContext paymentContext) {
        // This order sets the indexes the listener sees and matches getStateIndex: plan 0, method
        // 1, proceeding 2, confirmation 3. Changing one without the other misreports positions.
        List<Class> stateClazzList = new ArrayList<>();
        stateClazzList.add(PaymentPlanState.class);
        stateClazzList.add(PaymentMethodState.class);
        stateClazzList.add(PaymentProceedingState.class);
        stateClazzList.add(PaymentConfirmationState.class);

        // The relay reads the outer listener at each event and converts classes with
        // getStateIndex, so an unknown class arrives as -1.
        paymentContext.initStates(stateClazzList, new PaymentContext.PaymentStateListener() {

            @Override
            public void onStateEntered(Class currentStateClass, Bundle args) {
                CPLog.debugWithValue(TAG, "onStateChanged: " + currentStateClass.getSimpleName());
                if (listener != null) {
                    listener.onStateChanged(getStateIndex(currentStateClass), args);
                }
            }

            @Override
            public void onStateError(Class previousClazz, String errorTitle, String errorDetailMsg, JSONObject params) {
                CPLog.debugWithValue(TAG, "onStateProceedFailed: " + previousClazz.getSimpleName());
                if (listener != null) {
                    listener.onStateProceedFailed(getStateIndex(previousClazz), errorTitle, errorDetailMsg, params);
                }
            }

        });
        if (listener != null) {
            listener.onStatesReady(stateClazzList, true);
        }
    }

    @Override
    public int getCurrentStateIndex() {
        return context.getStateCount();
    }

    @Override
    public Order getOrder() {
        return context.getOrder();
    }

    @Override
    public void performAction(PaymentAction action, final PaymentActionCallback callback) {
        // Without a started context the action is dropped and the callback is never called.
        if (context == null) {
            return;
        }
        // Only CreateOrderAction is handled; other actions, or one with null params, also return
        // without a callback.
        if (action instanceof CreateOrderAction) {
            CreateOrderAction createOrderAction = (CreateOrderAction) action;
            if (createOrderAction.params != null) {
                final PaymentApiService service = ServiceGenerator.createService(PaymentApiService.class);
                service.initializeOrder(createOrderAction.params).enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {

                    @Override
                    public void onError(int code, JSONObject error, String message, Throwable throwable) {
                        CPLog.debugWithValue(TAG, "initializeOrder, onFailure");
                        if (callback != null)
                            callback.onFailure(APIErrorUtils.parseError(error));
                    }

                    @Override
                    public void onSuccess(PaymentInitializeOrderResult data) {
                        CPLog.debugWithValue(TAG, "initializeOrder, onSuccess");
                        PaymentInitializeOrderResult initializeOrderResult = data;
                        // An empty successful response counts as failure with a null APIError, so
                        // onFailure handlers must accept null.
                        if (initializeOrderResult == null) {
                            if (callback != null)
                                callback.onFailure(null);
                        } else {
                            // The id from initialisation is used to fetch the full Order, so the
                            // callback fires only after both calls complete.
                            String orderId = initializeOrderResult.orderId;
                            service.getOrderResult(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {

                                @Override
                                public void onError(int code, JSONObject error, String message, Throwable throwable) {
                                    CPLog.debugWithValue(TAG, "getOrderResult, onFailure");
                                    if (callback != null)
                                        callback.onFailure(APIErrorUtils.parseError(error));
                                }

                                @Override
                                public void onSuccess(Order data) {
                                    CPLog.debugWithValue(TAG, "getOrderResult, onSuccess");
                                    Order order = data;
                                    // Returning early keeps a null order from replacing the one
                                    // already on the context.
                                    if (order == null) {
                                        if (callback != null)
                                            callback.onFailure(null);
                                        return;
                                    }
                                    // Stored before onSuccess so the callback can read the order
                                    // from the context at once.
                                    context.setOrder(order);

                                    if (callback != null)
                                        callback.onSuccess();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    public void cancelPayment() {
        // Resets the context, then resumes it without a saved bundle; restoreState makes the same
        // resume call with a bundle.
        context.resetState(false);
        context.resume(null);
    }

    @Override
    public void resetState() {
        // Only stops the context; unlike cancelPayment it does not resume it.
        context.stop();
    }

    @Override
    public void restoreState(Bundle bundle) {
        context.resume(bundle);
    }
}
