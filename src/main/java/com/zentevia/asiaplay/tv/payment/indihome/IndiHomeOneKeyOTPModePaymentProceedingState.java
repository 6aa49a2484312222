/*
 * Variant of the OTP proceeding step that keeps entering and confirming unchanged but refuses to
 * go back. It reports NOT_FOUND_AVAILABLE_STATE to the listener instead of switching state.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import com.zentevia.asiaplay.tv.payment.PaymentContext;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class IndiHomeOneKeyOTPModePaymentProceedingState extends IndiHomeOTPModePaymentProceedingState {
    /**
     * This field hides the parent's requesting flag; the inherited goForward still uses the
     * parent's flag.
     */
    private volatile AtomicBoolean requesting = new AtomicBoolean(false);

    public IndiHomeOneKeyOTPModePaymentProceedingState(PaymentContext context) {
        super(context);
    }

    /**
     * No previous state is looked up, and the binding token and OTP stay in the context.
     */
    @Override
    public void goBackward() {
        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentProceedingState.class, "goBackwardState");
        CPLog.debugWithClass(IndiHomeOneKeyOTPModePaymentProceedingState.class, "goBackwardState: can not be go backward state");
        context.getStateListener().onStateError(getStateClass(), "NOT_FOUND_AVAILABLE_STATE", null, null);
    }
}
