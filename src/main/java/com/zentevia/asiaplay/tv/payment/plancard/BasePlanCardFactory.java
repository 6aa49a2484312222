/*
 * Builds the plan cards on the payment screen: it inflates layout_plan, looks up its child views
 * into a PlanIntroViewHolder, and fills them for a subscription ("svodPlan") or a one-off
 * per-title ("tvodPlan") offer. createSvodCard and createTvodCard each call createPlanView and
 * then bindPlanCard, which hides every optional section and the root. Each create method then
 * shows its own container and makes the root visible. Per-title prices come from the plan item's
 * initial and order prices. The order price wins when it is positive and different, and the result
 * is formatted for the locale from getLocale. Condition HTML and note text are stored on the card
 * rather than put into the layout, and the multi-card methods hand this factory to
 * PlanIntroCardFactoryDefaults.
 */
package com.zentevia.asiaplay.tv.payment.plancard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.Colors;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.PlanIntroCardFactoryDefaults;

public abstract class BasePlanCardFactory implements PlanIntroCardFactory {
    /**
     * Inflates layout_plan without attaching it, so the caller decides when to add it; parent only
     * supplies layout parameters. The tag goes on the root view, and both create methods pass the
     * same string they later use as the plan id.
     */
    public static View createPlanView(Context context, ViewGroup parent, String tag) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View planView = inflater.inflate(R.layout.layout_plan, parent, false);
        planView.setTag(tag);
        return planView;
    }

    /**
     * Looks up every child view of an inflated plan layout once and stores it in the new card's
     * holder, then applies fixed colors and default texts and wires the two clickable views. It
     * leaves the top tag, both content containers, the divider, the original price and the root
     * itself hidden, so the caller must make its own parts visible after filling them. planId
     * becomes the confirm button's tag. Either listener may be null, and a null actionListener
     * turns both clicks into no-ops.
     */
    public static PlanIntroCard bindPlanCard(View planView, String planId,
                                             PlanCardActionListener actionListener,
                                             View.OnFocusChangeListener focusListener) {
        Resources resources = planView.getResources();
        PlanIntroCard planCard = new PlanIntroCard();
        PlanIntroViewHolder holder = planCard.viewHolder;
        holder.rootView = planView;

        holder.svodTopTag = planView.findViewById(R.id.layout_plan_svod_top_tag);
        holder.svodTopTag.setVisibility(View.GONE);

        holder.mainTitle = (TextView) planView.findViewById(R.id.layout_plan_main_title);
        holder.mainTitle.setTextColor(Colors.palette[1]);

        holder.priceDescription = (TextView) planView.findViewById(R.id.layout_plan_price_description);
        holder.priceDescription.setTextColor(Colors.palette[1]);

        holder.pricePrefix = (TextView) planView.findViewById(R.id.plan_price_prefix);

        holder.originalPrice = (TextView) planView.findViewById(R.id.layout_plan_original_price_description);
        holder.priceUnit = (TextView) planView.findViewById(R.id.layout_plan_price_description_unit);
        holder.priceUnit.setTextColor(Colors.palette[1]);

        holder.priceSubTerm = (TextView) planView.findViewById(R.id.layout_plan_price_sub_term);
        holder.priceSubTerm.setTextColor(resources.getColor(R.color.gray_background));

        holder.priceSubSubTerm = (TextView) planView.findViewById(R.id.layout_plan_price_sub_sub_term);
        holder.priceSubSubTerm.setTextColor(resources.getColor(R.color.gray_background));

        holder.svodContentContainer = (LinearLayout) planView.findViewById(R.id.layout_plan_svod_content_container);
        holder.svodContentContainer.setVisibility(View.GONE);

        holder.svodContentText1 = (TextView) holder.svodContentContainer.findViewById(R.id.layout_plan_svod_content_text1);
        holder.svodContentText1.setTextColor(resources.getColor(R.color.gray_background));

        holder.svodContentText2 = (TextView) holder.svodContentContainer.findViewById(R.id.layout_plan_svod_content_text2);
        holder.svodContentText2.setTextColor(resources.getColor(R.color.gray_background));

        holder.svodContentText3 = (TextView) holder.svodContentContainer.findViewById(R.id.layout_plan_svod_content_text3);
        holder.svodContentText3.setTextColor(resources.getColor(R.color.gray_background));

        holder.svodContentDivider = holder.svodContentContainer.findViewById(R.id.layout_plan_svod_content_text2_divider);

        holder.tvodContentContainer = (LinearLayout) planView.findViewById(R.id.layout_plan_tvod_content_container);
        holder.tvodContentContainer.setVisibility(View.GONE);

        holder.tvodContentText = (TextView) holder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_text);
        holder.tvodContentText.setTextColor(resources.getColor(R.color.gray_background));

        holder.movieImage = (ImageView) holder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_movie_image);
        // Resource id 0 clears any image the layout declared until a create method supplies one.
        holder.movieImage.setImageResource(0);

        holder.movieName = (TextView) holder.tvodContentContainer.findViewById(R.id.layout_plan_tvod_content_movie_name);
        holder.movieName.setTextColor(resources.getColor(R.color.font_color_gray));

        holder.ruleDescription = (TextView) planView.findViewById(R.id.layout_plan_rule_description);
        holder.ruleDescription.setTextColor(resources.getColor(R.color.payment_condition_gray));

        holder.ruleDetail = (TextView) planView.findViewById(R.id.layout_plan_rule_detail);
        holder.ruleDetail.setTextColor(resources.getColor(R.color.payment_condition_blue));
        holder.ruleDetail.setText(R.string.payment_plan_condition_detail);
        FocusTool.setFocusableWithListeners(holder.ruleDetail, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRuleDetailClick(v);
                }
            }
        }, focusListener);

        holder.confirmButton = (TextView) planView.findViewById(R.id.layout_plan_confirm_button);
        // Opaque white in ARGB form, not a color resource.
        holder.confirmButton.setTextColor(0xFFFFFFFF);
        holder.confirmButton.setText(resources.getString(R.string.button_subscribe_now));
        holder.confirmButton.setTag(planId);
        FocusTool.setFocusableWithListeners(holder.confirmButton, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // A fresh empty Bundle is sent on every click, so the only plan data that
                    // reaches the listener is the view and its tag.
                    actionListener.onConfirmClick(v, new Bundle());
                }
            }
        }, focusListener);

        holder.planDivider = planView.findViewById(R.id.layout_plan_divider);
        holder.planDivider.setVisibility(View.GONE);

        holder.originalPrice.setVisibility(View.GONE);
        // Keeping the root hidden means a card that fails before its create method makes it
        // visible stays off screen.
        planCard.viewHolder.rootView.setVisibility(View.GONE);

        return planCard;
    }

    /**
     * Uses the NumberFormat for getLocale, which prints whole values without decimals; for example
     * 45000 under Locale.US gives 45,000. The grouping separator changes with the chosen locale.
     */
    public String formatPrice(double price) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(getLocale());
        return numberFormat.format(price);
    }

    /**
     * Builds the subscription card. Only the currency code is read from pricePlanItem; the title,
     * amount, period unit and sub term come from resources and a fixed number. Everything after
     * the containers are switched runs in a try block, so an exception is printed and the card is
     * still returned. If the exception comes before the root is made visible the card stays
     * hidden, and if it comes before planId is set the id keeps its empty default.
     */
    public PlanIntroCard createSvodCard(Context context, ViewGroup parent,
                                         STVodPricePlansItem pricePlanItem,
                                         PlanCardActionListener actionListener,
                                         View.OnFocusChangeListener focusListener) {
        Resources resources = context.getResources();
        String planId = "svodPlan";
        View planView = createPlanView(context, parent, planId);
        PlanIntroCard planCard = bindPlanCard(planView, planId, actionListener, focusListener);
        planCard.planType = "svodPlan";
        planCard.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
        planCard.viewHolder.tvodContentContainer.setVisibility(View.GONE);
        planCard.conditionHtml = buildSvodConditionHtml(context);
        planCard.noteText = getSvodNote(context);

        try {
            planCard.viewHolder.mainTitle.setText(context.getString(R.string.promotion_month));
            // The subscription card always advertises a fixed price amount.
            String price = Utils.formatNumber(45000);
            String currency = Utils.formatCurrencyCode(pricePlanItem.currencyCode());
            String priceDescUnit = resources.getString(R.string.month_no_space);
            // Reads as the first-year label, a space, then the currency text directly followed by
            // the formatted amount, with no space between those two.
            String priceDesc = resources.getString(R.string.membership_first_year) + " " + currency + price;
            planCard.viewHolder.priceDescription.setText(priceDesc);
            planCard.viewHolder.priceUnit.setText(priceDescUnit);

            planCard.viewHolder.priceSubTerm.setText(resources.getString(R.string.unlimited_streaming_certain_shows_selected_studios));
            planCard.viewHolder.confirmButton.setText(resources.getString(2131821986));
            planCard.viewHolder.tvodContentContainer.setVisibility(View.GONE);
            planCard.viewHolder.svodContentContainer.setVisibility(View.VISIBLE);
            // The top tag is shown only on this card; the per-title card hides it.
            planCard.viewHolder.svodTopTag.setVisibility(View.VISIBLE);
            planCard.viewHolder.planDivider.setVisibility(View.GONE);
            planCard.viewHolder.rootView.setVisibility(View.VISIBLE);

            // These tags travel with the view handed to onRuleDetailClick and onConfirmClick, so a
            // listener can tell which card was clicked.
            planCard.viewHolder.ruleDetail.setTag("svodPlan");
            planCard.viewHolder.confirmButton.setTag("svodPlan");

            planCard.planId = "svodPlan";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return planCard;
    }

    /**
     * Builds the one-off rental or purchase card from the plan item's prices, plus the poster and
     * title of video when one is given. Unlike createSvodCard it has no try block, so exceptions
     * reach the caller. The root is made visible near the end.
     */
    public PlanIntroCard createTvodCard(Context context, ViewGroup parent,
                                         STVodPricePlansItem pricePlanItem,
                                         PlanCardActionListener actionListener,
                                         View.OnFocusChangeListener focusListener,
                                         Video video) {
        Resources resources = context.getResources();
        String planId = "tvodPlan";
        View planView = createPlanView(context, parent, planId);
        PlanIntroCard planCard = bindPlanCard(planView, planId, actionListener, focusListener);
        planCard.planType = "tvodPlan";
        planCard.viewHolder.svodContentContainer.setVisibility(View.GONE);
        planCard.viewHolder.tvodContentContainer.setVisibility(View.VISIBLE);
        planCard.conditionHtml = buildTvodConditionHtml(context);
        planCard.noteText = getTvodNote(context);

        planCard.viewHolder.mainTitle.setText(resources.getString(R.string.rent_or_buy_once_only_for_movies));
        // Shows the effective price from formatPriceText: the order price when it is positive and
        // differs from the initial price, otherwise the initial price.
        planCard.viewHolder.priceDescription.setText(formatPriceText(context, pricePlanItem));
        String priceSubTerm = buildOriginalPriceText(context, pricePlanItem);
        // An empty sub term is removed from the layout so no blank row takes space; otherwise it
        // shows the text from buildOriginalPriceText.
        if (TextUtils.isEmpty(priceSubTerm)) {
            planCard.viewHolder.priceSubTerm.setVisibility(View.GONE);
        } else {
            planCard.viewHolder.priceSubTerm.setText(priceSubTerm);
        }
        // Cleared so no unit text follows the one-off price.
        planCard.viewHolder.priceUnit.setText("");
        planCard.viewHolder.tvodContentContainer.setVisibility(View.VISIBLE);
        planCard.viewHolder.svodContentContainer.setVisibility(View.GONE);
        planCard.viewHolder.svodTopTag.setVisibility(View.GONE);
        planCard.viewHolder.planDivider.setVisibility(View.GONE);
        planCard.viewHolder.confirmButton.setText(resources.getString(R.string.button_subscribe_now));
        // With a non-empty poster URL, Glide loads it into movieImage, showing d4_image while
        // loading and again if loading fails, and fitCenter scales it to fit inside the view. With
        // no video or an empty URL, the same image is set directly.
        if (video != null && !video.video544ImageUrl.isEmpty()) {
            DrawableRequestBuilder requestBuilder = Glide.with(context).load(video.video544ImageUrl);
            requestBuilder.placeholder(R.mipmap.d4_image);
            requestBuilder.fitCenter();
            requestBuilder.crossFade();
            requestBuilder.dontAnimate();
            requestBuilder.error(R.mipmap.d4_image);
            requestBuilder.into(planCard.viewHolder.movieImage);
        } else {
            planCard.viewHolder.movieImage.setImageResource(R.mipmap.d4_image);
        }

        if (video != null) {
            // The title comes from LocaleTextTool for the device default locale, not getLocale,
            // and the year follows on its own line in brackets; a title Foo with imdbYear 2019
            // gives Foo, then (2019) below it. Without a video the name keeps its layout text.
            planCard.viewHolder.movieName.setText(LocaleTextTool.getVideoTitle(video, Locale.getDefault()) + "\n(" + video.imdbYear + ")");
        }

        planCard.viewHolder.rootView.setVisibility(View.VISIBLE);
        planCard.viewHolder.ruleDetail.setTag("tvodPlan");
        planCard.viewHolder.confirmButton.setTag("tvodPlan");
        planCard.planId = "tvodPlan";

        return planCard;
    }

    /**
     * Picks the price to display and prefixes the currency text. Both prices are parsed as ints
     * with 0 as the fallback. For example, an initial price of 50000 with an order price of 35000
     * gives 35000. An order price of 0, an unparsable one, or one equal to 50000 keeps 50000. The
     * result is the currency text directly followed by formatPrice of that number.
     */
    public String formatPriceText(Context context, STVodPricePlansItem pricePlanItem) {
        int defaultPrice = CommonUtils.parseIntOrDefault(pricePlanItem.initialPrice(), 0);
        int promoPrice = CommonUtils.parseIntOrDefault(pricePlanItem.orderPrice(), 0);
        if (defaultPrice != promoPrice && promoPrice > 0) {
            defaultPrice = promoPrice;
        }
        return Utils.formatCurrencyCode(pricePlanItem.currencyCode()) + formatPrice(defaultPrice);
    }

    /**
     * The checks run in order, and the Indonesian test comes first, so the regional-locale flag
     * wins even when the default locale is Chinese. Anything not matched falls back to Locale.US,
     * which then sets the grouping that formatPrice uses.
     */
    public Locale getLocale() {
        if (LocaleUtils.isDefaultLocaleIndonesia() || FeatureModule.isRegionalLocaleEnabled()) {
            return Utils.getIndonesianLocale();
        } else if (LocaleUtils.isDefaultLocaleTraditionalChinese()) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (LocaleUtils.isDefaultLocaleSimplifiedChinese()) {
            return Locale.SIMPLIFIED_CHINESE;
        } else {
            return Locale.US;
        }
    }

    /**
     * Wraps the eleven subscription condition strings in an HTML page, one list item each. The
     * font size is the dimension's float pixel value with no unit appended, for example font-size:
     * 24.0. The strings are inserted as they are, so any markup inside them is read as HTML.
     */
    public String buildSvodConditionHtml(Context context) {
        String condition1 = context.getString(R.string.payment_plan_condition1_1star_3);
        String condition2 = context.getString(R.string.payment_plan_condition1_2star_3);
        String condition3 = context.getString(R.string.payment_plan_condition1_3star_3);
        String condition4 = context.getString(R.string.payment_plan_condition1_4star_3);
        String condition5 = context.getString(R.string.payment_plan_condition1_5star_3);
        String condition6 = context.getString(R.string.payment_plan_condition1_6star_3);
        String condition7 = context.getString(R.string.payment_plan_condition1_7star_3);
        String condition8 = context.getString(R.string.payment_plan_condition1_8star_3);
        String condition9 = context.getString(R.string.payment_plan_condition1_9star_3);
        String condition10 = context.getString(R.string.payment_plan_condition1_10star_3);
        String condition11 = context.getString(R.string.payment_plan_condition1_11star_3);

        String html = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: " + context.getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n" + condition1 + "</li>\n" +
                "<li >\n" + condition2 + "</li>\n" +
                "<li >\n" + condition3 + "</li>\n" +
                "<li >\n" + condition4 + "</li>\n" +
                "<li >\n" + condition5 + "</li>\n" +
                "<li >\n" + condition6 + "</li>\n" +
                "<li >\n" + condition7 + "</li>\n" +
                "<li >\n" + condition8 + "</li>\n" +
                "<li >\n" + condition9 + "</li>\n" +
                "<li >\n" + condition10 + "</li>\n" +
                "<li >\n" + condition11 + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }

    /**
     * The twelfth condition string stays out of the list and is returned on its own as the note.
     */
    public String getSvodNote(Context context) {
        return context.getString(R.string.payment_plan_condition1_12star_3);
    }

    /**
     * Same page layout and styling as the subscription version, with the six per-title condition
     * strings.
     */
    public String buildTvodConditionHtml(Context context) {
        String condition1 = context.getString(R.string.payment_plan_condition2_1star_3);
        String condition2 = context.getString(R.string.payment_plan_condition2_2star_3);
        String condition3 = context.getString(R.string.payment_plan_condition2_3star_3);
        String condition4 = context.getString(R.string.payment_plan_condition2_4star_3);
        String condition5 = context.getString(R.string.payment_plan_condition2_5star_3);
        String condition6 = context.getString(R.string.payment_plan_condition2_6star_3);

        String html = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: " + context.getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n" + condition1 + "</li>\n" +
                "<li >\n" + condition2 + "</li>\n" +
                "<li >\n" + condition3 + "</li>\n" +
                "<li >\n" + condition4 + "</li>\n" +
                "<li >\n" + condition5 + "</li>\n" +
                "<li >\n" + condition6 + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }

    /**
     * The seventh per-title condition string is returned separately as the note.
     */
    public String getTvodNote(Context context) {
        return context.getString(R.string.payment_plan_condition2_7star_3);
    }

    /**
     * Builds the sub-term text under the per-title price. With no effective discount (equal
     * prices, or an order price of 0 or below) it is just one resource string. Otherwise the
     * initial price, not the order price, is formatted and held in promoPriceStr. It gets a dollar
     * sign, or the plan's currency text when the region is Indonesia, plus a trailing line break
     * when the reason string is non-empty. The price and reason then fill payment_discount_3 in
     * that order. For example, an initial price of 50000 and an order price of 35000 outside
     * Indonesia give "$" plus formatNumber(50000).
     */
    public String buildOriginalPriceText(Context context, STVodPricePlansItem pricePlanItem) {
        int defaultPrice = CommonUtils.parseIntOrDefault(pricePlanItem.initialPrice(), 0);
        int promoPrice = CommonUtils.parseIntOrDefault(pricePlanItem.orderPrice(), 0);
        String currency = Utils.formatCurrencyCode(pricePlanItem.currencyCode());
        String subTerm;
        if (defaultPrice == promoPrice || promoPrice <= 0) {
            subTerm = context.getString(2131822400);
        } else {
            String promoReason = context.getString(2131822400);
            String promoPriceStr = Utils.formatNumber(defaultPrice);
            String originalPriceStr = "$" + promoPriceStr;
            if (RegionIdentifier.isIndonesia()) {
                originalPriceStr = currency + promoPriceStr;
            }
            if (promoReason.length() > 0) {
                originalPriceStr += "\n";
            }
            subTerm = String.format(context.getString(R.string.payment_discount_3), originalPriceStr, promoReason);
        }
        return subTerm;
    }

    // Delegates to the shared default implementation.
    @Override
    public PlanIntroCard createSvodCards(Context context, ViewGroup parent,
                                         STVodPricePlansItem[] pricePlanItems,
                                         PlanCardActionListener actionListener,
                                         View.OnFocusChangeListener focusListener) {
        return PlanIntroCardFactoryDefaults.createSvodCards(this, context, parent, pricePlanItems, actionListener, focusListener);
    }

    /**
     * Same hand-off as createSvodCards, with both plan arrays and the video forwarded unchanged.
     */
    @Override
    public PlanIntroCard createCombinedCards(Context context, ViewGroup parent,
                                             STVodPricePlansItem[] svodPlans,
                                             STVodPricePlansItem[] tvodPlans,
                                             PlanCardActionListener actionListener,
                                             View.OnFocusChangeListener focusListener,
                                             Video video) {
        return PlanIntroCardFactoryDefaults.createCombinedCards(this, context, parent, svodPlans, tvodPlans, actionListener, focusListener, video);
    }
}
