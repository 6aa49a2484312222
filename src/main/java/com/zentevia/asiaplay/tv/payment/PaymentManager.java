/*
 * Abstract base for a payment flow run as a sequence of states. start() asks the subclass for a
 * PaymentContext built from launch arguments and, when it gets one, stores it and calls
 * setupStates. Progress and errors go out through the required PaymentProcessListener. Requests
 * come in as marker PaymentAction objects and are answered on a PaymentActionCallback.
 */
package com.zentevia.asiaplay.tv.payment;

import android.os.Bundle;

import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.Order;

import java.util.List;

import org.json.JSONObject;

/**
 * The common class to manage payment states and handle actions
 */

public abstract class PaymentManager {

    public PaymentContext context;
    public PaymentProcessListener listener;

    public interface PaymentAction {
    }

    public interface PaymentActionCallback {
        void onSuccess();

        void onFailure(APIError error);
    }

    public interface PaymentProcessListener {
        void onStatesReady(List<Class> stateList, boolean isHasError);

        void onStateChanged(int currentStateIndex, Bundle args);

        void onStateProceedFailed(int previousStateIndex, String errorTitle, String errorMsg, JSONObject params);
    }

    public PaymentManager(PaymentProcessListener paymentProcessListener) {
        if (paymentProcessListener == null) {
            throw new NullPointerException("listener == null");
        }
        listener = paymentProcessListener;
    }

    /**
     * Matches by exact class, so a concrete implementation maps to -1. Procedure states report
     * their base class through getStateClass(), which is what callers pass here.
     */
    public static int getStateIndex(Class stateClazz) {
        if (stateClazz == PaymentPlanState.class) {
            return 0;
        } else if (stateClazz == PaymentMethodState.class) {
            return 1;
        } else if (stateClazz == PaymentProceedingState.class) {
            return 2;
        } else if (stateClazz == PaymentConfirmationState.class) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * A null context from createContext makes start() do nothing and keeps any earlier context. A
     * non-null one is stored before setupStates runs, so code reached from there can read the
     * field.
     */
    public void start(Bundle args) {
        PaymentContext newPaymentContext = createContext(args);
        if (newPaymentContext == null) {
            return;
        }
        context = newPaymentContext;
        setupStates(context);
    }


    public abstract PaymentContext createContext(Bundle args);

    public abstract void setupStates(PaymentContext paymentContext);

    public abstract int getCurrentStateIndex();

    @Deprecated
    public abstract Order getOrder();

    public abstract void performAction(PaymentAction action, PaymentActionCallback listener);

    public abstract void cancelPayment();

    public abstract void restoreState(Bundle bundle);

    public abstract void resetState();


}
