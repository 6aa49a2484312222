/*
 * Defines how plan cards are built: one subscription card, one per-title card, and methods that
 * take arrays of plan items yet return a single card.
 */
package com.zentevia.asiaplay.tv.payment.plancard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;

public interface PlanIntroCardFactory {
    /**
     * Takes several subscription plan items but returns a single card.
     */
    PlanIntroCard createSvodCards(Context context, ViewGroup parent,
                                  STVodPricePlansItem[] pricePlanItems,
                                  PlanCardActionListener actionListener,
                                  View.OnFocusChangeListener focusListener);

    /**
     * In BasePlanCardFactory only the item's currency code feeds this card; the amount shown comes
     * from a fixed number.
     */
    PlanIntroCard createSvodCard(Context context, ViewGroup parent,
                                 STVodPricePlansItem pricePlanItem,
                                 PlanCardActionListener actionListener,
                                 View.OnFocusChangeListener focusListener);

    /**
     * BasePlanCardFactory accepts a null video here and shows a placeholder image with no movie
     * name.
     */
    PlanIntroCard createTvodCard(Context context, ViewGroup parent,
                                 STVodPricePlansItem pricePlanItem,
                                 PlanCardActionListener actionListener,
                                 View.OnFocusChangeListener focusListener,
                                 Video video);

    /**
     * Receives both the subscription and the per-title plan arrays together with the video, and
     * returns a single card.
     */
    PlanIntroCard createCombinedCards(Context context, ViewGroup parent,
                                      STVodPricePlansItem[] svodPlans,
                                      STVodPricePlansItem[] tvodPlans,
                                      PlanCardActionListener actionListener,
                                      View.OnFocusChangeListener focusListener,
                                      Video video);
}
