/*
 * Plan card preset with a TOP MSO view holder and an empty plan id.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;

public class TopMSOPlanIntroCard extends PlanIntroCard {
    public TopMSOPlanIntroCard() {
        planId = "";
        viewHolder = new TopMSOPlanIntroViewHolder();
    }
}
