/*
 * Action wrapping a Bundle of initial data, stored exactly as passed, including null.
 */
package com.zentevia.asiaplay.tv.payment.action;

import android.os.Bundle;

import com.zentevia.asiaplay.tv.payment.PaymentManager;

public class RenewPaymentStateAction implements PaymentManager.PaymentAction {
    public Bundle bundle = null;
    public RenewPaymentStateAction(Bundle initData){
        bundle = initData;
    }
}
