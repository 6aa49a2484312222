/*
 * Builds the TV payment plan cards for TVOD, TVOD pack and SVOD offers. Each card is an inflated
 * layout filled from STVodPricePlansItem data, with select buttons wired to a
 * PlanCardActionListener. The single-item entry points wrap their item in an array: createTvodCard
 * goes to createCombinedCards, and createSvodCard goes to createSvodCards. createSvodCards then
 * picks createSvodCard3 or createSvodCardFromItems by planType. Each builder fills its views
 * through bindTvodPlanView or bindSvodPlanView. It then stores the condition HTML, the note text,
 * the root view and the rule-detail view on the returned card. The static helpers read an item's
 * text in the local or English form, chosen by the locale's LocaleTextTool text language type.
 */
package com.zentevia.asiaplay.tv.payment.firstmedia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.model.PricePlanExtraInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.modelutils.VideoModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.payment.plancard.PlanCardActionListener;
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.Utils;

import java.util.Locale;

/**
 * Card factory that overrides the superclass builders, using the superclass's planType and its
 * formatting, condition and note helpers.
 */
public class FirstMediaTVodPackPlanIntroCardFactory extends FirstMediaPlanIntroCardFactory {

    /**
     * Price shown for a single plan whose initial price can't be parsed.
     */
    private static final int DEFAULT_PRICE = 45000;

    /**
     * planType is kept by the superclass; createSvodCards compares it with "4" to choose the
     * single partner-card layout.
     */
    public FirstMediaTVodPackPlanIntroCardFactory(String planType) {
        super(planType);
    }

    @Override
    public PlanIntroCard createTvodCard(Context context, ViewGroup parent, STVodPricePlansItem tSvodPricePlansItem, final PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener, Video video) {
        // The item becomes the only TVOD entry and the pack array is empty, so both pack sections
        // end up hidden; a non-null video selects the movie layout.
        return createCombinedCards(context, parent, new STVodPricePlansItem[]{tSvodPricePlansItem}, new STVodPricePlansItem[0], listener, onFocusChangeListener, video);
    }

    @Override
    public PlanIntroCard createSvodCard(Context context, ViewGroup parent, STVodPricePlansItem tSvodPricePlansItem, final PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        // With a planType other than "4" this reaches createSvodCardFromItems, where one item is
        // both the lowest and the highest priced.
        return createSvodCards(context, parent, new STVodPricePlansItem[]{tSvodPricePlansItem}, listener, onFocusChangeListener);
    }

    /**
     * Creates the SVOD plan card; plan type "4" uses only the first item.
     */
    @Override
    public PlanIntroCard createSvodCards(Context context, ViewGroup parent, STVodPricePlansItem[] svodItems, final PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        // Null or empty input yields a null card instead of a card, so callers must handle null.
        if (svodItems == null || svodItems.length <= 0) {
            return null;
        }

        if (TextUtils.equals(this.planType, "4")) {
            STVodPricePlansItem tSvodPricePlansItem = svodItems[0];
            return createSvodCard3(context, parent, tSvodPricePlansItem, listener, onFocusChangeListener);

        } else {
           // The whole array is passed on, and bindSvodPlanView treats more than one item as a
           // group.
           return createSvodCardFromItems(context, parent, svodItems, listener, onFocusChangeListener);
        }
    }

    /**
     * Builds one card with up to three sections: the first TVOD item and the first two pack items.
     * A null array counts as empty, and extra items are ignored; for example, three pack items
     * show two pack sections.
     */
    @Override
    public PlanIntroCard createCombinedCards(Context context, ViewGroup parent, STVodPricePlansItem[] tvodItems, STVodPricePlansItem[] packItems, final PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener, Video video) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View cardView;
        // A non-null video switches to the layout with the movie area, and later also changes the
        // title text and shows the movie info.
        if (video != null) {
            cardView = inflater.inflate(R.layout.card_payment_plan_tvod_pack_with_tvod, parent, false);
        } else {
            cardView = inflater.inflate(R.layout.card_payment_plan_tvod_pack, parent, false);
        }

        // The same "tvodPlan" tag is later put on the rule-detail view and used as the card's
        // planType.
        cardView.setTag("tvodPlan");

        STVodPricePlansItem tVodItem = (tvodItems != null && tvodItems.length > 0) ? tvodItems[0] : null;
        STVodPricePlansItem packItem1 = (packItems != null && packItems.length > 0) ? packItems[0] : null;
        STVodPricePlansItem packItem2 = (packItems != null && packItems.length > 1) ? packItems[1] : null;

        TextView title = cardView.findViewById(R.id.plan_intro_title);
        View movieInfo = cardView.findViewById(R.id.movie_info);
        ImageView imageView = cardView.findViewById(R.id.movie_image);
        TextView movieTitle = cardView.findViewById(R.id.movie_title);
        View tvodPlanLayout = cardView.findViewById(R.id.tvod_basic);
        View tvodPack1Layout = cardView.findViewById(R.id.tvod_tvod_pack_1);
        View tvodPack2Layout = cardView.findViewById(R.id.tvod_tvod_pack_2);
        View planRuleDetail = cardView.findViewById(R.id.layout_plan_rule_detail);
        TextView term1 = cardView.findViewById(R.id.term_1);
        TextView term2 = cardView.findViewById(R.id.term_2);

        term1.setText(context.getString(R.string.payment_plan_tvod_pack_term_1));
        term2.setText(context.getString(R.string.payment_plan_tvod_pack_term_2));

        // The rule-detail view may be missing from the layout; the listener is checked at click
        // time, so a null listener makes the click do nothing.
        if (null != planRuleDetail) {
            FocusTool.setupFocusView(planRuleDetail, true, v -> {
                if (null != listener) {
                    listener.onRuleDetailClick(v);
                }
            }, onFocusChangeListener);
        }

        if (null != title) {
            if (video != null) {
                title.setText(R.string.payment_plan_title_movie);
            } else {
                title.setText(R.string.payment_plan_tvod_pack_title);
            }
        }

        if (null != movieInfo) {
            if (video != null) {
                // prepareVideo is called before the image URL and English title are read from the
                // video.
                VideoModelUtils.prepareVideo(video);
                movieInfo.setVisibility(View.VISIBLE);
                // Glide shows the placeholder until the image arrives, then cross-fades to it.
                DrawableRequestBuilder requestBuilder = Glide.with(context).load(video.video1200ImageUrl);
                requestBuilder.crossFade();
                requestBuilder.placeholder(R.mipmap.d4_image);
                requestBuilder.into(imageView);
                movieTitle.setText(video.videoTitleEng);
            } else {
                movieInfo.setVisibility(View.GONE);
            }
        }

        // The subclass lets getConfirmButton return the first visible select button instead of a
        // single confirm button.
        TVodPackPlanIntroCard planIntroCard = new TVodPackPlanIntroCard();
        // The first visible select button gets the initial focus.
        View defaulFocusView = null;

        if (tVodItem != null) {
            tvodPlanLayout.setVisibility(View.VISIBLE);
            TextView button1 = tvodPlanLayout.findViewById(R.id.select_button);
            if (null != button1) {
                FocusTool.setupFocusButton(button1, 14, true, null, onFocusChangeListener);
                STVodPricePlansItem item = tVodItem;
                // The TVOD bundle carries only the plan item, with no pack flag, so
                // FirstMediaTvodPackPaymentPlanState.goForward reads false and defers to its
                // superclass.
                button1.setOnClickListener(v -> {
                    if (null != listener) {
                        Bundle args = new Bundle();
                        args.putParcelable("EXTRA_TSVOD_PLAN_ITEM", item);
                        listener.onConfirmClick(button1, args);
                    }
                });
                // The TVOD section is checked first, so its button takes the initial focus
                // whenever it exists.
                defaulFocusView = button1;
            }
            // The TVOD section hides the validity subtitle, shows the rule text only when there is
            // no video, and always shows VAT.
            bindTvodPlanView(context, tvodPlanLayout, tVodItem, "tvodPlan", R.string.payment_plan_tvod_pack_signin2, false, video == null, true);

            // This header uses the same view id that bindTvodPlanView fills with the product
            // title, so it must run after the bind to replace that title.
            TextView tvodHeader = tvodPlanLayout.findViewById(R.id.tvod_plan_title);
            if (tvodHeader != null) {
                tvodHeader.setText(R.string.payment_plan_tvod_pack_tvod);
            }
        } else {
            tvodPlanLayout.setVisibility(View.GONE);
        }

        if (packItem1 != null) {
            tvodPack1Layout.setVisibility(View.VISIBLE);
            TextView button1 = tvodPack1Layout.findViewById(R.id.select_button);
            if (null != button1) {
                FocusTool.setupFocusButton(button1, 14, true, null, onFocusChangeListener);
                STVodPricePlansItem item = packItem1;
                // Pack clicks add EXTRA_IS_TVOD_PACK and the pack plan id, which makes
                // FirstMediaTvodPackPaymentPlanState.goForward switch straight to the next state.
                button1.setOnClickListener(v -> {
                    if (null != listener) {
                        Bundle args = new Bundle();
                        args.putParcelable("EXTRA_TSVOD_PLAN_ITEM", item);
                        args.putBoolean("EXTRA_IS_TVOD_PACK", true);
                        args.putString("EXTRA_TVOD_PACK_PLAN_ID", item.svodPricePlanId());
                        listener.onConfirmClick(button1, args);
                    }
                });
                // A pack button gets the focus only when no earlier section supplied a button.
                if (defaulFocusView == null) {
                    defaulFocusView = button1;
                }
            }
            // Pack sections show the validity period, the rule text and VAT.
            bindTvodPlanView(context, tvodPack1Layout, packItem1, "tvodPlan", R.string.payment_plan_tvod_pack_signin2, true, true, true);

        } else {
            tvodPack1Layout.setVisibility(View.GONE);
        }

        if (packItem2 != null) {
            tvodPack2Layout.setVisibility(View.VISIBLE);
            TextView button2 = tvodPack2Layout.findViewById(R.id.select_button);
            if (null != button2) {
                FocusTool.setupFocusButton(button2, 14, true, null, onFocusChangeListener);
                STVodPricePlansItem item = packItem2;
                button2.setOnClickListener(v -> {
                    if (null != listener) {
                        Bundle args = new Bundle();
                        args.putParcelable("EXTRA_TSVOD_PLAN_ITEM", item);
                        args.putBoolean("EXTRA_IS_TVOD_PACK", true);
                        args.putString("EXTRA_TVOD_PACK_PLAN_ID", item.svodPricePlanId());
                        listener.onConfirmClick(button2, args);
                    }
                });

                // The second pack button is focused only when neither the TVOD nor the first pack
                // section has a button.
                if (defaulFocusView == null) {
                    defaulFocusView = button2;
                }
            }
            bindTvodPlanView(context, tvodPack2Layout, packItem2, "tvodPlan", R.string.payment_plan_tvod_pack_signin2, true, true, true);
        } else {
            tvodPack2Layout.setVisibility(View.GONE);
        }

        // focusView stays null when no section has a select button; getConfirmButton then falls
        // back to the superclass.
        planIntroCard.focusView = defaulFocusView;
        planIntroCard.conditionHtml = buildTvodConditionHtml(context);
        planIntroCard.noteText = getTvodNote(context);
        // setTag is called on this view without a check, so the layout must contain
        // layout_plan_rule_detail.
        planIntroCard.viewHolder.ruleDetail = cardView.findViewById(R.id.layout_plan_rule_detail);
        planIntroCard.viewHolder.ruleDetail.setTag("tvodPlan");
        planIntroCard.viewHolder.rootView = cardView;
        // There is no single confirm button here; each section has its own select button, and
        // focus comes from focusView.
        planIntroCard.viewHolder.confirmButton = null;
        planIntroCard.planType = "tvodPlan";

        return planIntroCard;
    }


    /**
     * Fills one plan section inside a card. Views missing from the section are skipped. isDuration
     * toggles the validity subtitle, isShowRule toggles the hint text, and isShowVat toggles the
     * VAT line.
     */
    public final void bindTvodPlanView(Context context, View planLayout, STVodPricePlansItem item, String buttonTag, int buttonTextRes, boolean isDuration, boolean isShowRule, boolean isShowVat) {
        TextView title = planLayout.findViewById(R.id.tvod_plan_title);
        TextView subTitle = planLayout.findViewById(R.id.tvod_plan_sub_term);
        TextView price = planLayout.findViewById(R.id.price_info);
        TextView vat = planLayout.findViewById(R.id.tax_info);
        TextView button = planLayout.findViewById(R.id.select_button);
        TextView tip = planLayout.findViewById(R.id.extra_comment);

        PricePlanExtraInfo extraInfo = item.extraInfo();

        if (null != button) {
            button.setText(buttonTextRes);
            button.setTag(buttonTag);
        }

        if(null != subTitle) {
            if (isDuration) {
                subTitle.setVisibility(View.VISIBLE);
                if (null != extraInfo) {
                    if (null != extraInfo) {
                        // When extraInfo is null the subtitle stays visible with whatever text the
                        // layout gives it.
                        subTitle.setText(validPeriod(item, Locale.getDefault()));
                    }
                }
            } else {
                subTitle.setVisibility(View.GONE);
            }
        }

        if (null != title) {
            title.setText(productTitle(item, Locale.getDefault()));
        }

        if (null != price) {
            // formatPriceText comes from the superclass, and the same text feeds the fallback hint
            // below.
            price.setText(formatPriceText(context, item));
        }


        if (null != vat) {
            // Visibility is set first, but the VAT text is filled even when hidden.
            vat.setVisibility(isShowVat ? View.VISIBLE : View.GONE);
            // Whether vatLocal is present decides between the item's text and the string resource.
            // In a non-local locale, vat() then returns the English VAT text.
            if (null != extraInfo && null != extraInfo.vatLocal()) {
                vat.setText(vat(item, Locale.getDefault()));
            } else {
                vat.setText(String.format(context.getString(R.string.payment_plan_tvod_vat)));
            }
        }

        if (null != tip) {
            if (isShowRule) {
                String description = null;
                if (null != extraInfo) {
                    // A null or empty hint falls back to the price-based description resource.
                    description = planHint(item, Locale.getDefault());
                }
                if (TextUtils.isEmpty(description)) {
                    try {
                        // If formatting throws, the description keeps its null or empty value and
                        // the tip shows that.
                        description = String.format(context.getString(R.string.payment_plan_svod_desc_1), formatPriceText(context, item));
                    } catch (Exception exception) {
                        // ignore
                    }
                }
                tip.setText(description);
                tip.setVisibility(View.VISIBLE);
            } else {
                tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a SVOD card from a non-empty array and offers the highest-priced item through the
     * select button. The displayed price is worked out again in bindSvodPlanView.
     */
    public PlanIntroCard createSvodCardFromItems(final Context context, final ViewGroup parent, final STVodPricePlansItem[] svodItems, final PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        int minPriceValue = Integer.MAX_VALUE;
        int maxPriceValue = Integer.MIN_VALUE;
        STVodPricePlansItem svodItem = svodItems[0];

        // The highest-priced plan is the one offered by the select button.
        for (STVodPricePlansItem item : svodItems) {
            // A null or unparsable initial price counts as 0. For example, prices "50000", "x" and
            // "75000" give 50000, 0 and 75000, so the third item is chosen. Because the test is
            // strictly greater, the first of several equal top prices wins.
            String initPrice = item.initialPrice();
            int value = 0;
            try {
                value = Integer.parseInt(initPrice);
            } catch (Exception e) {
                // ignore
            }

            if (value > maxPriceValue) {
                maxPriceValue = value;
                svodItem = item;
            }

            if (value < minPriceValue) {
                minPriceValue = value;
            }
        }

        svodItem.extraInfo();

        Resources resources = context.getResources();
        PlanIntroCard planIntroCard = new PlanIntroCard();
        planIntroCard.planType = "svodPlan";


        View cardView = LayoutInflater.from(context).inflate(R.layout.card_payment_plan_new_svod, parent, false);
        cardView.setTag("svodPlan");

        TextView title = cardView.findViewById(R.id.plan_intro_title);
        TextView planName = cardView.findViewById(R.id.plan_name);
        TextView price = cardView.findViewById(R.id.price_info);
        TextView priceUnit = cardView.findViewById(R.id.price_unit);
        TextView vat = cardView.findViewById(R.id.tax_info);
        TextView description = cardView.findViewById(R.id.main_description);

        TextView ticket = cardView.findViewById(R.id.ticket_info);
        TextView ticketUse = cardView.findViewById(R.id.use_info);
        TextView button = cardView.findViewById(R.id.select_button);
        View ticketInfoContainer = cardView.findViewById(R.id.ticket_info_container);

        // This card has one confirm button, which the view holder exposes directly.
        planIntroCard.viewHolder.confirmButton = button;
        planIntroCard.viewHolder.rootView = cardView;

        View planRuleDetail = cardView.findViewById(R.id.layout_plan_rule_detail);
        if (null != planRuleDetail) {
            FocusTool.setupFocusView(planRuleDetail, true, v -> {
                if (null != listener) {
                    listener.onRuleDetailClick(v);
                }
            }, onFocusChangeListener);
        }

        if (null != button) {
            // svodItem is reassigned in the loop, so the lambda needs this separate final copy.
            STVodPricePlansItem selectedItem = svodItem;
            FocusTool.setupFocusButton(button, 14, true, v -> {
                if (null != listener) {
                    Bundle args = new Bundle();
                    args.putParcelable("EXTRA_TSVOD_PLAN_ITEM", selectedItem);
                    // No pack flag is put in the bundle, so
                    // FirstMediaTvodPackPaymentPlanState.goForward defers to its superclass.
                    args.putString("paymentPlanType", "svodPlan");
                    listener.onConfirmClick(v, args);
                }
            }, onFocusChangeListener);
        }

        // The full array is passed so the bind can compute the group's lowest price. The same
        // string is used for both the title and the name defaults.
        bindSvodPlanView(cardView, svodItems, resources.getString(2131821989), resources.getString(2131821989), resources.getString(2131822244));

        planIntroCard.conditionHtml = buildSvodConditionHtml(context);
        planIntroCard.noteText = getSvodNote(context);

        planIntroCard.viewHolder.ruleDetail = cardView.findViewById(R.id.layout_plan_rule_detail);
        // As in the combined card, the layout must contain the rule-detail view because setTag is
        // called without a check.
        planIntroCard.viewHolder.ruleDetail.setTag("svodPlan");

        //Set the button text and tag.
        button.setText(resources.getString(R.string.payment_plan_tvod_pack_signin2));
        button.setTag("svodPlan");
        planIntroCard.planType = "svodPlan";

        return planIntroCard;
    }

    /**
     * Builds a SVOD card for exactly one item, using the partner-card texts as defaults. The
     * button's bundle uses the final parameter directly.
     */
    public PlanIntroCard createSvodCard3(final Context context, final ViewGroup parent, final STVodPricePlansItem svodItem, final PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        Resources resources = context.getResources();

        PlanIntroCard planIntroCard = new PlanIntroCard();
        planIntroCard.planType = "svodPlan";

        View cardView = LayoutInflater.from(context).inflate(R.layout.card_payment_plan_new_svod, parent, false);
        cardView.setTag("svodPlan");

        TextView title = cardView.findViewById(R.id.plan_intro_title);
        TextView planName = cardView.findViewById(R.id.plan_name);
        TextView price = cardView.findViewById(R.id.price_info);
        TextView priceUnit = cardView.findViewById(R.id.price_unit);
        TextView vat = cardView.findViewById(R.id.tax_info);
        TextView description = cardView.findViewById(R.id.main_description);

        TextView ticket = cardView.findViewById(R.id.ticket_info);
        TextView ticketUse = cardView.findViewById(R.id.use_info);
        TextView button = cardView.findViewById(R.id.select_button);
        View ticketInfoContainer = cardView.findViewById(R.id.ticket_info_container);

        planIntroCard.viewHolder.confirmButton = button;
        planIntroCard.viewHolder.rootView = cardView;

        View planRuleDetail = cardView.findViewById(R.id.layout_plan_rule_detail);
        if (null != planRuleDetail) {
            FocusTool.setupFocusView(planRuleDetail, true, v -> {
                if (null != listener) {
                    listener.onRuleDetailClick(v);
                }
            }, onFocusChangeListener);
        }

        if (null != button) {
            FocusTool.setupFocusButton(button, 14, true, v -> {
                if (null != listener) {
                    Bundle args = new Bundle();
                    args.putParcelable("EXTRA_TSVOD_PLAN_ITEM", svodItem);
                    args.putString("paymentPlanType", "svodPlan");
                    listener.onConfirmClick(v, args);
                }
            }, onFocusChangeListener);
        }

        // A one-element array makes bindSvodPlanView take the single-plan path, where an
        // unparsable price shows DEFAULT_PRICE.
        bindSvodPlanView(cardView, new STVodPricePlansItem[]{svodItem}, resources.getString(R.string.payment_plan_title_partner_card), resources.getString(R.string.payment_plan_title_partner_card), resources.getString(R.string.payment_plan_description_partner_card));

        planIntroCard.conditionHtml = buildSvodConditionHtml(context);
        planIntroCard.noteText = getSvodNote(context);

        planIntroCard.viewHolder.ruleDetail = cardView.findViewById(R.id.layout_plan_rule_detail);
        planIntroCard.viewHolder.ruleDetail.setTag("svodPlan");

        //Set the button text and tag.
        button.setText(resources.getString(R.string.payment_plan_tvod_pack_signin2));
        button.setTag("svodPlan");

        planIntroCard.planType = "svodPlan";

        return planIntroCard;
    }

    /**
     * Fills a SVOD card from a non-empty array and expects every view it reads to exist in
     * cardView. The title, name and description arguments are defaults that the item's extra-info
     * texts replace when they are present.
     */
    public void bindSvodPlanView(View cardView, STVodPricePlansItem[] svodItems, String title, String name, String description) {
        STVodPricePlansItem item0 = svodItems[0];
        String priceStr;
        String currencyCode;
        String valid;
        String priceText = "";
        // More than one item makes a group, which shows a "from" style price and hides the plan
        // name.
        boolean isGroupPlan = svodItems.length > 1;

        // A group shows its lowest price with the details of its highest-priced plan.
        int priceValue;
        // For a group with prices "60000" and "90000", priceValue becomes 60000 and item0 becomes
        // the 90000 item. Currency, titles, VAT and tickets then come from the 90000 item. An
        // unparsable price counts as 0 here and would become the lowest.
        if (isGroupPlan) {
            int minPriceValue = Integer.MAX_VALUE;
            int maxPriceValue = Integer.MIN_VALUE;

            STVodPricePlansItem maxPriceItem = svodItems[0];
            for (STVodPricePlansItem svodItem : svodItems) {
                String initPrice = svodItem.initialPrice();
                int value = 0;
                try {
                    value = Integer.parseInt(initPrice);
                } catch (Exception e) {
                    // ignore
                }

                if (value > maxPriceValue) {
                    maxPriceValue = value;
                    maxPriceItem = svodItem;
                }

                if (value < minPriceValue) {
                    minPriceValue = value;
                }
            }

            priceValue = minPriceValue;
            item0 = maxPriceItem;
        } else {
            // For a single plan, a null or unparsable price such as "abc" is shown as
            // DEFAULT_PRICE.
            priceValue = DEFAULT_PRICE;
            try {
                priceValue = Integer.parseInt(item0.initialPrice());
            } catch (Exception e) {
                // ignore
            }
        }

        Resources resources = cardView.getResources();

        TextView title1 = cardView.findViewById(R.id.plan_intro_title);
        TextView planName1 = cardView.findViewById(R.id.plan_name);
        TextView price1 = cardView.findViewById(R.id.price_info);
        TextView priceUnit1 = cardView.findViewById(R.id.price_unit);
        TextView vat1 = cardView.findViewById(R.id.tax_info);
        TextView description1 = cardView.findViewById(R.id.main_description);

        TextView ticket = cardView.findViewById(R.id.ticket_info);
        TextView ticketUse = cardView.findViewById(R.id.use_info);
        TextView button = cardView.findViewById(R.id.select_button);
        View ticketInfoContainer = cardView.findViewById(R.id.ticket_info_container);

        priceStr = Utils.formatPrice(priceValue);
        currencyCode = Utils.getCurrencySymbol(item0.currencyCode());
        // The unit text is always the monthly resource, whatever the plan.
        valid = resources.getString(R.string.tool_package_extension_mode_monthly);

        // The currency symbol is joined directly in front of the formatted price, with no space.
        priceText += currencyCode + priceStr;

        if (null != title) {
            title1.setText(title);
        }
        // A non-null plan type from the extra info replaces the title argument.
        String titleTw = planType(item0, Locale.getDefault());
        if (null != titleTw) {
            title1.setText(titleTw);
        }

        if (null != name) {
            planName1.setText(name);
        }
        // A group always hides the name. A single plan shows its extra-info plan title, or hides
        // the name when that title is null.
        if (isGroupPlan) {
            planName1.setText(null);
            planName1.setVisibility(View.GONE);
        } else {
            String planNameTw = planTitle(item0, Locale.getDefault());
            if (null != planNameTw) {
                planName1.setText(planNameTw);
            } else {
                planName1.setText(null);
                planName1.setVisibility(View.GONE);
            }
        }

        if (isGroupPlan) {
            // For groups the group label and a space go before the symbol and price.
            priceText = resources.getString(R.string.payment_plan_partner_card_price_group) + " " + priceText;
        }

        price1.setText(priceText);
        priceUnit1.setText(valid);

        // VAT is always visible, and keeps the layout's text unless vatLocal is present.
        vat1.setVisibility(View.VISIBLE);
        PricePlanExtraInfo extraInfo = item0.extraInfo();
        if (null != extraInfo) {
            // This second title assignment depends on planTypeLocal being present, and then uses
            // the text for the current locale.
            if (null != extraInfo.planTypeLocal()) {
                String titleTw2 = planType(item0, Locale.getDefault());
                title1.setText(titleTw2);
            }

            if (null != extraInfo.vatLocal()) {
                String vatLocal = vat(item0, Locale.getDefault());
                vat1.setText(vatLocal);
            }
        }

        // The ticket area is shown only for a positive gift-ticket count, but its texts are filled
        // even for 0.
        if (item0.giftTicket() > 0) {
            ticketInfoContainer.setVisibility(View.VISIBLE);
        } else {
            ticketInfoContainer.setVisibility(View.GONE);
        }

        if (null != description) {
            description1.setText(description);
        }

        // The description argument is set first, then replaced by the extra-info description when
        // that is non-null.
        description1.setText(description);
        String planDesc = planDescription(item0, Locale.getDefault());
        if (null != planDesc) {
            description1.setText(planDesc);
        }

        ticket.setText(resources.getString(R.string.payment_plan_svod_ticket_description, Integer.toString(item0.giftTicket())));
        ticketUse.setText(R.string.payment_plan_svod_ticket_use);

    }

    /**
     * Card whose focus target is the first visible section button, set by createCombinedCards.
     */
    public static class TVodPackPlanIntroCard extends PlanIntroCard {
        public View focusView;
        @Override
        public View getConfirmButton() {
            if (null == focusView) {
                return super.getConfirmButton();
            }

            return this.focusView;
        }
    }

    /**
     * These helpers share one pattern: return null when the item or its extra info is null.
     * Otherwise they return the local field when LocaleTextTool reports a Local text type, and the
     * English field in any other case.
     */
    public static String validPeriod(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            PricePlanExtraInfo extraInfo = item.extraInfo();
            if (null != extraInfo) {
                LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
                return type == LocaleTextTool.TextLanguageType.Local ? extraInfo.validPeriodLocal() : extraInfo.validPeriodEng();
            }
        }

        return null;
    }

    public static String vat(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            PricePlanExtraInfo extraInfo = item.extraInfo();
            if (null != extraInfo) {
                LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
                return type == LocaleTextTool.TextLanguageType.Local ? extraInfo.vatLocal() : extraInfo.vatEng();
            }
        }

        return null;
    }

    /**
     * Reads the item's own title fields, so unlike the other helpers it works without extra info.
     */
    public static String productTitle(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
            return type == LocaleTextTool.TextLanguageType.Local ? item.productTitleLocal() : item.productTitleEng();
        }

        return null;
    }

    public static String planTitle(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            PricePlanExtraInfo extraInfo = item.extraInfo();
            if (null != extraInfo) {
                LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
                return type == LocaleTextTool.TextLanguageType.Local ? extraInfo.planTitleLocal() : extraInfo.planTitleEng();
            }
        }

        return null;
    }

    public static String planHint(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            PricePlanExtraInfo extraInfo = item.extraInfo();
            if (null != extraInfo) {
                LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
                return type == LocaleTextTool.TextLanguageType.Local ? extraInfo.planHintLocal() : extraInfo.planHintEng();
            }
        }

        return null;
    }

    /**
     * Used for SVOD card titles; a null result leaves the title argument in place.
     */
    public static String planType(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            PricePlanExtraInfo extraInfo = item.extraInfo();
            if (null != extraInfo) {
                LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
                return type == LocaleTextTool.TextLanguageType.Local ? extraInfo.planTypeLocal() : extraInfo.planTypeEng();
            }
        }

        return null;
    }

    /**
     * Used for the SVOD main description; a null result keeps the default description.
     */
    public static String planDescription(STVodPricePlansItem item, Locale locale) {
        if (null != item) {
            PricePlanExtraInfo extraInfo = item.extraInfo();
            if (null != extraInfo) {
                LocaleTextTool.TextLanguageType type = LocaleTextTool.getTextLanguageType(locale);
                return type == LocaleTextTool.TextLanguageType.Local ? extraInfo.planDescLocal() : extraInfo.planDescEng();
            }
        }

        return null;
    }
}
