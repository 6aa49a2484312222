/*
 * Subclass of RequestOptVerificationAction that also carries an OrderIdWithOtpParam, so instanceof
 * checks for the parent type match it too.
 */
package com.zentevia.asiaplay.tv.payment.action;

import com.zentevia.asiaplay.cloud.apiparam.OrderIdWithOtpParam;

public class InitIndiHomeNewChargeAction extends RequestOptVerificationAction {

    public OrderIdWithOtpParam params;

    public InitIndiHomeNewChargeAction(OrderIdWithOtpParam params) {
        this.params = params;
    }

}
