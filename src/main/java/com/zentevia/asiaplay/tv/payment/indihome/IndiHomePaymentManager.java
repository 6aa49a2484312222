/*
 * Drives the IndiHome purchase. createContext turns the screen's Bundle extras into an
 * IndiHomePaymentContext. setupStates picks the OTP flow from the cached app config, registers the
 * four state classes and wires a listener that forwards state entries and errors to the
 * PaymentProcessListener by state index. performAction runs two network actions whose results
 * arrive asynchronously through a PaymentActionCallback that may be null. Creating an order calls
 * initializeOrder, then getOrderResult with the returned id, and stores the Order in the context;
 * the new-charge action stores the returned mobile as the binding token.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.IndiHomePaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.InitIndiHomeOrderResult;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.payment.PaymentConfirmationState;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.payment.PaymentMethodState;
import com.zentevia.asiaplay.tv.payment.PaymentPlanState;
import com.zentevia.asiaplay.tv.payment.PaymentProceedingState;
import com.zentevia.asiaplay.tv.payment.action.CreateOrderAction;
import com.zentevia.asiaplay.tv.payment.action.InitIndiHomeNewChargeAction;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndiHomePaymentManager extends PaymentManager {
    public IndiHomePaymentManager(PaymentProcessListener listener) {
        super(listener);
    }

    @Override
    public PaymentContext createContext(Bundle arguments) {
        // These defaults hold when arguments is null or a key is absent. Index -1 leads the
        // context into the complete payment mode.
        int flowCount = 0;
        Video video = null;
        int initialIndex = -1;
        String paymentType = "NONE";
        String promotionCode = null;
        Program program = null;

        if (arguments != null) {
            video = arguments.getParcelable("video");
            program = arguments.getParcelable("program");
            initialIndex = arguments.getInt("PAYMENT_EXTRA_UPGRADE_TYPE", -1);
            paymentType = arguments.getString("promotionType", "NONE");
            promotionCode = arguments.getString("promotionCode", null);
            flowCount = arguments.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);
        }

        // The setters only store values; the constructor run by build() may replace them, for
        // example index 101 replaces promoCode and clears video and program.
        IndiHomePaymentContext.Builder builder = new IndiHomePaymentContext.Builder();
        builder.setVideo(video);
        builder.setProgram(program);
        builder.setInitialIndex(initialIndex);
        builder.setPaymentType(paymentType);
        builder.setPromoCode(promotionCode);
        builder.setFlowCount(flowCount);

        return builder.build();
    }

    @Override
    public void setupStates(PaymentContext context) {
        // Keep-OTP is used when no app config is cached.
        boolean isRemoveOtpMode = false;
        AppInitializedConfig appInitializedConfig = RecordTool.getAppInitConfig(CPApplication.getAppContext());
        if (appInitializedConfig != null) {
            isRemoveOtpMode = PaymentHelper.isRemoveOtpMode(appInitializedConfig.initConfigurations());
        }

        // This ordered list is what initStates and onStatesReady receive.
        List<Class> states = new ArrayList<>();
        states.add(PaymentPlanState.class);
        states.add(PaymentMethodState.class);
        states.add(PaymentProceedingState.class);
        states.add(PaymentConfirmationState.class);

        // otpFlow must be set before initStates, which reads it to choose the method and
        // proceeding state classes.
        if (isRemoveOtpMode) {
            CPLog.debugWithClass(getClass(), "RetrievePaymentFlowMode remove otp mode is TRUE");
            context.setOtpFlow("payment_flow_remove_otp");
        } else {
            CPLog.debugWithClass(getClass(), "RetrievePaymentFlowMode remove otp mode is FALSE");
            context.setOtpFlow("payment_flow_keep_otp");
        }

        context.initStates(states, new PaymentContext.PaymentStateListener() {
            @Override
            public void onStateEntered(Class stateClass, Bundle bundle) {
                CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "onStateChanged: " + stateClass.getSimpleName());
                // Both static getters read the same listener field; when it is null, events are
                // only logged.
                if (getListenerForStateCheck(IndiHomePaymentManager.this) != null) {
                    getListenerForStateChange(IndiHomePaymentManager.this).onStateChanged(getStateIndex(stateClass), bundle);
                }
            }

            @Override
            public void onStateError(Class stateClass, String message, String errorCode, JSONObject response) {
                CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "onStateProceedFailed: " + stateClass.getSimpleName());
                if (getListenerForProceedCheck(IndiHomePaymentManager.this) != null) {
                    // The state class is turned into an index before being passed on, so the
                    // process listener sees positions, not classes.
                    getListenerForProceedFailed(IndiHomePaymentManager.this).onStateProceedFailed(getStateIndex(stateClass), message, errorCode, response);
                }
            }
        });

        if (listener != null) {
            // All four classes are reported even in remove-OTP mode, where the context registers
            // no proceeding state.
            listener.onStatesReady(states, true);
        }
    }

    @Override
    public Order getOrder() {
        return context.getOrder();
    }

    @Override
    public int getCurrentStateIndex() {
        return context.getStateCount();
    }

    @Override
    public void restoreState(Bundle data) {
        context.resume(data);
    }

    @Override
    public void resetState() {
        context.stop();
    }

    @Override
    public void performAction(PaymentAction action, PaymentActionCallback actionCallback) {
        // Actions that arrive before a context exists are dropped without calling the callback.
        if (context == null) {
            return;
        }
        if (action instanceof CreateOrderAction) {
            CreateOrderAction createOrderAction = (CreateOrderAction) action;
            // With null params nothing is sent and the callback never fires.
            if (createOrderAction.params != null) {
                // Initialize the order, then fetch it by its id
                final PaymentApiService paymentApi = ServiceGenerator.createService(PaymentApiService.class);
                paymentApi.initializeOrder(createOrderAction.params).enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
                    @Override
                    public void onSuccess(PaymentInitializeOrderResult result) {
                        CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "initializeOrder, onSuccess");
                        // A null response body counts as failure with a null error.
                        if (result == null) {
                            if (actionCallback != null) {
                                actionCallback.onFailure(null);
                            }
                            return;
                        }
                        final String orderId = result.orderId;
                        // The second request is made only after the first succeeds, using its
                        // order id.
                        paymentApi.getOrderResult(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {
                            @Override
                            public void onSuccess(Order order) {
                                CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "getOrderResult, onSuccess");
                                if (order == null) {
                                    if (actionCallback != null) {
                                        actionCallback.onFailure(null);
                                    }
                                    return;
                                }
                                // The order is stored before onSuccess, so the callback can read
                                // it through getOrder().
                                getPaymentContext(IndiHomePaymentManager.this).setOrder(order);

                                if (actionCallback != null) {
                                    actionCallback.onSuccess();
                                }
                            }

                            @Override
                            public void onError(int statusCode, JSONObject errorResponse, String errorResponseRaw, Throwable t) {
                                CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "getOrderResult, onFailure");
                                if (actionCallback != null) {
                                    // A failure of either request is reported through the same
                                    // callback with the error parsed from the response JSON.
                                    actionCallback.onFailure(APIErrorUtils.parseError(errorResponse));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorResponse, String errorResponseRaw, Throwable t) {
                        CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "initializeOrder, onFailure");
                        if (actionCallback != null) {
                            actionCallback.onFailure(APIErrorUtils.parseError(errorResponse));
                        }
                    }
                });
            }
        } else if (action instanceof InitIndiHomeNewChargeAction) {
            InitIndiHomeNewChargeAction initAction = (InitIndiHomeNewChargeAction) action;
            if (initAction.params != null) {
                // These checks run before any request: a missing order id gives NOT_FOUND_ORDER,
                // then a missing phone gives NOT_FOUND_CELL_PHONE, and the first failing check
                // wins.
                if (TextUtils.isEmpty(initAction.params.orderId)) {
                    APIError apiError = new APIError();
                    apiError.code = "NOT_FOUND_ORDER";
                    if (actionCallback != null) {
                        actionCallback.onFailure(apiError);
                    }
                    return;
                }
                if (TextUtils.isEmpty(initAction.params.cellphone)) {
                    APIError apiError = new APIError();
                    apiError.code = "NOT_FOUND_CELL_PHONE";
                    if (actionCallback != null) {
                        actionCallback.onFailure(apiError);
                    }
                    return;
                }

                IndiHomePaymentApiService paymentApi = ServiceGenerator.createService(IndiHomePaymentApiService.class);
                paymentApi.initIndiHomeOrder(initAction.params).enqueue(new CompatibleApiResponseCallback<InitIndiHomeOrderResult>() {
                    @Override
                    public void onSuccess(InitIndiHomeOrderResult result) {
                        if (result == null) {
                            if (actionCallback != null) {
                                actionCallback.onFailure(null);
                            }
                            return;
                        }
                        CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "initIndiHomeOrder, onSuccess");

                        // A reply without a mobile number is reported like a missing phone.
                        if (TextUtils.isEmpty(result.mobile)) {
                            APIError apiError = new APIError();
                            apiError.code = "NOT_FOUND_CELL_PHONE";
                            if (actionCallback != null) {
                                actionCallback.onFailure(apiError);
                            }
                            return;
                        }

                        // The returned mobile is saved as the context's binding token before
                        // success is signalled.
                        getPaymentContextForInit(IndiHomePaymentManager.this).setBindingToken(result.mobile);

                        if (actionCallback != null) {
                            actionCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int statusCode, JSONObject errorResponse, String errorResponseRaw, Throwable t) {
                        CPLog.debugWithClass(IndiHomePaymentManager.this.getClass(), "initIndiHomeOrder, onFailure");
                        APIError error = APIErrorUtils.parseError(errorResponse);
                        // Map server error codes to payment error codes
                        if (error != null) {
                            // Server code 850107 or 850108 reaches the callback as
                            // PURCHASING_BE_BLOCKED, and 850112 as USER_NOT_BEEN_VERIFIED. Other
                            // codes pass unchanged, and a null parse result is passed on as null.
                            if (TextUtils.equals(error.code, "850107") || TextUtils.equals(error.code, "850108")) {
                                error.code = "PURCHASING_BE_BLOCKED";
                            } else if (TextUtils.equals(error.code, "850112")) {
                                error.code = "USER_NOT_BEEN_VERIFIED";
                            }
                        }
                        if (actionCallback != null) {
                            actionCallback.onFailure(error);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void cancelPayment() {
        // Resets the context first, then resumes it with no saved data.
        context.resetState(false);
        context.resume(null);
    }

    /**
     * These static accessors return the manager's listener or context field; the anonymous
     * callbacks above reach those fields through them.
     */
    public static PaymentProcessListener getListenerForStateCheck(IndiHomePaymentManager m) {
        return m.listener;
    }

    public static PaymentProcessListener getListenerForStateChange(IndiHomePaymentManager m) {
        return m.listener;
    }

    public static PaymentProcessListener getListenerForProceedCheck(IndiHomePaymentManager m) {
        return m.listener;
    }

    public static PaymentProcessListener getListenerForProceedFailed(IndiHomePaymentManager m) {
        return m.listener;
    }

    public static PaymentContext getPaymentContext(IndiHomePaymentManager m) {
        return m.context;
    }

    public static PaymentContext getPaymentContextForInit(IndiHomePaymentManager m) {
        return m.context;
    }
}
