/*
 * Builds the TOP MSO plan cards for the subscription (svodPlan) and per-title (tvodPlan) offers.
 * Each create method inflates layout_plan_gt and lets bindPlanCard look up the views, give them
 * default colours, hide optional parts and wire the rule-detail and confirm clicks. It then fills
 * the card for its plan type and shows the root view. The plan type string becomes the view tag,
 * the card's planType and planId and the tags of the confirm and rule-detail views, so the plan
 * can be read from the card or from a clicked view. Condition texts are small HTML documents
 * assembled from string resources.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.payment.plancard.BasePlanCardFactory;
import com.zentevia.asiaplay.tv.payment.plancard.PlanCardActionListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;

import java.util.Locale;

public class TopMSOPlanIntroCardFactory extends BasePlanCardFactory {
    /**
     * Builds the subscription card. plansItem is not read: the title and button text come from
     * resources, all three price views are emptied and hidden, and the confirm button gets the
     * reject_topmso label on the blue background.
     */
    @Override
    public PlanIntroCard createSvodCard(Context context, ViewGroup parent, STVodPricePlansItem plansItem, PlanCardActionListener listener, View.OnFocusChangeListener focusChangeListener) {
        Resources resources = context.getResources();
        View view = inflatePlanCard(context, parent, "svodPlan");
        PlanIntroCard card = bindPlanCard(context, view, "svodPlan", listener, focusChangeListener);
        card.planType = "svodPlan";
        card.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        card.viewHolder.tvodContentContainer.setVisibility(View.GONE);

        // The condition HTML and note are only kept on the card here; no view displays them in
        // this method.
        card.conditionHtml = buildSvodConditionHtml(context);
        card.noteText = getSvodNote(context);

        // Any exception in this block is only printed, and the card is returned as far as it was
        // set up. If that happens before the root view is shown, the card stays hidden, as
        // bindPlanCard left it.
        try {
            card.viewHolder.mainTitle.setText(context.getString(R.string.plan_title_topmso));
            card.viewHolder.mainTitle.setTextColor(context.getResources().getColor(R.color.bandott_blue));
            ((TopMSOPlanIntroViewHolder)card.viewHolder).mainTitleIcon.setVisibility(View.GONE);
            card.viewHolder.priceDescription.setText("");
            card.viewHolder.priceDescription.setVisibility(View.GONE);
            card.viewHolder.priceUnit.setText("");
            card.viewHolder.priceUnit.setVisibility(View.GONE);
            card.viewHolder.priceSubTerm.setText("");
            card.viewHolder.priceSubTerm.setVisibility(View.GONE);
            card.viewHolder.confirmButton.setText(resources.getString(R.string.reject_topmso));
            card.viewHolder.confirmButton.setBackgroundColor(resources.getColor(R.color.bandott_blue));

            card.viewHolder.tvodContentContainer.setVisibility(View.GONE);
            card.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
            card.viewHolder.svodTopTag.setVisibility(View.GONE);
            card.viewHolder.planDivider.setVisibility(View.GONE);
            // Shown only now, since bindPlanCard hides the root view.
            card.viewHolder.rootView.setVisibility(View.VISIBLE);
            card.viewHolder.ruleDetail.setTag("svodPlan");
            card.viewHolder.confirmButton.setTag("svodPlan");
            card.planId = "svodPlan";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return card;
    }

    /**
     * Builds the per-title card from the plan item's prices and the optional video. The main price
     * line comes from formatPriceText. priceSubTerm shows the text from buildOriginalPriceText and
     * is hidden only when that text is empty.
     */
    @Override
    public PlanIntroCard createTvodCard(Context context, ViewGroup parent, STVodPricePlansItem plansItem, PlanCardActionListener listener, View.OnFocusChangeListener focusChangeListener, Video video) {
        Resources resources = context.getResources();
        View view = inflatePlanCard(context, parent, "tvodPlan");
        PlanIntroCard card = bindPlanCard(context, view, "tvodPlan", listener, focusChangeListener);
        card.planType = "tvodPlan";
        card.viewHolder.svodContentContainer.setVisibility(View.GONE);
        card.viewHolder.tvodContentContainer.setVisibility(View.VISIBLE);

        card.conditionHtml = buildTvodConditionHtml(context);
        card.noteText = getTvodNote(context);

        card.viewHolder.mainTitle.setText(resources.getString(R.string.pay_for_per_movie_topmso));
        card.viewHolder.priceDescription.setText(formatPriceText(context, plansItem));
        String originalPriceText = buildOriginalPriceText(context, plansItem);
        if (TextUtils.isEmpty(originalPriceText)) {
            card.viewHolder.priceSubTerm.setVisibility(View.GONE);
        } else {
            card.viewHolder.priceSubTerm.setText(originalPriceText);
        }
        // The unit text is blanked but left visible, unlike on the subscription card where it is
        // hidden.
        card.viewHolder.priceUnit.setText("");
        card.viewHolder.tvodContentContainer.setVisibility(View.VISIBLE);
        card.viewHolder.svodContentContainer.setVisibility(View.GONE);
        card.viewHolder.svodTopTag.setVisibility(View.GONE);
        card.viewHolder.planDivider.setVisibility(View.GONE);
        card.viewHolder.confirmButton.setText(resources.getString(R.string.plan_button_text_topmso_tvod));

        // With a video and a non-empty 544 image url, Glide loads the poster and shows d4_image
        // while loading and on failure. When the video is null or the url is empty, the same image
        // is set directly.
        if (video != null && !video.video544ImageUrl.isEmpty()) {
            Glide
                    .with(context)
                    .load(video.video544ImageUrl)
                    .placeholder(R.mipmap.d4_image)
                    .fitCenter()
                    .crossFade()
                    .dontAnimate()
                    .error(R.mipmap.d4_image)
                    .into(card.viewHolder.movieImage);
        } else {
            card.viewHolder.movieImage.setImageResource(R.mipmap.d4_image);
        }

        // The name is set only when a video is given: the title for the default locale, then the
        // year in parentheses on its own line. For example, title Title and year 2019 give
        // "Title\n(2019)".
        if (video != null) {
            CharSequence title = LocaleTextTool.getVideoTitle(video, Locale.getDefault());
            StringBuilder builder = new StringBuilder();
            builder.append(title).append("\n(").append(video.imdbYear).append(")");
            card.viewHolder.movieName.setText(builder.toString());
        }

        // Shown last, after all fields are set; both clickable views are tagged tvodPlan so a
        // click carries the plan type.
        card.viewHolder.rootView.setVisibility(View.VISIBLE);
        card.viewHolder.ruleDetail.setTag("tvodPlan");
        card.viewHolder.confirmButton.setTag("tvodPlan");
        card.planId = "tvodPlan";

        return card;
    }

    /**
     * Lists the subscription conditions as an HTML bullet list that depends on whether the default
     * locale is English. In English, item 1 is formatted with the topmso_only text, has no
     * sub-list, and items 2, 3 and the Taiwan item 3 are left out. In any other locale, item 1
     * gets an empty argument and a nested list of the two icon messages. Items 2 and 3 then
     * follow, with the Taiwan item formatted with topmso_only. Items 4 to 8 appear in every
     * locale.
     */
    @Override
    public String buildSvodConditionHtml(Context context) {
        String firstItem = String.format(
                context.getString(R.string.txt_plan_details_item_1_topmso),
                LocaleUtils.isDefaultLocaleEnglish()
                        ? context.getString(R.string.topmso_only)
                        : ""
        );
        String secondItem = context.getString(R.string.txt_plan_details_item_2_topmso);
        String thirdItem = context.getString(R.string.txt_plan_details_item_3_topmso);
        // Built in every locale, but appended only outside English, where it receives the
        // topmso_only text.
        String thirdItem4Taiwan = String.format(
                context.getString(R.string.txt_plan_details_item_3_topmso_taiwan),
                LocaleUtils.isDefaultLocaleEnglish()
                        ? ""
                        : context.getString(R.string.topmso_only)
        );
        String fourthItem = context.getString(R.string.txt_plan_details_item_4_topmso);
        String fifthItem = context.getString(R.string.txt_plan_details_item_5_topmso);
        String sixthItem = context.getString(R.string.txt_plan_details_item_6_topmso);
        String seventhItem = context.getString(R.string.txt_plan_details_item_7_topmso);
        String eighthItem = context.getString(R.string.txt_plan_details_item_8_topmso);

        String subLine1 = context.getString(R.string.svod_topmso_icon_msg1);
        String subLine2 = context.getString(R.string.svod_topmso_icon_msg2);

        // getDimension returns pixels as a float, which is written into the style as is; for
        // example 24.0 yields "font-size: 24.0;".
        float textSize = context.getResources().getDimension(R.dimen.popup_condition_content_text_size);
        StringBuilder builder = new StringBuilder();

        builder.append("<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\"><style>\n")
                .append("ul li  \n" +
                        "{\n" +
                        "font-size: ").append(textSize).append(";\n").append(
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n").
                append(firstItem).
                append(LocaleUtils.isDefaultLocaleEnglish()
                        ?
                        ""
                        :
                        "<ul>\n"+
                                "<li >\n"+subLine1+"</li>\n"+
                                "<li >\n"+subLine2+"</li>\n"+
                                "</ul>\n"
                )

                .append("</li>\n")
                .append(LocaleUtils.isDefaultLocaleEnglish()
                        ?
                        ""
                        :
                        "<li >\n" +
                                secondItem +
                                "</li>\n" +
                                "<li >\n" +
                                thirdItem +
                                "</li>\n" +
                                "<li >\n" +
                                thirdItem4Taiwan +
                                "</li>\n"
                )
                .append("<li >\n").append(fourthItem).append("</li>\n").append("<li >\n").append(fifthItem).append("</li>\n").append("<li >\n").append(sixthItem).append("</li>\n")
                .append("<li >\n").append(seventhItem).append("</li>\n").append("<li >\n").append(eighthItem).append("</li>\n")
                .append("</ul>\n" +
                        "</body>\n" +
                        "</html>");

        return builder.toString();
    }

    /**
     * Uses the same list styling as the subscription conditions but with fixed content: items 9 to
     * 14 in order, no locale branches and no charset meta tag.
     */
    @Override
    public String buildTvodConditionHtml(Context context) {
        String firstItem = context.getString(R.string.txt_plan_details_item_9_topmso);
        String secondItem = context.getString(R.string.txt_plan_details_item_10_topmso);
        String thirdItem = context.getString(R.string.txt_plan_details_item_11_topmso);
        String fourthItem = context.getString(R.string.txt_plan_details_item_12_topmso);
        String fifthItem = context.getString(R.string.txt_plan_details_item_13_topmso);
        String sixthItem = context.getString(R.string.txt_plan_details_item_14_topmso);

        StringBuilder builder = new StringBuilder();
        float textSize = context.getResources().getDimension(R.dimen.popup_condition_content_text_size);
        builder.append("<html>\n" +
                "<head>\n" +
                "<style>\n")
                .append("ul li  \n" +
                        "{\n" +
                        "font-size: ").append(textSize).append(";\n").append(
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n").
                append(firstItem).
                append("</li>\n").
                append("<li >\n").
                append(secondItem).
                append("</li>\n").
                append("<li >\n").
                append(thirdItem).
                append("</li>\n").
                append("<li >\n").
                append(fourthItem).
                append("</li>\n").
                append("<li >\n").
                append(fifthItem).
                append("</li>\n").
                append("<li >\n").
                append(sixthItem).
                append("</li>\n").
                append("</ul>\n").
                append("</body>\n").
                append("</html>");

        return builder.toString();
    }

    /**
     * Text for the line under the TVOD price. Both prices are parsed as ints, and 0 is used when a
     * value cannot be parsed.
     */
    @Override
    public String buildOriginalPriceText(Context context, STVodPricePlansItem plansItem) {
        int originalPrice = CommonUtils.parseIntOrDefault(plansItem.initialPrice(), 0);
        int discountedPrice = CommonUtils.parseIntOrDefault(plansItem.orderPrice(), 0);

        String priceInfoString = Utils.getCurrencySymbol(plansItem.currencyCode());
        String priceText;
        // With no discount, or an order price that is missing, unparsable or not positive, only
        // the plan_original_price label is returned. Example: initialPrice 300 and orderPrice 250
        // take the else branch, giving "$" plus the formatted 300. In a local-currency region, the
        // symbol for the item's currency code is used instead.
        if (originalPrice == discountedPrice || discountedPrice <= 0) {
            priceText = context.getString(R.string.plan_original_price);
        } else {
            String originalPriceKey = context.getString(R.string.plan_original_price);
            String price = Utils.formatPrice(originalPrice);
            String originalPriceValue = "$" + price;
            if (RegionIdentifier.isLocalCurrencyRegion())
                originalPriceValue = priceInfoString + price;

            // A line break follows the price only when the label is non-empty, so an empty label
            // adds no blank line.
            String enter = "";
            if (originalPriceKey.length() > 0) {
                enter = "\n";
            }
            originalPriceValue = originalPriceValue + enter;

            // The template gets the price value as its first argument and the label as its second.
            priceText = String.format(context.getString(R.string.originalPriceTemplate), originalPriceValue, originalPriceKey);
        }

        return priceText;
    }

    /**
     * Inflates the shared plan layout without attaching it, so the parent only supplies layout
     * params, and tags the root with the plan type.
     */
    public View inflatePlanCard(Context context, ViewGroup parent, String planType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_plan_gt, parent, false);
        view.setTag(planType);
        return view;
    }

    /**
     * Creates a TopMSOPlanIntroCard, whose constructor supplies the TopMSOPlanIntroViewHolder the
     * cast needs, and fills the holder from the view. Each view gets its default colour, text or
     * visibility. The top tag, title icon, both content containers, device image, divider and root
     * view start hidden, so callers must show what they use. Each looked-up id must exist in the
     * layout, or the following setter call throws.
     */
    public TopMSOPlanIntroCard bindPlanCard(Context context, View view, String planType, PlanCardActionListener listener, View.OnFocusChangeListener focusChangeListener) {
        Resources resources = view.getResources();
        TopMSOPlanIntroCard card = new TopMSOPlanIntroCard();
        TopMSOPlanIntroViewHolder holder = (TopMSOPlanIntroViewHolder) card.viewHolder;
        holder.rootView = view;
        holder.svodTopTag = view.findViewById(R.id.layout_plan_svod_top_tag);
        holder.svodTopTag.setVisibility(View.GONE);
        holder.mainTitle = (TextView) view.findViewById(R.id.layout_plan_main_title);
        holder.mainTitle.setTextColor(Colors.PALETTE[1]);
        holder.mainTitleIcon = (ImageView) view.findViewById(R.id.layout_plan_main_title_icon);
        holder.mainTitleIcon.setVisibility(View.GONE);
        holder.priceDescription = (TextView) view.findViewById(R.id.layout_plan_price_description);
        holder.priceDescription.setTextColor(Colors.PALETTE[1]);
        holder.priceUnit = (TextView) view.findViewById(R.id.layout_plan_price_description_unit);
        holder.priceUnit.setTextColor(Colors.PALETTE[1]);
        holder.priceSubTerm = (TextView) view.findViewById(R.id.layout_plan_price_sub_term);
        holder.priceSubTerm.setTextColor(resources.getColor(R.color.gray_background));
        holder.svodContentContainer = (LinearLayout) view.findViewById(R.id.layout_plan_gt_svod_content_container);
        holder.svodContentContainer.setVisibility(View.GONE);
        holder.svodDescription1 = (TextView) holder.svodContentContainer.findViewById(R.id.layout_plan_gt_svod_content_description1);
        holder.svodDescription1.setText(R.string.svod_term_description_1_topmso);
        holder.svodDescription1.setTextColor(resources.getColor(R.color.gray_background));
        holder.svodDescription2 = (TextView) holder.svodContentContainer.findViewById(R.id.layout_plan_gt_svod_content_description2);
        holder.svodDescription2.setText(R.string.svod_term_description_2_topmso);
        holder.svodDescription2.setTextColor(resources.getColor(R.color.gray_background));
        // The cast assumes svodDescription2 sits in a LinearLayout; its top margin is changed on
        // the existing params object after Utils.convertDimension turns the dimension into an int.
        LinearLayout.LayoutParams titleTopParam = (LinearLayout.LayoutParams) holder.svodDescription2.getLayoutParams();
        titleTopParam.topMargin = Utils.convertDimension(context.getResources().getDimension(R.dimen.plan_intro_topmso_svod_term_content_margin_top), context);
        holder.deviceImage = (ImageView) holder.svodContentContainer.findViewById(R.id.layout_plan_gt_svod_content_device_image);
        holder.deviceImage.setVisibility(View.GONE);
        holder.tvodContentContainer = (LinearLayout) view.findViewById(R.id.layout_plan_tvod_content_container);
        holder.tvodContentContainer.setVisibility(View.GONE);
        holder.tvodContentText = (TextView) holder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_text);
        holder.tvodContentText.setTextColor(resources.getColor(R.color.gray_background));
        holder.movieImage = (ImageView) holder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_movie_image);
        // Resource 0 clears the image, so the poster area stays blank until a create method sets a
        // poster or placeholder.
        holder.movieImage.setImageResource(0);
        holder.movieName = (TextView) holder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_movie_name);
        holder.movieName.setTextColor(resources.getColor(R.color.font_color_gray));
        holder.ruleDescription = (TextView) view.findViewById(R.id.layout_plan_rule_description);
        holder.ruleDescription.setTextColor(resources.getColor(R.color.payment_condition_gray));
        holder.ruleDetail = (TextView) view.findViewById(R.id.layout_plan_rule_detail);
        holder.ruleDetail.setTextColor(resources.getColor(R.color.payment_condition_blue));
        holder.ruleDetail.setText(R.string.payment_subscription_tnc_topmso);
        // Clicks reach the listener only if one was given; with a null listener, clicks on this
        // view do nothing.
        FocusTool.setupClickable(holder.ruleDetail, true, v -> {
            if (listener != null) {
                listener.onRuleDetailClick(v);
            }
        }, focusChangeListener);
        holder.confirmButton = (TextView) view.findViewById(R.id.layout_plan_confirm_button);
        holder.confirmButton.setTextColor(Color.WHITE);
        // The default label is the TVOD one; createSvodCard replaces it with the reject_topmso
        // text.
        holder.confirmButton.setText(resources.getString(R.string.plan_button_text_topmso_tvod));
        holder.confirmButton.setTag(planType);
        FocusTool.setupClickable(holder.confirmButton, true, v -> {
            if (listener != null) {
                // The confirm click passes an empty Bundle; the plan type travels on the view's
                // tag set just above.
                listener.onConfirmClick(v, new Bundle());
            }
        }, focusChangeListener);
        holder.planDivider = view.findViewById(R.id.layout_plan_divider);
        holder.planDivider.setVisibility(View.GONE);

        // Stays hidden until a create method has filled the card and shows it.
        view.setVisibility(View.GONE);

        return card;
    }
}
