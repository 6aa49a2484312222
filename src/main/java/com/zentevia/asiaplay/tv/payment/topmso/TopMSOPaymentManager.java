/*
 * Drives the TopMSO payment flow: it builds a TopMSOPaymentContext from the launch arguments,
 * loads the user's partners before the states can run, and performs order actions against the
 * payment API. setupStates must finish before the states exist. It wires in a state listener that
 * turns state classes into indexes for the manager's process listener. Creating an order chains
 * two requests and writes the order into the shared context only when both succeed. The partner
 * list loaded here is the one findPartnerByName searches.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.UserPartnerService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.PaymentInitializeOrderResult;
import com.zentevia.asiaplay.cloud.model.UserPartner;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.payment.PaymentManager;
import com.zentevia.asiaplay.tv.payment.action.CreateOrderAction;
import com.zentevia.asiaplay.tv.payment.action.UpdateOrderByPromotionCodeAction;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TopMSOPaymentManager extends PaymentManager {
    public final String logTag = TopMSOPaymentManager.class.getSimpleName();

    public TopMSOPaymentManager(PaymentProcessListener listener) {
        super(listener);
    }

    @Override
    public PaymentContext createContext(Bundle args) {
        // If args is null, or if a key is missing from it, the defaults apply: no video or
        // program, index -1, plan type NONE, no promotion code and flow count 0.
        Video video = null;
        Program program = null;
        int initialIndex = -1;
        String planType = "NONE";
        String promoCode = null;
        int flowCount = 0;

        if (args != null) {
            video = args.getParcelable("video");
            program = args.getParcelable("program");
            initialIndex = args.getInt("PAYMENT_EXTRA_UPGRADE_TYPE", -1);
            planType = args.getString("promotionType", "NONE");
            promoCode = args.getString("promotionCode", null);
            flowCount = args.getInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0);
        }

        // The TopMSO builder makes the result a TopMSOPaymentContext, which setupStates casts to
        // and findPartnerByName checks for.
        PaymentContext.Builder builder = new TopMSOPaymentContext.Builder();
        builder.setVideo(video);
        builder.setProgram(program);
        builder.setInitialIndex(initialIndex);
        builder.setPaymentType(planType);
        builder.setPromoCode(promoCode);
        builder.setFlowCount(flowCount);
        return builder.build();
    }

    @Override
    public void setupStates(PaymentContext paymentContext) {
        // Partners load asynchronously, and the states are created only in the success branch with
        // a non-null list, so callers must wait for onStatesReady before using the states.
        UserPartnerService userPartnerService = ServiceGenerator.createService(UserPartnerService.class);
        userPartnerService.getAllUserPartners().enqueue(new CompatibleApiResponseCallback<List<UserPartner>>() {
            @Override
            public void onSuccess(List<UserPartner> userPartnerList) {
                CPLog.debugWithValue(logTag, "getAllUserPartners success");
                if (userPartnerList != null) {
                    for (UserPartner userPartner : userPartnerList) {
                        CPLog.debugWithValue(logTag, "UserPartnerList id = " + userPartner.getPartnerUserId());
                        CPLog.debugWithValue(logTag, "UserPartnerList name = " + userPartner.getPartnerName());
                    }
                    ((TopMSOPaymentContext) paymentContext).setUserPartners(userPartnerList);
                    // initStates ignores its definitions argument, which is why null is passed.
                    // The listener maps each state class to an index through
                    // PaymentManager.getStateIndex before forwarding entries and errors.
                    paymentContext.initStates(null, new PaymentContext.PaymentStateListener() {
                        @Override
                        public void onStateEntered(Class stateClass, Bundle bundle) {
                            CPLog.debugWithValue(logTag, "onStateChanged: " + stateClass.getSimpleName());
                            if (listener != null) {
                                listener.onStateChanged(PaymentManager.getStateIndex(stateClass), bundle);
                            }
                        }

                        @Override
                        public void onStateError(Class stateClass, String errorCode, String errorMessage, JSONObject errorBody) {
                            CPLog.debugWithValue(logTag, "onStateProceedFailed: " + stateClass.getSimpleName());
                            if (listener != null) {
                                listener.onStateProceedFailed(PaymentManager.getStateIndex(stateClass), errorCode, errorMessage, errorBody);
                            }
                        }
                    });
                    if (listener != null) {
                        listener.onStatesReady(null, true);
                    }
                } else {
                    // A null list still reports ready with true, but initStates has not run, so no
                    // states are registered.
                    CPLog.debugWithValue(logTag, "getAllUserPartners success, but partner list is null");
                    if (listener != null) {
                        listener.onStatesReady(null, true);
                    }
                }
            }

            @Override
            public void onError(int httpCode, JSONObject responseBody, String apiCode, Throwable throwable) {
                CPLog.debugWithValue(logTag, "getAllUserPartners fail, error = " + apiCode);
                if (listener != null) {
                    // A failed lookup reports not ready and leaves the states uninitialized.
                    listener.onStatesReady(null, false);
                }
            }
        });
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
    public void restoreState(Bundle savedState) {
        context.resume(savedState);
    }

    @Override
    public void resetState() {
        context.stop();
    }

    @Override
    public void performAction(PaymentAction action, final PaymentActionCallback actionCallback) {
        // Without a context there is nothing to act on. The callback is not invoked here, nor for
        // actions with null params or of any other action type.
        if (context == null) {
            return;
        }

        if (action instanceof CreateOrderAction) {
            CreateOrderAction paymentAction = (CreateOrderAction) action;
            if (paymentAction.params == null) {
                return;
            }
            final PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
            // Creating an order takes two requests: initializeOrder yields an id, then
            // getOrderResult fetches the full order with it. Each failure reaches onFailure, with
            // null for an empty result and error details parsed from the response body for API
            // errors.
            paymentApiService.initializeOrder(paymentAction.params).enqueue(new CompatibleApiResponseCallback<PaymentInitializeOrderResult>() {
                @Override
                public void onSuccess(PaymentInitializeOrderResult paymentInitializeOrderResult) {
                    CPLog.debugWithValue(logTag, "initializeOrder, onSuccess");
                    if (paymentInitializeOrderResult == null) {
                        if (actionCallback != null) {
                            actionCallback.onFailure(null);
                        }
                        return;
                    }

                    String orderId = paymentInitializeOrderResult.orderId;

                    // The same service instance is reused for the follow-up request from inside
                    // the callback, which is why it is declared final.
                    paymentApiService.getOrderResult(orderId).enqueue(new CompatibleApiResponseCallback<Order>() {
                        @Override
                        public void onSuccess(Order order) {
                            CPLog.debugWithValue(logTag, "getOrderResult, onSuccess");
                            if (order == null) {
                                if (actionCallback != null) {
                                    actionCallback.onFailure(null);
                                }
                                return;
                            }

                            // 都成功了，才設定 order 到 context
                            context.setOrder(order);
                            if (actionCallback != null) {
                                actionCallback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(int httpCode, JSONObject responseBody, String apiCode, Throwable throwable) {
                            CPLog.debugWithValue(logTag, "getOrderResult, onFailure");
                            if (actionCallback != null) {
                                actionCallback.onFailure(APIErrorUtils.parseError(responseBody));
                            }
                        }
                    });
                }

                @Override
                public void onError(int httpCode, JSONObject responseBody, String apiCode, Throwable throwable) {
                    CPLog.debugWithValue(logTag, "initializeOrder, onFailure");
                    if (actionCallback != null) {
                        actionCallback.onFailure(APIErrorUtils.parseError(responseBody));
                    }
                }
            });
        } else if (action instanceof UpdateOrderByPromotionCodeAction) {
            UpdateOrderByPromotionCodeAction paymentAction = (UpdateOrderByPromotionCodeAction) action;
            if (paymentAction.params == null) {
                return;
            }
            PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
            // Applies the promotion code to an existing order. The response body is not read, so
            // any successful response counts as success and the context's order is not refreshed.
            paymentApiService.updateOrderByPromotionCode(paymentAction.params.orderId, paymentAction.params.promotionCodeParam).enqueue(new CompatibleCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody responseBody) {
                    CPLog.debugWithValue(logTag, "updateOrderByPromotionCode, onSuccess");
                    if (actionCallback != null) {
                        actionCallback.onSuccess();
                    }
                }

                @Override
                public void onError(int httpCode, JSONObject responseBody, String apiCode, Throwable throwable) {
                    CPLog.debugWithValue(logTag, "updateOrderByPromotionCode, onFailure");
                    if (actionCallback != null) {
                        actionCallback.onFailure(APIErrorUtils.parseError(responseBody));
                    }
                }
            });
        }
    }

    @Override
    public void cancelPayment() {
        // The reset runs first, and resume then gets no saved bundle to restore from.
        context.resetState(false);
        context.resume(null);
    }

    /**
     * Returns the first partner whose name matches exactly, case-sensitive through
     * TextUtils.equals. It returns null when the context is not a TopMSO one, when the name is
     * null or empty, or when nothing matches, for example before setupStates has filled the list.
     */
    public final UserPartner findPartnerByName(String name) {
        if (context instanceof TopMSOPaymentContext) {
            ArrayList<UserPartner> userPartnerList = ((TopMSOPaymentContext) context).getUserPartners();

            if (userPartnerList == null || TextUtils.isEmpty(name)) {
                return null;
            }

            for (UserPartner userPartner : userPartnerList) {
                String partnerName = userPartner.getPartnerName();
                if (TextUtils.equals(partnerName, name)) {
                    return userPartner;
                }
            }
        }

        return null;
    }

    public UserPartner findTopMsoPartner() {
        // Matching is case-sensitive, so a partner named TopMSO would not be found.
        return findPartnerByName("topmso");
    }
}
