/*
 * Builds the payment plan cards for a TV app's plan picker. SVOD cards show one price plan or
 * several, and a combined card offers a TVOD plan next to up to two TVOD pack plans. Static
 * getters choose between the local and English text fields of a plan, depending on the text
 * language type LocaleTextTool reports for a locale. Each create method inflates a layout, wires
 * focus and click handlers and fills the text through bindPlanViews or bindTvodPlanView. Each
 * click handler hands the chosen plan to the PlanCardActionListener in a Bundle. Each method then
 * fills the returned PlanIntroCard's view holder, plan id tag, condition HTML and note text.
 */
package com.zentevia.asiaplay.tv.payment.indihome;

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
 * Card factory whose SVOD output depends on planType: "2" gives the lover card, "1" and "3" both
 * give the createSvodCard4 layout, and any other value, including null, gives the multi-plan card.
 */
public class IndiHomeTVodPackPlanIntroCardFactory extends IndiHomePlanIntroCardFactory {
    /**
     * planType goes to the superclass; createSvodCards later compares this.planType against "1",
     * "2" and "3".
     */
    public IndiHomeTVodPackPlanIntroCardFactory(String planType) {
        super(planType);
    }


    /**
     * Returns null when the plan or its extra info is missing. Otherwise it returns the local
     * description when the locale maps to the Local text type, and the English one for any other
     * type. The local or English field itself may also be null, so callers check the result before
     * using it.
     */
    public static String getPlanDescription(STVodPricePlansItem plan, Locale locale) {
        if (plan == null) return null;
        PricePlanExtraInfo extraInfo = plan.extraInfo();
        if (extraInfo == null) return null;
        return LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                extraInfo.planDescLocal() : extraInfo.planDescEng();
    }

    /**
     * Same null handling and language choice as getPlanDescription, applied to the hint text shown
     * under a TVOD plan.
     */
    public static String getPlanHint(STVodPricePlansItem plan, Locale locale) {
        if (plan == null) return null;
        PricePlanExtraInfo extraInfo = plan.extraInfo();
        if (extraInfo == null) return null;
        return LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                extraInfo.planHintLocal() :  extraInfo.planHintEng();
    }

    /**
     * Localized plan title; bindPlanViews uses it as the single-plan name and hides the name view
     * when this returns null.
     */
    public static String getPlanTitle(STVodPricePlansItem plan, Locale locale) {
        if (plan == null) return null;
        PricePlanExtraInfo extraInfo = plan.extraInfo();
        if (extraInfo == null) return null;
        return LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                extraInfo.planTitleLocal() : extraInfo.planTitleEng();
    }

    /**
     * Localized plan type, used as the card heading in bindPlanViews when it is non-null.
     */
    public static String getPlanType(STVodPricePlansItem plan, Locale locale) {
        if (plan == null) return null;
        PricePlanExtraInfo info = plan.extraInfo();
        if (info == null) return null;
        return LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                info.planTypeLocal() : info.planTypeEng();
    }

    /**
     * Unlike the other getters, this reads the product title straight from the plan and not from
     * extraInfo, so a plan without extra info still yields a title. Only a null plan gives null.
     */
    public static String getProductTitle(STVodPricePlansItem plan, Locale locale) {
        return plan != null ?
                LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                        plan.productTitleLocal() : plan.productTitleEng() : null;
    }

    /**
     * Localized validity period, shown as the TVOD sub-term line when bindTvodPlanView is asked
     * for it.
     */
    public static String getValidPeriod(STVodPricePlansItem plan, Locale locale) {
        if (plan == null) return null;
        PricePlanExtraInfo extraInfo = plan.extraInfo();
        if (extraInfo == null) return null;
        return LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                extraInfo.validPeriodLocal() : extraInfo.validPeriodEng();
    }

    /**
     * Localized VAT label; the callers only ask for it after checking that the local VAT field is
     * non-null.
     */
    public static String getVat(STVodPricePlansItem plan, Locale locale) {
        if (plan == null) return null;
        PricePlanExtraInfo info = plan.extraInfo();
        if (info == null) return null;
        return LocaleTextTool.getTextLanguageType(locale) == LocaleTextTool.TextLanguageType.Local ?
                info.vatLocal() : info.vatEng();
    }

    /**
     * Fills an SVOD card's text views from one or more plans. plans must hold at least one item,
     * because plans[0] is read before anything else. l10nSourceId and fallbackPlanName are set
     * first as title and name, and plan data overwrites them where present. fallbackDescription is
     * likewise replaced by the plan's own description when it has one.
     */
    public void bindPlanViews(View root, STVodPricePlansItem[] plans, String l10nSourceId, String fallbackPlanName, String fallbackDescription) {
        STVodPricePlansItem visiblePricePlansItem = plans[0];
        String formatedPrice = null;
        String priceUnit = null;
        // This flag drives two differences later on: a "starts from" prefix on the price, and a
        // hidden plan name.
        boolean isMultiPlans = plans.length > 1;

        int minPriceValue = Integer.MAX_VALUE;
        // Shown price when a single plan's initialPrice cannot be parsed as an integer. The
        // multi-plan branch never uses it.
        final int fallbackPrice = 45000;
        int priceNumber = fallbackPrice;
        // With several plans, the highest-priced one is shown together with the lowest price
        if (plans.length > 1) {
            int maxPriceValue = Integer.MIN_VALUE;
            // Strict comparisons mean ties keep the earlier plan. Example: prices "30000" and
            // "50000" make the second plan the visible one and set priceNumber to 30000, which is
            // shown after the "starts from" text.
            for (STVodPricePlansItem item : plans) {
                int tempPrice = 0;
                try {
                    // A null or non-numeric price throws and is swallowed, leaving tempPrice at 0.
                    // That 0 then becomes the minimum, so prices "abc" and "50000" display a
                    // starting price of 0.
                    tempPrice = Integer.parseInt(item.initialPrice());
                } catch (Exception e) {
                }
                if (tempPrice > maxPriceValue) {
                    visiblePricePlansItem = item;
                    maxPriceValue = tempPrice;
                }
                if (tempPrice < minPriceValue) {
                    minPriceValue = tempPrice;
                }
            }
            // The displayed number is the lowest price, while every other field comes from the
            // highest-priced plan.
            priceNumber = minPriceValue;
        } else {
            try {
                // On a parse failure priceNumber keeps the fallback value set above.
                priceNumber = Integer.parseInt(visiblePricePlansItem.initialPrice());
            } catch (Exception e) {
            }
        }
        Resources resources = root.getResources();
        TextView planTitle = root.findViewById(R.id.plan_intro_title);
        TextView planName = root.findViewById(R.id.plan_name);
        TextView priceInfo = root.findViewById(R.id.price_info);
        TextView priceUnitView = root.findViewById(R.id.price_unit);
        TextView taxInfo = root.findViewById(R.id.tax_info);
        TextView mainDescription = root.findViewById(R.id.main_description);
        TextView ticketInfo = root.findViewById(R.id.ticket_info);
        TextView useInfo = root.findViewById(R.id.use_info);
        TextView confirmPlan = root.findViewById(R.id.select_button);

        View ticketInfoContainer = root.findViewById(R.id.ticket_info_container);
        // Currency code and formatted number are joined with no separator; both come from Utils
        // and use the visible plan's currency.
        formatedPrice = Utils.formatNumber(priceNumber);
        String currencyCode = Utils.formatCurrencyCode(visiblePricePlansItem.currencyCode());
        // The unit is always the per-month string, whatever the plan's real period.
        priceUnit = resources.getString(R.string.currency_per_month);
        String priceInfoText = currencyCode + formatedPrice;
        // Title precedence: l10nSourceId first, then the localized plan type when available. The
        // extraInfo block further down may write the title once more, and the last write wins.
        if (l10nSourceId != null)
            planTitle.setText(l10nSourceId);
        String planType = getPlanType(visiblePricePlansItem, Locale.getDefault());
        if (planType != null)
            planTitle.setText(planType);
        // The fallback name is set first, then overridden. With several plans the name is cleared
        // and hidden. With one plan it is replaced by the localized plan title, or cleared and
        // hidden when there is none.
        if (fallbackPlanName != null)
            planName.setText(fallbackPlanName);
        if (isMultiPlans) {
            planName.setText(null);
            planName.setVisibility(View.GONE);
        } else {
            final String fallbackPlanTitle = getPlanTitle(visiblePricePlansItem, Locale.getDefault());
            if (fallbackPlanTitle != null) {
                planName.setText(fallbackPlanTitle);
            } else {
                planName.setText(null);
                planName.setVisibility(View.GONE);
            }
        }


        // Example: with currency code C and formatted price P, the text becomes the starts_from
        // string, a space, then CP.
        if (isMultiPlans) {
            priceInfoText = resources.getString(R.string.starts_from) + " " + priceInfoText;
        }
        priceInfo.setText(priceInfoText);
        priceUnitView.setText(priceUnit);
        // Tax info is made visible unconditionally. Its text changes only when the local VAT field
        // is non-null; otherwise the layout's own text stays.
        taxInfo.setVisibility(View.VISIBLE);

        PricePlanExtraInfo pricePlanExtraInfo = visiblePricePlansItem.extraInfo();
        // The local fields act as gates here. A non-null planTypeLocal triggers a title rewrite
        // through getPlanType, which still returns the English value for non-local locales.
        if (pricePlanExtraInfo != null) {
            String planTypeLocal = pricePlanExtraInfo.planTypeLocal();
            if (planTypeLocal != null) {
                planType = getPlanType(visiblePricePlansItem, Locale.getDefault());
                planTitle.setText(planType);
            }

            // Same gating for VAT: vatLocal must be non-null, and the shown value is then the
            // locale-appropriate one from getVat.
            String vat = pricePlanExtraInfo.vatLocal();
            if (vat != null) {
                vat = getVat(visiblePricePlansItem, Locale.getDefault());
                taxInfo.setText(vat);
            }
        }

        // The gift ticket block is shown only for a positive ticket count; zero or negative hides
        // it.
        if (visiblePricePlansItem.giftTicket() > 0) {
            ticketInfoContainer.setVisibility(View.VISIBLE);
        } else {
            ticketInfoContainer.setVisibility(View.GONE);
        }
        if (fallbackDescription != null)
            mainDescription.setText(fallbackDescription);
        mainDescription.setText(fallbackDescription);

        // The plan's own localized description overrides the fallback description set just above.
        String planDescription = getPlanDescription(visiblePricePlansItem, Locale.getDefault());
        if (planDescription != null) {
            mainDescription.setText(planDescription);
        }

        // The ticket text is built from the gift ticket count even when its container is hidden.
        String template = resources.getString(R.string.ticket_info, Integer.toString(visiblePricePlansItem.giftTicket()));
        ticketInfo.setText(template);
        useInfo.setText(R.string.ticket_use_info);
    }

    /**
     * Fills one TVOD purchase section of a combined card from a single plan. Each view is looked
     * up and skipped when absent, so a section layout may leave out any of them. planId becomes
     * the button's tag. visibleSubTerm, displayPlanNote and displayVat control the validity-period
     * line, the hint line and the VAT line.
     */
    public final void bindTvodPlanView(Context context, View contentView, STVodPricePlansItem tvodPlansItem, String planId, int leftButtonText, boolean visibleSubTerm, boolean displayPlanNote, boolean displayVat) {
        TextView tvodPlanTitle = contentView.findViewById(R.id.tvod_plan_title);
        TextView tvodPlanSubTerm = contentView.findViewById(R.id.tvod_plan_sub_term);
        TextView tvodPlanPrice = contentView.findViewById(R.id.price_info);
        TextView tvodPlanVat = contentView.findViewById(R.id.tax_info);
        TextView btnLeft = contentView.findViewById(R.id.select_button);
        TextView planHint = contentView.findViewById(R.id.extra_comment);

        // extraInfo may be null; the sub-term, VAT and hint steps below each handle that case.
        PricePlanExtraInfo pricePlanExtraInfo = tvodPlansItem.extraInfo();

        if (btnLeft != null) {
            btnLeft.setText(leftButtonText);
            btnLeft.setTag(planId);
        }

        if (tvodPlanSubTerm != null) {
            // When requested, the sub-term is shown and filled with the localized validity period,
            // which may itself be null.
            if (visibleSubTerm) {
                tvodPlanSubTerm.setVisibility(View.VISIBLE);
                if (pricePlanExtraInfo != null) {
                    if (pricePlanExtraInfo != null) {
                        String validPeriod = getValidPeriod(tvodPlansItem, Locale.getDefault());
                        tvodPlanSubTerm.setText(validPeriod);
                    }
                }
            } else {
                tvodPlanSubTerm.setVisibility(View.GONE);
            }
        }

        if (tvodPlanTitle != null) {
            // The product title can be null, which leaves the title view empty.
            // createCombinedCards replaces this title for the basic TVOD plan.
            tvodPlanTitle.setText(getProductTitle(tvodPlansItem, Locale.getDefault()));
        }

        if (tvodPlanPrice != null) {
            // The price text comes from formatPriceText, which the hint fallback below reuses.
            tvodPlanPrice.setText(formatPriceText(context, tvodPlansItem));
        }

        // Visibility and text are set independently, so a hidden VAT view still gets its text. The
        // localized VAT is used when the local field exists, and the vat_short string otherwise.
        if (tvodPlanVat != null) {
            if (displayVat)
                tvodPlanVat.setVisibility(View.VISIBLE);
            else
                tvodPlanVat.setVisibility(View.GONE);
            if (pricePlanExtraInfo != null && pricePlanExtraInfo.vatLocal() != null) {
                String vatLocal = getVat(tvodPlansItem, Locale.getDefault());
                tvodPlanVat.setText(vatLocal);
            } else {
                String exceptionVatLabel = String.format(context.getString(R.string.vat_short));
                tvodPlanVat.setText(exceptionVatLabel);
            }
        }

        if (planHint != null) {
            // The hint comes from the plan's localized hint when available. If that is null or
            // empty, the plan_comment_tvod_pack template is formatted with the price text. Any
            // exception from that formatting leaves the hint null, and the view is still made
            // visible, with empty text.
            if (displayPlanNote) {
                String hint = null;
                if (pricePlanExtraInfo != null) {
                    hint = getPlanHint(tvodPlansItem, Locale.getDefault());
                }
                if (TextUtils.isEmpty(hint)) {
                    try {
                        hint = String.format(context.getString(R.string.plan_comment_tvod_pack), formatPriceText(context, tvodPlansItem));
                    } catch (Exception ignore) {
                    }
                }
                planHint.setText(hint);
                planHint.setVisibility(View.VISIBLE);
            } else {
                planHint.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Wraps the single plan in a one-element array so that the planType dispatch in
     * createSvodCards applies to it as well.
     */
    @Override
    public PlanIntroCard createSvodCard(Context context, ViewGroup parent, STVodPricePlansItem plan, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        return createSvodCards(context, parent, new STVodPricePlansItem[]{plan}, listener, onFocusChangeListener);
    }

    @Override
    public PlanIntroCard createSvodCards(Context context, ViewGroup parent, STVodPricePlansItem[] svodPlans, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        // Returns null for a null or empty array. The "1", "2" and "3" branches use only the first
        // plan; only the default branch sees all of them.
        if (svodPlans == null || svodPlans.length <= 0) return null;
        PlanIntroCard result = null;
        if (TextUtils.equals(this.planType, "2")) {
            result = createLoverCard(context, parent, svodPlans[0], listener, onFocusChangeListener);
        } else if (TextUtils.equals(this.planType, "1")) {
            result = createSvodCard4(context, parent, svodPlans[0], listener, onFocusChangeListener);
        } else if (TextUtils.equals(this.planType, "3")) {
            result = createSvodCard4(context, parent, svodPlans[0], listener, onFocusChangeListener);
        } else {
            result = createMultiPlanCard(context, parent, svodPlans, listener, onFocusChangeListener);
        }
        return result;
    }

    @Override
    public PlanIntroCard createTvodCard(Context context, ViewGroup parent, STVodPricePlansItem plan, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener, Video video) {
        // An empty pack array means only the basic TVOD section is shown and both pack sections
        // are hidden.
        return createCombinedCards(context, parent, new STVodPricePlansItem[]{plan}, new STVodPricePlansItem[0], listener, onFocusChangeListener, video);
    }

    @Override
    public PlanIntroCard createCombinedCards(Context context, ViewGroup parent, STVodPricePlansItem[] tsvodPlans, STVodPricePlansItem[] tvodPackPlans, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener, Video video) {
        TVodPackPlanIntroCard result = new TVodPackPlanIntroCard();
        LayoutInflater inflater = LayoutInflater.from(context);
        View planRoot;
        if (video != null) {
            planRoot = inflater.inflate(R.layout.card_payment_plan_tvod_pack_with_tvod, parent, false);
        } else {
            planRoot = inflater.inflate(R.layout.card_payment_plan_tvod_pack, parent, false);
        }
        // The same "tvodPlan" tag is used for the root view, the rule detail view and the card's
        // planId.
        planRoot.setTag("tvodPlan");

        STVodPricePlansItem tvodPlan = tsvodPlans != null && tsvodPlans.length > 0 ? tsvodPlans[0] : null;
        STVodPricePlansItem tvodPackPlan1 = tvodPackPlans != null && tvodPackPlans.length > 0 ? tvodPackPlans[0] : null;
        STVodPricePlansItem tvodPackPlan2 = tvodPackPlans != null && tvodPackPlans.length > 1 ? tvodPackPlans[1] : null;

        TextView tvPlanTitle = planRoot.findViewById(R.id.plan_intro_title);
        View movieInfo = planRoot.findViewById(R.id.movie_info);
        ImageView movieImage = planRoot.findViewById(R.id.movie_image);
        TextView movieTitle = planRoot.findViewById(R.id.movie_title);

        View contentLeft = planRoot.findViewById(R.id.tvod_basic);
        View contentRight0 = planRoot.findViewById(R.id.tvod_tvod_pack_1);
        View contentRight1 = planRoot.findViewById(R.id.tvod_tvod_pack_2);

        View layout_plan_rule_detail = planRoot.findViewById(R.id.layout_plan_rule_detail);
        TextView term1 = planRoot.findViewById(R.id.term_1);
        TextView term2 = planRoot.findViewById(R.id.term_2);

        // Both notice texts are set without null checks, so both term views must exist in either
        // layout.
        term1.setText(context.getString(R.string.rtl_left_notice));
        term2.setText(context.getString(R.string.rtl_top_up_notice));

        // The rule detail area is made focusable, and its clicks go to onRuleDetailClick when a
        // listener was given.
        if (layout_plan_rule_detail != null)
            FocusTool.setFocusableWithListeners(layout_plan_rule_detail, true, buttonView -> {
                if (listener != null) {
                    listener.onRuleDetailClick(buttonView);
                }
            }, onFocusChangeListener);

        if (tvPlanTitle != null) {
            if (video != null)
                tvPlanTitle.setText(R.string.add_on);
            else
                tvPlanTitle.setText(R.string.tvod_pack);
        }

        if (movieInfo != null) {
            if (video != null) {
                // prepareVideo is called before the image URL and English title are read from the
                // video.
                VideoModelUtils.prepareVideo(video);
                movieInfo.setVisibility(View.VISIBLE);
                // Loads the video's 1200 image with a crossfade, showing the placeholder until the
                // image arrives.
                DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(video.video1200ImageUrl);
                requestBuilder.crossFade();
                requestBuilder.placeholder(R.mipmap.d4_image);
                requestBuilder.into(movieImage);
                movieTitle.setText(video.videoTitleEng);
            } else {
                movieInfo.setVisibility(View.GONE);
            }
        }

        // defaultButton ends up as the first buy button found, in the order left, first pack,
        // second pack. TVodPackPlanIntroCard returns it as the confirm button.
        View defaultButton = null;
        if (tvodPlan != null) {
            contentLeft.setVisibility(View.VISIBLE);
            TextView buyButton = contentLeft.findViewById(R.id.select_button);
            if (buyButton != null) {
                FocusTool.setFocusableWithEffect(buyButton, 14, true, null, onFocusChangeListener);
                // The click sends only the plan under EXTRA_TSVOD_PLAN_ITEM; a null listener makes
                // the click do nothing.
                buyButton.setOnClickListener(v -> {
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_TSVOD_PLAN_ITEM", tvodPlan);
                        listener.onConfirmClick(buyButton, bundle);
                    }
                });
                defaultButton = buyButton;
            }
            // The basic plan hides the sub-term, shows VAT and shows the plan note only when there
            // is no video. The fixed title set next overwrites the product title that
            // bindTvodPlanView wrote.
            bindTvodPlanView(context, contentLeft, tvodPlan, "tvodPlan", R.string.buy_now, false, video == null, true);
            TextView tvodPlanTitle = contentLeft.findViewById(R.id.tvod_plan_title);
            if (tvodPlanTitle != null) {
                tvodPlanTitle.setText(R.string.tvod_plan_title);
            }
        } else {
            contentLeft.setVisibility(View.GONE);
        }

        if (tvodPackPlan1 != null) {
            contentRight0.setVisibility(View.VISIBLE);
            TextView buyButton = contentRight0.findViewById(R.id.select_button);
            if (buyButton != null) {
                FocusTool.setFocusableWithEffect(buyButton, 14, true, null, onFocusChangeListener);
                // Pack purchases add EXTRA_IS_TVOD_PACK and the pack's svodPricePlanId, so the
                // receiver can tell them from the basic TVOD plan.
                buyButton.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_TSVOD_PLAN_ITEM", tvodPackPlan1);
                    bundle.putBoolean("EXTRA_IS_TVOD_PACK", true);
                    bundle.putString("EXTRA_TVOD_PACK_PLAN_ID", tvodPackPlan1.svodPricePlanId());
                    listener.onConfirmClick(buyButton, bundle);
                });
                defaultButton = defaultButton != null ? defaultButton : buyButton;
            }
            // Pack sections show the sub-term, the note and VAT.
            bindTvodPlanView(context, contentRight0, tvodPackPlan1, "tvodPlan", R.string.buy_now, true, true, true);
        } else {
            contentRight0.setVisibility(View.GONE);
        }
        if (tvodPackPlan2 != null) {
            contentRight1.setVisibility(View.VISIBLE);
            TextView buyButton = contentRight1.findViewById(R.id.select_button);
            if (buyButton != null) {
                FocusTool.setFocusableWithEffect(buyButton, 14, true, null, onFocusChangeListener);
                buyButton.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_TSVOD_PLAN_ITEM", tvodPackPlan2);
                    bundle.putBoolean("EXTRA_IS_TVOD_PACK", true);
                    bundle.putString("EXTRA_TVOD_PACK_PLAN_ID", tvodPackPlan2.svodPricePlanId());
                    listener.onConfirmClick(buyButton, bundle);
                });
                defaultButton = defaultButton != null ? defaultButton : buyButton;
            }
            bindTvodPlanView(context, contentRight1, tvodPackPlan2, "tvodPlan", R.string.buy_now, true, true, true);
        } else {
            contentRight1.setVisibility(View.GONE);
        }

        // confirmButton is left null here, so getConfirmButton on the returned card depends on
        // defaultButton.
        result.defaultButton = defaultButton;
        result.conditionHtml = buildTvodConditionHtml(context);
        result.noteText = getTvodNote(context);
        // This view is tagged without a null check, so both TVOD layouts must contain
        // layout_plan_rule_detail.
        result.viewHolder.ruleDetail = planRoot.findViewById(R.id.layout_plan_rule_detail);
        result.viewHolder.ruleDetail.setTag("tvodPlan");
        result.viewHolder.rootView = planRoot;
        result.viewHolder.confirmButton = null;
        result.planId = "tvodPlan";
        return result;
    }

    @Override
    public PlanIntroCard createSvodCard4(Context context, ViewGroup parent, STVodPricePlansItem svodPlan, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        Resources resources = context.getResources();
        PlanIntroCard result = new PlanIntroCard();
        result.planId = "svodPlan";
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.card_payment_plan_new_svod, parent, false);
        contentView.setTag("svodPlan");

        TextView planTitle = contentView.findViewById(R.id.plan_intro_title);
        TextView planName = contentView.findViewById(R.id.plan_name);
        TextView priceInfo = contentView.findViewById(R.id.price_info);
        TextView priceUnitView = contentView.findViewById(R.id.price_unit);
        TextView taxInfo = contentView.findViewById(R.id.tax_info);
        TextView mainDescription = contentView.findViewById(R.id.main_description);
        TextView ticketInfo = contentView.findViewById(R.id.ticket_info);
        TextView useInfo = contentView.findViewById(R.id.use_info);
        TextView confirmPlan = contentView.findViewById(R.id.select_button);
        View ticketInfoContainer = contentView.findViewById(R.id.ticket_info_container);
        View layout_plan_rule_detail = contentView.findViewById(R.id.layout_plan_rule_detail);
        if (layout_plan_rule_detail != null)
            FocusTool.setFocusableWithListeners(layout_plan_rule_detail, true, buttonView -> {
                if (listener != null) {
                    listener.onRuleDetailClick(buttonView);
                }
            }, onFocusChangeListener);
        if (confirmPlan != null)
            FocusTool.setFocusableWithEffect(confirmPlan, 14, true, buttonView -> {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_TSVOD_PLAN_ITEM", svodPlan);
                    bundle.putString("paymentPlanType", "svodPlan");
                    listener.onConfirmClick(buttonView, bundle);
                }
            }, onFocusChangeListener);
        // The one-element array keeps bindPlanViews on its single-plan path: no "starts from"
        // prefix, and the plan title used as the name.
        bindPlanViews(
                contentView,
                new STVodPricePlansItem[]{svodPlan},
                resources.getString(R.string.plan_hd_svod_title),
                resources.getString(R.string.plan_hd_svod_title),
                resources.getString(R.string.plan_hd_svod_desc));
        result.viewHolder.confirmButton = confirmPlan;
        result.viewHolder.rootView = contentView;
        result.viewHolder.confirmButton.setText(resources.getString(R.string.buy_now));
        result.viewHolder.confirmButton.setTag("svodPlan");
        result.planId = "svodPlan";
        result.conditionHtml = buildSvodConditionHtml(context);
        result.noteText = getSvodNote(context);
        result.viewHolder.ruleDetail = contentView.findViewById(R.id.layout_plan_rule_detail);
        result.viewHolder.ruleDetail.setTag("svodPlan");
        return result;
    }

    @Override
    public PlanIntroCard createLoverCard(Context context, ViewGroup parent, STVodPricePlansItem svodPlan, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        Resources resources = context.getResources();
        PlanIntroCard result = new PlanIntroCard();
        result.planId = "svodPlan";
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.card_payment_plan_new_svod, parent, false);
        contentView.setTag("svodPlan");
        TextView planTitle = contentView.findViewById(R.id.plan_intro_title);
        TextView planName = contentView.findViewById(R.id.plan_name);
        TextView priceInfo = contentView.findViewById(R.id.price_info);
        TextView priceUnitView = contentView.findViewById(R.id.price_unit);
        TextView taxInfo = contentView.findViewById(R.id.tax_info);
        TextView mainDescription = contentView.findViewById(R.id.main_description);
        TextView ticketInfo = contentView.findViewById(R.id.ticket_info);
        TextView useInfo = contentView.findViewById(R.id.use_info);
        TextView confirmPlan = contentView.findViewById(R.id.select_button);
        View ticketInfoContainer = contentView.findViewById(R.id.ticket_info_container);
        result.viewHolder.confirmButton = confirmPlan;
        result.viewHolder.rootView = contentView;
        View layout_plan_rule_detail = contentView.findViewById(R.id.layout_plan_rule_detail);
        if (layout_plan_rule_detail != null)
            FocusTool.setFocusableWithListeners(layout_plan_rule_detail, true, buttonView -> {
                if (listener != null) {
                    listener.onRuleDetailClick(buttonView);
                }
            }, onFocusChangeListener);
        if (confirmPlan != null)
            FocusTool.setFocusableWithEffect(confirmPlan, 14, true, buttonView -> {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_TSVOD_PLAN_ITEM", svodPlan);
                    bundle.putString("paymentPlanType", "svodPlan");
                    listener.onConfirmClick(buttonView, bundle);
                }
            }, onFocusChangeListener);
        // Lover strings act as fallbacks only; the plan's own localized type, title and
        // description take precedence inside bindPlanViews.
        bindPlanViews(
                contentView,
                new STVodPricePlansItem[]{svodPlan},
                resources.getString(R.string.plan_hd_lover_title),
                resources.getString(R.string.plan_hd_lover_title),
                resources.getString(R.string.plan_hd_lover_desc));
        result.conditionHtml = buildSvodConditionHtml(context);
        result.noteText = getSvodNote(context);
        result.viewHolder.ruleDetail = contentView.findViewById(R.id.layout_plan_rule_detail);
        result.viewHolder.ruleDetail.setTag("svodPlan");
        result.viewHolder.confirmButton.setText(resources.getString(R.string.buy_now));
        result.viewHolder.confirmButton.setTag("svodPlan");
        result.planId = "svodPlan";
        return result;
    }

    /**
     * Multi-plan SVOD card. The confirm button buys the highest-priced plan, picked by the same
     * loop bindPlanViews runs, so the shown plan and the purchased plan match. svodPlans must be
     * non-empty; createSvodCards ensures that. Example: prices "30000" and "50000" buy the 50000
     * plan while "starts from" shows 30000.
     */
    public PlanIntroCard createMultiPlanCard(Context context, ViewGroup parent, STVodPricePlansItem[] svodPlans, PlanCardActionListener listener, View.OnFocusChangeListener onFocusChangeListener) {
        STVodPricePlansItem visiblePricePlansItem = svodPlans[0];
        int minPriceValue = Integer.MAX_VALUE;
        int maxPriceValue = Integer.MIN_VALUE;

        for (STVodPricePlansItem item : svodPlans) {
            int tempPrice = 0;
            try {
                tempPrice = Integer.parseInt(item.initialPrice());
            } catch (Exception e) {
            }
            if (tempPrice > maxPriceValue) {
                visiblePricePlansItem = item;
                maxPriceValue = tempPrice;
            }
            if (tempPrice < minPriceValue) {
                minPriceValue = tempPrice;
            }
        }

        visiblePricePlansItem.extraInfo();


        Resources resources = context.getResources();
        PlanIntroCard result = new PlanIntroCard();
        result.planId = "svodPlan";
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.card_payment_plan_new_svod, parent, false);
        contentView.setTag("svodPlan");
        TextView planTitle = contentView.findViewById(R.id.plan_intro_title);
        TextView planName = contentView.findViewById(R.id.plan_name);
        TextView priceInfo = contentView.findViewById(R.id.price_info);
        TextView priceUnitView = contentView.findViewById(R.id.price_unit);
        TextView taxInfo = contentView.findViewById(R.id.tax_info);
        TextView mainDescription = contentView.findViewById(R.id.main_description);
        TextView ticketInfo = contentView.findViewById(R.id.ticket_info);
        TextView useInfo = contentView.findViewById(R.id.use_info);
        TextView confirmPlan = contentView.findViewById(R.id.select_button);
        View ticketInfoContainer = contentView.findViewById(R.id.ticket_info_container);
        result.viewHolder.rootView = contentView;

        View layout_plan_rule_detail = contentView.findViewById(R.id.layout_plan_rule_detail);
        if (layout_plan_rule_detail != null)
            FocusTool.setFocusableWithListeners(layout_plan_rule_detail, true, buttonView -> {
                if (listener != null) {
                    listener.onRuleDetailClick(buttonView);
                }
            }, onFocusChangeListener);
        if (confirmPlan != null) {
            // A lambda may only capture an effectively final local, and visiblePricePlansItem is
            // reassigned inside the loop, so the lambda takes this copy.
            STVodPricePlansItem finalVisiblePricePlansItem = visiblePricePlansItem;
            FocusTool.setFocusableWithEffect(confirmPlan, 14, true, buttonView -> {
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_TSVOD_PLAN_ITEM", finalVisiblePricePlansItem);
                    bundle.putString("paymentPlanType", "svodPlan");
                    listener.onConfirmClick(buttonView, bundle);
                }
            }, onFocusChangeListener);
        }

        // Passing all plans lets bindPlanViews show the lowest price with the "starts from" prefix
        // and hide the plan name when there is more than one plan.
        bindPlanViews(
                contentView,
                svodPlans,
                resources.getString(R.string.plan_hd_multi_title),
                resources.getString(R.string.plan_hd_multi_title),
                resources.getString(R.string.plan_svod_desc));
        result.conditionHtml = buildSvodConditionHtml(context);
        result.noteText = getSvodNote(context);
        result.viewHolder.ruleDetail = contentView.findViewById(R.id.layout_plan_rule_detail);
        result.viewHolder.ruleDetail.setTag("svodPlan");
        // The button is assigned to the holder late, but setText right after still needs
        // select_button to exist in the layout.
        result.viewHolder.confirmButton = confirmPlan;
        result.viewHolder.confirmButton.setText(resources.getString(R.string.buy_now));
        result.viewHolder.confirmButton.setTag("svodPlan");
        result.planId = "svodPlan";
        return result;
    }

    /**
     * Card type returned by createCombinedCards, which has several buy buttons and no single
     * confirm button in its view holder.
     */
    public static class TVodPackPlanIntroCard extends PlanIntroCard {
        public View defaultButton;

        @Override
        public View getConfirmButton() {
            // Falls back to the superclass's confirm button when no buy button was found, for
            // example when all three plans were absent.
            return defaultButton != null ? defaultButton : super.getConfirmButton();
        }
    }
}
