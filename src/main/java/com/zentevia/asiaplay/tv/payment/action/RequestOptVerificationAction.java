/*
 * Parameterless action recognised purely by its type; subclasses add their own data.
 */
package com.zentevia.asiaplay.tv.payment.action;

import com.zentevia.asiaplay.tv.payment.PaymentManager;

public class RequestOptVerificationAction implements PaymentManager.PaymentAction{

    public RequestOptVerificationAction(){
    }
}
