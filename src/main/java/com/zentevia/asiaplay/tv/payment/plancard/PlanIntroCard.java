/*
 * Holds one plan card's id, type, condition HTML, note text and view holder; the constructor
 * creates the holder empty so it can be bound later.
 */
package com.zentevia.asiaplay.tv.payment.plancard;

import android.view.View;

public class PlanIntroCard {
    public String planId = "";
    public String planType;
    public String conditionHtml;
    public String noteText;
    public PlanIntroViewHolder viewHolder;

    public PlanIntroCard() {
        viewHolder = new PlanIntroViewHolder();
    }

    public View getConfirmButton() {
        return viewHolder.confirmButton;
    }
}
