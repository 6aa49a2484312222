/*
 * Builds the plan intro cards for this payment flow, picking the SVOD card layout from the plan
 * type string given at construction and leaving TVOD cards to the base factory. Types "1" and "3"
 * share one SVOD card and "2" gets another. Both fill the same view fields and differ only in the
 * string resources for title, detail and duration. The condition text is a small HTML page that
 * lists string resources as bullet items, with the font size taken from a dimension resource, and
 * each note is a single string resource. Both card builders call the SVOD condition and note
 * methods themselves, so changing those methods changes the cards as well.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.payment.plancard.BasePlanCardFactory;
import com.zentevia.asiaplay.tv.payment.plancard.PlanCardActionListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;
import com.zentevia.asiaplay.tv.utils.Utils;

public class IndiHomePlanIntroCardFactory extends BasePlanCardFactory {
    /**
     * The default "0" matches no special branch, but the constructor always overwrites it. A null
     * or unknown value makes createSvodCard fall back to the base card.
     */
    public String planType = "0";

    public IndiHomePlanIntroCardFactory(String planType) {
        this.planType = planType;
    }

    @Override
    public PlanIntroCard createSvodCard(Context context, ViewGroup container, STVodPricePlansItem plansItem,
                                        PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        // For example, planType "3" gives the same card as "1", while "0" or null reaches
        // super.createSvodCard.
        if (TextUtils.equals(planType, "2")) {
            return createLoverCard(context, container, plansItem, listener, onFocusChangeListener);
        } else if (TextUtils.equals(planType, "1")) {
            return createSvodCard4(context, container, plansItem, listener, onFocusChangeListener);
        } else if (TextUtils.equals(planType, "3")) {
            return createSvodCard4(context, container, plansItem, listener, onFocusChangeListener);
        }
        return super.createSvodCard(context, container, plansItem, listener, onFocusChangeListener);
    }

    @Override
    public PlanIntroCard createTvodCard(Context context, ViewGroup container,
                                        STVodPricePlansItem plansItem, PlanCardActionListener listener,
                                        View.OnFocusChangeListener onFocusChangeListener, Video video) {
        // TVOD cards get no special layout, whatever the plan type.
        return super.createTvodCard(context, container, plansItem, listener, onFocusChangeListener, video);
    }

    @Override
    public String buildSvodConditionHtml(Context context) {
        // These eight resources become the eight bullet items, in this order.
        String conditionContent1 = context.getString(2131822201);
        String conditionContent2 = context.getString(2131822202);
        String conditionContent3 = context.getString(2131822203);
        String conditionContent4 = context.getString(2131822204);
        String conditionContent5 = context.getString(2131822205);
        String conditionContent6 = context.getString(2131822206);
        String conditionContent7 = context.getString(2131822207);
        String conditionContent8 = context.getString(2131822208);
        Resources resources = context.getResources();
        // getDimension returns the size in pixels as a float, which goes into the CSS rule as its
        // Java string form.
        float dim = resources.getDimension(R.dimen.popup_condition_content_text_size);
        // The style gives the list items the font size and a grey text colour on a white page.
        String html = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: " + dim + ";\n" +
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n" + conditionContent1 + "</li>\n" +
                "<li >\n" + conditionContent2 + "</li>\n" +
                "<li >\n" + conditionContent3 + "</li>\n" +
                "<li >\n" + conditionContent4 + "</li>\n" +
                "<li >\n" + conditionContent5 + "</li>\n" +
                "<li >\n" + conditionContent6 + "</li>\n" +
                "<li >\n" + conditionContent7 + "</li>\n" +
                "<li >\n" + conditionContent8 + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }

    @Override
    public String getSvodNote(Context context) {
        // createSvodCard4 and createLoverCard both read this note into noteText.
        String content = context.getString(2131822209);
        return content;
    }

    @Override
    public String buildTvodConditionHtml(Context context) {
        // These five resources become the five TVOD bullet items, in the same page layout as the
        // SVOD conditions.
        String conditionContent1 = context.getString(2131822210);
        String conditionContent2 = context.getString(2131822212);
        String conditionContent3 = context.getString(2131822213);
        String conditionContent4 = context.getString(2131822214);
        String conditionContent5 = context.getString(2131822215);
        Resources resources = context.getResources();
        float dim = resources.getDimension(R.dimen.popup_condition_content_text_size);
        String html = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: " + dim + ";\n" +
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n" + conditionContent1 + "</li>\n" +
                "<li >\n" + conditionContent2 + "</li>\n" +
                "<li >\n" + conditionContent3 + "</li>\n" +
                "<li >\n" + conditionContent4 + "</li>\n" +
                "<li >\n" + conditionContent5 + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }

    @Override
    public String getTvodNote(Context context) {
        String content = context.getString(2131822216);
        return content;
    }

    /**
     * Used for plan types "1" and "3". The view is created and bound as "svodPlan". The SVOD
     * content is shown and the TVOD content hidden before any text is set, so those visibilities
     * hold even if filling the text fails.
     */
    public PlanIntroCard createSvodCard4(Context context, ViewGroup container, STVodPricePlansItem plansItem, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        Resources resources = context.getResources();
        View planCardView = createPlanView(context, container, "svodPlan");
        PlanIntroCard cardInfo = bindPlanCard(planCardView, "svodPlan", listener, onFocusChangeListener);
        cardInfo.planType = "svodPlan";
        cardInfo.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        cardInfo.viewHolder.tvodContentContainer.setVisibility(View.GONE);
        String conditionHtml = buildSvodConditionHtml(context);
        cardInfo.conditionHtml = conditionHtml;
        cardInfo.noteText = getSvodNote(context);
        // Any exception while filling the text fields is printed, and the partly filled card is
        // still returned.
        try {
            cardInfo.viewHolder.mainTitle.setText(resources.getString(2131821990));
            // Only the currency code comes from plansItem. The amount text is a constant formatted
            // by Utils.formatNumber, and the shown price is the currency code followed by that
            // amount.
            String salePrice = Utils.formatNumber(60000);
            String currencyCode = Utils.formatCurrencyCode(plansItem.currencyCode());
            String currencyUnit = resources.getString(2131822193);
            String finalSalePriceText = currencyCode + salePrice;
            cardInfo.viewHolder.priceDescription.setText(finalSalePriceText);
            cardInfo.viewHolder.priceUnit.setText(currencyUnit);
            String finalPriceText = resources.getString(2131822372);
            cardInfo.viewHolder.priceSubTerm.setText(finalPriceText);
            String detailContent = resources.getString(2131821987);
            cardInfo.viewHolder.svodContentText1.setText(detailContent);
            String durationContent = resources.getString(2131822248);
            cardInfo.viewHolder.svodContentText2.setText(durationContent);
            String expiredContent = resources.getString(2131821985);
            cardInfo.viewHolder.confirmButton.setText(expiredContent);
            cardInfo.viewHolder.tvodContentContainer.setVisibility(View.GONE);
            cardInfo.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
            cardInfo.viewHolder.svodTopTag.setVisibility(View.VISIBLE);
            cardInfo.viewHolder.planDivider.setVisibility(View.GONE);
            cardInfo.viewHolder.rootView.setVisibility(View.VISIBLE);
            // Both the ruleDetail tag and planId get "svodPlan", the same value as planType.
            cardInfo.viewHolder.ruleDetail.setTag("svodPlan");
            cardInfo.planId = "svodPlan";
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cardInfo;
    }

    /**
     * Used for plan type "2". It works like createSvodCard4 and differs only in the title, detail
     * and duration string resources.
     */
    public PlanIntroCard createLoverCard(Context context, ViewGroup container, STVodPricePlansItem plansItem, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        Resources resources = context.getResources();
        View planCardView = createPlanView(context, container, "svodPlan");
        PlanIntroCard cardInfo = bindPlanCard(planCardView, "svodPlan", listener, onFocusChangeListener);
        cardInfo.planType = "svodPlan";
        cardInfo.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        cardInfo.viewHolder.tvodContentContainer.setVisibility(View.GONE);
        String conditionHtml = buildSvodConditionHtml(context);
        cardInfo.conditionHtml = conditionHtml;
        cardInfo.noteText = getSvodNote(context);
        // As in createSvodCard4, an exception here is printed and the card set up so far is still
        // returned.
        try {
            cardInfo.viewHolder.mainTitle.setText(resources.getString(2131821991));
            String salePrice = Utils.formatNumber(60000);
            String currencyCode = Utils.formatCurrencyCode(plansItem.currencyCode());
            String currencyUnit = resources.getString(2131822193);
            String finalSalePriceText = currencyCode + salePrice;
            cardInfo.viewHolder.priceDescription.setText(finalSalePriceText);
            cardInfo.viewHolder.priceUnit.setText(currencyUnit);
            String finalPriceText = resources.getString(2131822372);
            cardInfo.viewHolder.priceSubTerm.setText(finalPriceText);
            String detailContent = resources.getString(2131821988);
            cardInfo.viewHolder.svodContentText1.setText(detailContent);
            String durationContent = resources.getString(2131822249);
            cardInfo.viewHolder.svodContentText2.setText(durationContent);
            String expiredContent = resources.getString(2131821985);
            cardInfo.viewHolder.confirmButton.setText(expiredContent);
            cardInfo.viewHolder.tvodContentContainer.setVisibility(View.GONE);
            cardInfo.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
            cardInfo.viewHolder.svodTopTag.setVisibility(View.VISIBLE);
            cardInfo.viewHolder.planDivider.setVisibility(View.GONE);
            cardInfo.viewHolder.rootView.setVisibility(View.VISIBLE);
            cardInfo.viewHolder.ruleDetail.setTag("svodPlan");
            cardInfo.planId = "svodPlan";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardInfo;
    }

}
