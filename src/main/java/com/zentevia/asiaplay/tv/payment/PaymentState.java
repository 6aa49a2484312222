package com.zentevia.asiaplay.tv.payment;

import android.os.Bundle;

/**
 * One node of the payment flow. Each node does its own work and moves the context backward or
 * forward.
 */
public interface PaymentState {

    /**
     * Do payment process at current node
     */
    void proceed();

    /**
     * Go to the previous frontline payment procedure node
     */
    void goBackward();

    /**
     * Go to the next payment procedure node
     */
    void goForward(Bundle args);
}
