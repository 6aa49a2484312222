/*
 * Receives clicks from a plan card's rule-detail text and its confirm button.
 */
package com.zentevia.asiaplay.tv.payment.plancard;

import android.os.Bundle;
import android.view.View;

public interface PlanCardActionListener {
    void onRuleDetailClick(View v);
    void onConfirmClick(View v, Bundle bundle);
}
