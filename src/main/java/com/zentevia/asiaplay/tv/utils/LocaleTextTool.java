/*
 * Chooses between the English and the local-language copy of display text such as titles, names,
 * hints and descriptions. The text comes from order, payment, price plan, ticket, video and
 * program models, or from JSON objects that use the same key names. Each getter classifies the
 * locale with getTextLanguageType, reads the matching Local or Eng field, and replaces a null or
 * empty result with an empty string, so none of them returns null. The later getters with plan,
 * tip, title or description names only forward to the earlier ones.
 */
package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.PaymentGroupsItem;
import com.zentevia.asiaplay.cloud.model.PaymentMethod;
import com.zentevia.asiaplay.cloud.model.PaymentMethodGroupsItem;
import com.zentevia.asiaplay.cloud.model.PricePlanExtraInfo;
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem;
import com.zentevia.asiaplay.cloud.model.TicketInfo;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.tv.model.Order;

import java.util.Locale;

import org.json.JSONObject;

public class LocaleTextTool {
    /**
     * Eng covers any language code starting with "en". Local covers every other language, such as
     * zh or in.
     */
    public enum TextLanguageType {
        Eng, Local
    }

    /**
     * Only the language subtag is used, so the country is ignored: en_US and en_GB give Eng, while
     * zh_TW or in_ID give Local. The locale must be non-null, or getLanguage throws.
     */
    public static TextLanguageType getTextLanguageType(Locale locale) {
        String langCode = locale.getLanguage();
        if (langCode.startsWith("en")) {
            return TextLanguageType.Eng;
        }
        return TextLanguageType.Local;
    }

    /**
     * Reads the public fields of the tv model Order. A null order skips the lookup and yields an
     * empty string.
     */
    public static CharSequence getOrderVideoTitle(Order data, Locale locale) {
        String title = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            title = (languageCode == TextLanguageType.Local)
                    ? data.videoTitleLocal : data.videoTitleEng;
        }
        // TextUtils.isEmpty is true for both null and "", so a field missing in the chosen
        // language becomes an empty string. There is no fallback to the other language.
        title = !TextUtils.isEmpty(title) ? title : "";
        return title;
    }

    /**
     * Makes the same Local/Eng choice, but through accessor methods of the cloud payment group
     * model.
     */
    public static CharSequence getPaymentGroupName(PaymentGroupsItem data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.groupNameLocal() : data.groupNameEng();
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * JSON twin of getPaymentGroupName. optString(name) yields "" for an absent key, so a missing
     * groupNameLocal gives an empty result rather than the English name.
     */
    public static CharSequence getPaymentGroupNameFromJson(JSONObject data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.optString("groupNameLocal") : data.optString("groupNameEng");
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Two-level lookup: the hint lives in the group's extraInfo. A null group or a null extraInfo
     * leaves the result empty without consulting the locale.
     */
    public static CharSequence getPaymentGroupHint(PaymentGroupsItem data, Locale locale) {
        String name = "";
        if (data != null) {
            PricePlanExtraInfo extra = data.extraInfo();
            if (extra != null) {
                final TextLanguageType languageCode = getTextLanguageType(locale);
                name = (languageCode == TextLanguageType.Local)
                        ? extra.hintLocal() : extra.hintEng();
            }
        }
        // Only null is replaced here. An empty hint already equals the empty default, so the
        // result matches the isEmpty form used elsewhere.
        name = name != null ? name : "";
        return name;
    }

    /**
     * Applies the same extraInfo hint lookup as getPaymentGroupHint to a payment method group.
     */
    public static CharSequence getPaymentMethodGroupHint(PaymentMethodGroupsItem data, Locale locale) {
        String name = "";
        if (data != null) {
            PricePlanExtraInfo extra = data.extraInfo();
            if (extra != null) {
                final TextLanguageType languageCode = getTextLanguageType(locale);
                name = (languageCode == TextLanguageType.Local)
                        ? extra.hintLocal() : extra.hintEng();
            }
        }
        name = name != null ? name : "";
        return name;
    }

    /**
     * The name comes from the nested PaymentMethod, and a group without one yields an empty
     * string.
     */
    public static CharSequence getPaymentMethodName(PaymentMethodGroupsItem data, Locale locale) {
        String name = "";
        if (data != null) {
            PaymentMethod method = data.paymentMethod();
            if (method != null) {
                final TextLanguageType languageCode = getTextLanguageType(locale);
                name = (languageCode == TextLanguageType.Local)
                        ? method.methodNameLocal() : method.methodNameEng();
            }
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    public static CharSequence getPaymentMethodNameFromJson(JSONObject data, Locale locale) {
        String name = "";
        if (data != null) {
            // A paymentMethod object must be present, but the methodName keys are read from data's
            // own top level, not from inside that object. For example,
            // {"paymentMethod":{},"methodNameEng":"Card"} with an English locale gives "Card".
            if (data.optJSONObject("paymentMethod") != null) {
                final TextLanguageType languageCode = getTextLanguageType(locale);
                name = (languageCode == TextLanguageType.Local)
                        ? data.optString("methodNameLocal") : data.optString("methodNameEng");
            }
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Uses extraInfo's planHint pair, not the hint pair that the payment group methods read.
     */
    public static CharSequence getPricePlanHint(STVodPricePlansItem data, Locale locale) {
        String name = "";
        if (data != null) {
            PricePlanExtraInfo extra = data.extraInfo();
            if (extra != null) {
                final TextLanguageType languageCode = getTextLanguageType(locale);
                name = (languageCode == TextLanguageType.Local)
                        ? extra.planHintLocal() : extra.planHintEng();
            }
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * JSON form of getPricePlanHint. If extraInfo is absent or not an object, optJSONObject
     * returns null and the result is empty.
     */
    public static CharSequence getPricePlanHintFromJson(JSONObject data, Locale locale) {
        String name = "";
        if (data != null) {
            JSONObject extra = data.optJSONObject("extraInfo");
            if (extra != null) {
                final TextLanguageType languageCode = getTextLanguageType(locale);
                name = (languageCode == TextLanguageType.Local)
                        ? extra.optString("planHintLocal") : extra.optString("planHintEng");
            }
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Takes the cloud model Order, written out in full because the imported Order is the tv model
     * type, and reads its product description fields.
     */
    public static CharSequence getCloudOrderProductDesc(com.zentevia.asiaplay.cloud.model.Order data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.productDescLocal : data.productDescEng;
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    public static CharSequence getProductDesc(STVodPricePlansItem data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.productDescLocal() : data.productDescEng();
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Cloud Order counterpart of getCloudOrderProductDesc that reads the product name fields.
     */
    public static CharSequence getCloudOrderProductName(com.zentevia.asiaplay.cloud.model.Order data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.productNameLocal : data.productNameEng;
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    public static CharSequence getProductTitle(STVodPricePlansItem data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.productTitleLocal() : data.productTitleEng();
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Reads the product title fields of the tv model Order.
     */
    public static CharSequence getOrderProductTitle(Order data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.productTitleLocal : data.productTitleEng;
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * JSON counterpart of getProductTitle, using the same key names as the model's accessors.
     */
    public static CharSequence getProductTitleFromJson(JSONObject data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.optString("productTitleLocal") : data.optString("productTitleEng");
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Both branches read editorPickNote, so the result is identical for every locale. The locale
     * must still be non-null whenever data is non-null.
     */
    public static CharSequence getEditorPickNote(ProgramWrap data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.editorPickNote : data.editorPickNote;
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Ticket plans name their fields planLocalName and planEngName, the reverse word order of the
     * other models.
     */
    public static CharSequence getTicketPlanName(TicketInfo data, Locale locale) {
        String name = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            name = (languageCode == TextLanguageType.Local)
                    ? data.planLocalName : data.planEngName;
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * Reads the cloud Video model. getTvVideoTitle below does the same for the tv model Video.
     */
    public static CharSequence getVideoTitle(Video data, Locale locale) {
        String title = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            title = (languageCode == TextLanguageType.Local)
                    ? data.videoTitleLocal : data.videoTitleEng;
        }
        title = !TextUtils.isEmpty(title) ? title : "";
        return title;
    }

    public static CharSequence getTvVideoTitle(com.zentevia.asiaplay.tv.model.Video data, Locale locale) {
        String title = "";
        if (data != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            title = (languageCode == TextLanguageType.Local)
                    ? data.videoTitleLocal : data.videoTitleEng;
        }
        title = !TextUtils.isEmpty(title) ? title : "";
        return title;
    }

    /**
     * The aliases from here on only forward to the getters above, so changing a getter also
     * changes its alias. Plan title, description and menu description map to product title,
     * product description and price plan hint.
     */
    public static CharSequence getPlanTitle(STVodPricePlansItem data, Locale locale) {
        return getProductTitle(data, locale);
    }

    public static CharSequence getPlanTitle(JSONObject data, Locale locale) {
        return getProductTitleFromJson(data, locale);
    }

    public static CharSequence getPlanDescription(STVodPricePlansItem data, Locale locale) {
        return getProductDesc(data, locale);
    }

    public static CharSequence getPlanMenuDescription(STVodPricePlansItem data, Locale locale) {
        return getPricePlanHint(data, locale);
    }

    /**
     * Tips are the extraInfo hints of payment groups and payment method groups.
     */
    public static CharSequence getPaymentGroupTip(PaymentGroupsItem data, Locale locale) {
        return getPaymentGroupHint(data, locale);
    }

    public static CharSequence getPaymentMethodTip(PaymentMethodGroupsItem data, Locale locale) {
        return getPaymentMethodGroupHint(data, locale);
    }

    /**
     * Group titles read from JSON map to the payment group name reader and the payment method name
     * reader.
     */
    public static CharSequence getGroupTitle(JSONObject data, Locale locale) {
        return getPaymentGroupNameFromJson(data, locale);
    }

    public static CharSequence getMethodGroupTitle(JSONObject data, Locale locale) {
        return getPaymentMethodNameFromJson(data, locale);
    }

    /**
     * The hint in the item's extraInfo: a payment group's hint, else a price plan's hint.
     */
    public static CharSequence getDescription(JSONObject data, Locale locale) {
        String name = "";
        // extraInfo is read first, so the locale is not consulted when data or extraInfo is
        // missing.
        JSONObject extra = data != null ? data.optJSONObject("extraInfo") : null;
        if (extra != null) {
            final TextLanguageType languageCode = getTextLanguageType(locale);
            // optString(key, fallback) returns the fallback when the key is absent, so the hint
            // wins over the planHint. For example, {"planHintEng":"Save 20%"} with an English
            // locale yields "Save 20%". The fallback is evaluated even when it goes unused.
            name = (languageCode == TextLanguageType.Local)
                    ? extra.optString("hintLocal", extra.optString("planHintLocal")) : extra.optString("hintEng", extra.optString("planHintEng"));
        }
        name = !TextUtils.isEmpty(name) ? name : "";
        return name;
    }

    /**
     * The localized order description and title forward to the order readers above.
     */
    public static CharSequence getLocalizedDescription(Order data, Locale locale) {
        return getCloudOrderProductDesc(data, locale);
    }

    public static CharSequence getLocalizedTitle(Order data, Locale locale) {
        return getOrderProductTitle(data, locale);
    }
}
