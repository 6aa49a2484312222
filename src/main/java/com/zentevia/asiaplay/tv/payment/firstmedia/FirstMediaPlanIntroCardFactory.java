/*
 * Builds subscription plan intro cards for the payment screen. createSvodCard picks one of two
 * builders by the item's price plan id. Both builders make a card through
 * BasePlanCardFactory.createPlanView and bindPlanCard, then fill its view holder with a title,
 * currency, monthly price, a 45000 reference price shown only for cheaper plans, and gift-ticket
 * lines, and attach condition HTML and note text. The two builders differ only in title, condition
 * and note sources, and button text. TVOD cards come entirely from the base factory.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.payment.plancard.BasePlanCardFactory;
import com.zentevia.asiaplay.tv.payment.plancard.PlanCardActionListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.Utils;

public class FirstMediaPlanIntroCardFactory extends BasePlanCardFactory {

    /**
     * The constructor overwrites this, so the "0" initializer never survives construction.
     */
    public String planType = "0";

    public FirstMediaPlanIntroCardFactory(String planType) {
        this.planType = planType;
    }

    @Override
    public PlanIntroCard createSvodCard(Context context, ViewGroup container, STVodPricePlansItem sVodItem, PlanCardActionListener actionListener, View.OnFocusChangeListener focusChangeListener) {
        // Only the one literal plan id selects the lover card; every other id, including null,
        // gets the standard card, because the literal sits on the left of equals.
        CPLog.v("FirstMediaPlanIntroCardFactory: planId=" + sVodItem.svodPricePlanId());
        // for Firstmedia Lover2 PRODUCT
        return ("fm.lover2mf.r.id".equals(sVodItem.svodPricePlanId())) ?
                createLoverPlanIntroCard(context,container,sVodItem,actionListener,focusChangeListener) :
                createSvodPlanIntroCard(context,container,sVodItem,actionListener,focusChangeListener);
    }

    @Override
    public PlanIntroCard createTvodCard(Context context, ViewGroup container, STVodPricePlansItem sVodItem, PlanCardActionListener actionListener, View.OnFocusChangeListener focusChangeListener, Video vodVideo) {
        // Adds nothing of its own: TVOD cards come straight from the base factory with the same
        // arguments.
        return super.createTvodCard(context, container, sVodItem, actionListener, focusChangeListener, vodVideo);
    }

    /**
     * Builds the standard package card. The layout key, the card's planType and planId, and both
     * view tags all use the fixed string "svodPlan", not the item's own id, so every card from
     * this factory carries the same tag.
     */
    public PlanIntroCard createSvodPlanIntroCard(Context context, ViewGroup container, STVodPricePlansItem sVodItem,
                                                 PlanCardActionListener actionListener, View.OnFocusChangeListener focusChangeListener) {
        Resources resources = context.getResources();
        final String planId = "svodPlan";
        View planView = BasePlanCardFactory.createPlanView(context,container,planId );
        PlanIntroCard planIntroCard = BasePlanCardFactory.bindPlanCard(planView,planId,actionListener,focusChangeListener);
        // planType and the subscription/rental section toggles are set outside the try, so they
        // hold even if a later step throws.
        planIntroCard.planType = planId;

        //method, price
        planIntroCard.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        planIntroCard.viewHolder.tvodContentContainer.setVisibility(View.GONE);
        //condition
        planIntroCard.conditionHtml = buildConditionHtml(context);
        // Condition HTML and note text are built outside the try, so a failed resource lookup here
        // reaches the caller instead of being swallowed.
        planIntroCard.noteText = getActionText(context);
        // Any exception from here on is printed and swallowed. The card is still returned with
        // whatever fields were set before the failure, and this method then leaves planId
        // unassigned.
        try {
            //title
            planIntroCard.viewHolder.mainTitle.setText(resources.getString(R.string.text_common_product_pac));
            final String fieldPrice = sVodItem.monthFee();
            // A non-numeric monthFee leaves price at 0, which counts as below 45000 and shows the
            // reference price. A null monthFee makes parseFloat throw NullPointerException, which
            // the inner catch does not handle, so the outer catch ends the filling.
            float price = 0.0f;
            try {
                price = Float.parseFloat(fieldPrice);
            } catch (NumberFormatException e) {
            }
            // The reference figure is always the formatted constant 45000, not a value from the
            // item.
            String fieldPriceLimit = Utils.formatNumber(45000.0);
            //currency, price, limitPrice
            String priceString = Utils.formatNumberString(fieldPrice);
            String currencyString = Utils.formatCurrencyCode(sVodItem.currencyCode());
            String pricePostfix = resources.getString(R.string.text_common_per_month);
            planIntroCard.viewHolder.pricePrefix.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.pricePrefix.setText(currencyString);
            // Example: monthFee "30000" parses to 30000, which is below 45000, so originalPrice
            // shows the formatted 45000; "45000" or "50000" hides it. The displayed price is the
            // formatted raw string, not the parsed float.
            if (price < 45000) {
                planIntroCard.viewHolder.originalPrice.setVisibility(View.VISIBLE);
                planIntroCard.viewHolder.originalPrice.setText(fieldPriceLimit);
            } else {
                planIntroCard.viewHolder.originalPrice.setVisibility(View.GONE);
            }
            planIntroCard.viewHolder.priceDescription.setText(priceString);
            planIntroCard.viewHolder.priceUnit.setText(pricePostfix);
            //redeem gift
            planIntroCard.viewHolder.priceSubTerm.setVisibility(View.VISIBLE);
            // The giftTicket check below decides the final visibility of priceSubTerm and
            // overrides the VISIBLE set here.
            planIntroCard.viewHolder.priceSubTerm.setText(R.string.device_common_redeem_gift);
            planIntroCard.viewHolder.svodContentText2.setText(resources.getString(R.string.text_common_month_2_month_title));
            planIntroCard.viewHolder.svodContentText1.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.svodContentText1.setText(resources.getString(R.string.text_common_product_pac_desc));
            // Repeats the section toggles made before the try, leaving the same result.
            planIntroCard.viewHolder.tvodContentContainer.setVisibility(View.GONE);
            planIntroCard.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.svodTopTag.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.planDivider.setVisibility(View.GONE);
            planIntroCard.viewHolder.rootView.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.ruleDetail.setTag(planId);
            planIntroCard.viewHolder.confirmButton.setTag(planId);
            planIntroCard.viewHolder.confirmButton.setText(resources.getString(R.string.device_common_purchase_pack));

            // Gift-ticket lines appear only when giftTicket is positive; zero or a negative count
            // hides both lines.
            if (sVodItem.giftTicket() > 0) {
                planIntroCard.viewHolder.priceSubTerm.setVisibility(View.VISIBLE);
                planIntroCard.viewHolder.priceSubSubTerm.setVisibility(View.VISIBLE);
            } else {
                planIntroCard.viewHolder.priceSubTerm.setVisibility(View.GONE);
                planIntroCard.viewHolder.priceSubSubTerm.setVisibility(View.GONE);
            }
            // Assigned last inside the try, so it is set here only when every earlier step
            // succeeded.
            planIntroCard.planId = planId;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return planIntroCard;
    }

    /**
     * Builds the card for the single plan id routed here by createSvodCard. It repeats the
     * standard builder step for step, including the 45000 reference price and the gift-ticket
     * rule. It differs only in the title string, in condition HTML and note text from
     * buildSvodConditionHtml and getSvodNote, and in the subscribe button label.
     */
    public PlanIntroCard createLoverPlanIntroCard(Context context, ViewGroup container, STVodPricePlansItem sVodItem,
                                                  PlanCardActionListener actionListener, View.OnFocusChangeListener focusChangeListener) {
        Resources resources = context.getResources();
        final String planId = "svodPlan";
        View planView = BasePlanCardFactory.createPlanView(context,container,planId );
        PlanIntroCard planIntroCard = BasePlanCardFactory.bindPlanCard(planView,planId,actionListener,focusChangeListener);
        planIntroCard.planType = planId;

        //method, price
        planIntroCard.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        planIntroCard.viewHolder.tvodContentContainer.setVisibility(View.GONE);
        //condition
        planIntroCard.conditionHtml = buildSvodConditionHtml(context);
        planIntroCard.noteText = getSvodNote(context);
        try {
            //title
            planIntroCard.viewHolder.mainTitle.setText(resources.getString(R.string.text_common_product_pac_lover));
            final String fieldPrice = sVodItem.monthFee();
            float price = 0.0f;
            try {
                price = Float.parseFloat(fieldPrice);
            } catch (NumberFormatException e) {
            }
            String fieldPriceLimit = Utils.formatNumber(45000.0);
            //currency, price, limitPrice
            String priceString = Utils.formatNumberString(fieldPrice);
            String currencyString = Utils.formatCurrencyCode(sVodItem.currencyCode());
            String pricePostfix = resources.getString(R.string.text_common_per_month);
            planIntroCard.viewHolder.pricePrefix.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.pricePrefix.setText(currencyString);
            if (price < 45000) {
                planIntroCard.viewHolder.originalPrice.setVisibility(View.VISIBLE);
                planIntroCard.viewHolder.originalPrice.setText(fieldPriceLimit);
            } else {
                planIntroCard.viewHolder.originalPrice.setVisibility(View.GONE);
            }
            planIntroCard.viewHolder.priceDescription.setText(priceString);
            planIntroCard.viewHolder.priceUnit.setText(pricePostfix);
            //redeem gift
            planIntroCard.viewHolder.priceSubTerm.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.priceSubTerm.setText(R.string.device_common_redeem_gift);
            planIntroCard.viewHolder.svodContentText2.setText(resources.getString(R.string.text_common_month_2_month_title));
            planIntroCard.viewHolder.svodContentText1.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.svodContentText1.setText(resources.getString(R.string.text_common_product_pac_desc));
            planIntroCard.viewHolder.tvodContentContainer.setVisibility(View.GONE);
            planIntroCard.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.svodTopTag.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.planDivider.setVisibility(View.GONE);
            planIntroCard.viewHolder.rootView.setVisibility(View.VISIBLE);
            planIntroCard.viewHolder.ruleDetail.setTag(planId);
            planIntroCard.viewHolder.confirmButton.setTag(planId);
            // The only button label that differs from the standard card.
            planIntroCard.viewHolder.confirmButton.setText(resources.getString(R.string.device_common_subscribe_product));

            if (sVodItem.giftTicket() > 0) {
                planIntroCard.viewHolder.priceSubTerm.setVisibility(View.VISIBLE);
                planIntroCard.viewHolder.priceSubSubTerm.setVisibility(View.VISIBLE);
            } else {
                planIntroCard.viewHolder.priceSubTerm.setVisibility(View.GONE);
                planIntroCard.viewHolder.priceSubSubTerm.setVisibility(View.GONE);
            }
            planIntroCard.planId = planId;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return planIntroCard;
    }

    /**
     * Places the fifteen package term strings, in order 1 to 15, into one HTML list. Items 5 and 6
     * sit in one blockquote and items 7 to 9 in two, so they render as indented sub-points under
     * the items before them.
     */
    public String buildConditionHtml(Context context) {
        String content1 = context.getString(R.string.text_firstmedia_pacplan_terms_1);
        String content2 = context.getString(R.string.text_firstmedia_pacplan_terms_2);
        String content3 = context.getString(R.string.text_firstmedia_pacplan_terms_3);
        String content4 = context.getString(R.string.text_firstmedia_pacplan_terms_4);
        String content5 = context.getString(R.string.text_firstmedia_pacplan_terms_5);
        String content6 = context.getString(R.string.text_firstmedia_pacplan_terms_6);
        String content7 = context.getString(R.string.text_firstmedia_pacplan_terms_7);
        String content8 = context.getString(R.string.text_firstmedia_pacplan_terms_8);
        String content9 = context.getString(R.string.text_firstmedia_pacplan_terms_9);
        String content10 = context.getString(R.string.text_firstmedia_pacplan_terms_10);
        String content11 = context.getString(R.string.text_firstmedia_pacplan_terms_11);
        String content12 = context.getString(R.string.text_firstmedia_pacplan_terms_12);
        String content13 = context.getString(R.string.text_firstmedia_pacplan_terms_13);
        String content14 = context.getString(R.string.text_firstmedia_pacplan_terms_14);
        String content15 = context.getString(R.string.text_firstmedia_pacplan_terms_15);
        // getDimension returns pixels as a float scaled for screen density, and the value is
        // inserted with no unit, so 24.0 becomes "font-size: 24.0;".
        float condContentSize = context.getResources().getDimension(R.dimen.popup_condition_content_text_size);
        // Term strings are concatenated as they are, so any markup inside them is rendered rather
        // than shown as text.
        String conditionHtml = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: " + condContentSize + ";\n" +
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n" + content1 + "</li>\n" +
                "<li >\n" + content2 + "</li>\n" +
                "<li >\n" + content3 + "</li>\n" +
                "<li >\n" + content4 + "</li>\n" +
                "<li ><blockquote>\n" + content5 + "</blockquote></li>\n" +
                "<li ><blockquote>\n" + content6 + "</blockquote></li>\n" +
                "<li ><blockquote><blockquote>\n" + content7 + "</blockquote></blockquote></li>\n" +
                "<li ><blockquote><blockquote>\n" + content8 + "</blockquote></blockquote></li>\n" +
                "<li ><blockquote><blockquote>\n" + content9 + "</blockquote></blockquote></li>\n" +
                "<li >\n" + content10 + "</li>\n" +
                "<li >\n" + content11 + "</li>\n" +
                "<li >\n" + content12 + "</li>\n" +
                "<li >\n" + content13 + "</li>\n" +
                "<li >\n" + content14 + "</li>\n" +
                "<li >\n" + content15 + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
        return conditionHtml;
    }

    /**
     * Returns the same string as the standard card's main title, and it becomes that card's note
     * text.
     */
    public String getActionText(Context context) {
        String note = context.getString(R.string.text_common_product_pac);
        return note;
    }

}
