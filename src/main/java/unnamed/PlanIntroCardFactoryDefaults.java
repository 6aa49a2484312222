/*
 * Gives factories that build only one card a way to answer the multi-plan calls: each method
 * checks its array, takes the plan at index 0 and passes it with the other arguments to the
 * factory's single-card method, which does the building.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.payment.plancard.PlanCardActionListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCardFactory;

/**
 * Shared multi-plan builders for factories that only know single cards: each reduces its arrays
 * to the first plan and builds that one card. A null or empty array gives no card (null).
 */
public class PlanIntroCardFactoryDefaults {

    /**
     * Builds one SVOD card through the factory's createSvodCard.
     */
    public static PlanIntroCard createSvodCards(PlanIntroCardFactory factory, Context context, ViewGroup parent,
                                                STVodPricePlansItem[] pricePlanItems,
                                                PlanCardActionListener actionListener,
                                                View.OnFocusChangeListener focusListener) {
        // The null check comes first, so an empty or missing array never reaches index 0.
        if (pricePlanItems == null || pricePlanItems.length == 0) {
            return null;
        }
        // With three plans, for example, only pricePlanItems[0] gets a card and the other two are
        // dropped.
        return factory.createSvodCard(context, parent, pricePlanItems[0], actionListener, focusListener);
    }

    /**
     * Callers pass the single-title plans first and the pack plans second; a single card has no
     * room for packs, so they are left out and the first single-title plan gets the card.
     */
    public static PlanIntroCard createCombinedCards(PlanIntroCardFactory factory, Context context, ViewGroup parent,
                                                    STVodPricePlansItem[] titlePlans,
                                                    STVodPricePlansItem[] packPlans,
                                                    PlanCardActionListener actionListener,
                                                    View.OnFocusChangeListener focusListener,
                                                    Video video) {
        // Only titlePlans is checked: packPlans is never read, so missing packs alone still give a
        // card.
        if (titlePlans == null || titlePlans.length == 0) {
            return null;
        }
        // The video is passed through to createTvodCard unchanged, along with the first title plan
        // and both listeners.
        return factory.createTvodCard(context, parent, titlePlans[0], actionListener, focusListener, video);
    }
}
