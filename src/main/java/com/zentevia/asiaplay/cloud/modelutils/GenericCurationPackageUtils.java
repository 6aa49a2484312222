/*
 * Static helpers that read curation models from the cloud layer. Two of them copy the non-empty
 * argument values of an ad model or a curation model into a new list. A set of predicates checks
 * whether a content-type or style string equals the name of one enum constant. One maps a tab's
 * call-to-action string onto a known CTA type. None of the methods keep state, so they can be
 * called in any order.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.models.GenericCurationAdModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationTabModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCurationContentType;
import com.zentevia.asiaplay.cloud.models.type.GenericCurationCtaType;
import com.zentevia.asiaplay.cloud.models.type.GenericCurationPackageStyle;

import java.util.ArrayList;
import java.util.List;

public class GenericCurationPackageUtils {

    /**
     * Collects each argument value that is non-null and non-empty, in list order, and keeps
     * duplicates. A null model or a null argument list gives an empty list rather than null, so
     * callers can iterate without a check.
     */
    public static ArrayList<String> extractAdArguments(GenericCurationAdModel tabModel) {
        ArrayList<String> idList = new ArrayList<>();
        if (tabModel != null && tabModel.argumentList != null) {
            for (GenericCurationModel.GenericCurationArgumentModel arg : tabModel.argumentList) {
                if (arg != null && !TextUtils.isEmpty(arg.value)) {
                    idList.add(arg.value);
                }
            }
        }
        return idList;
    }

    /**
     * Filters exactly as extractAdArguments does, but for a curation model. For example, argument
     * values "a", "", null and "b" produce ["a", "b"].
     */
    public static ArrayList<String> extractArguments(GenericCurationModel tabModel) {
        ArrayList<String> idList = new ArrayList<>();
        if (tabModel != null && tabModel.argumentList != null) {
            for (GenericCurationModel.GenericCurationArgumentModel arg : tabModel.argumentList) {
                if (arg != null && !TextUtils.isEmpty(arg.value)) {
                    idList.add(arg.value);
                }
            }
        }
        return idList;
    }

    /**
     * The string is compared with the constant's name(), so the match is exact and case-sensitive:
     * "adlist" does not match. The isEmpty guard makes null and "" return false. Each of the other
     * is*Type and is*Style predicates works the same way.
     */
    public static boolean isAdListType(String contentType) {
        //ADLIST
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType, GenericCurationContentType.ADLIST.name());
    }

    public static boolean isAdListStyle(String style) {
        //STYLE_ADLIST
        return !TextUtils.isEmpty(style) && TextUtils.equals(style, GenericCurationPackageStyle.STYLE_ADLIST.name());
    }

    public static boolean isChannelsStyle(String style) {
        //STYLE_CHANNELS
        return !TextUtils.isEmpty(style) && TextUtils.equals(style, GenericCurationPackageStyle.STYLE_CHANNELS.name());
    }

    public static boolean isContinueWatchingType(String contentType) {
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType, GenericCurationContentType.CONTINUE_WATCHING.name());
    }

    /**
     * This compares against the GenericCurationPackageStyle enum, not the content-type enum that
     * isContinueWatchingType uses, so it must be given a style string.
     */
    public static boolean isContinueWatchStyle(String style) {
        //STYLE_CONTINUE_WATCH
        return !TextUtils.isEmpty(style) && TextUtils.equals(style, GenericCurationPackageStyle.STYLE_CONTINUE_WATCH.name());
    }

    public static boolean isCurationDetailType(String contentType) {
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType, GenericCurationContentType.CURATION_DETAIL.name());
    }

    public static boolean isCurationsType(String contentType) {
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType,GenericCurationContentType.CURATIONS.name());
    }

    public static boolean isPersonType(String contentType) {
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType, GenericCurationContentType.PERSON.name());
    }

    /**
     * STYLE_PROGRAMS_ALL and STYLE_PROGRAMS are separate constants, so a style that matches this
     * predicate never matches isProgramsStyle.
     */
    public static boolean isProgramsAllStyle(String style) {
        return !TextUtils.isEmpty(style) && TextUtils.equals(style, GenericCurationPackageStyle.STYLE_PROGRAMS_ALL.name());
    }
    public static boolean isProgramsStyle(String style) {
        return !TextUtils.isEmpty(style) && TextUtils.equals(style, GenericCurationPackageStyle.STYLE_PROGRAMS.name());
    }

    public static boolean isProgramType(String contentType) {
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType, GenericCurationContentType.PROGRAM.name());
    }

    public static boolean isSearchType(String contentType) {
        return !TextUtils.isEmpty(contentType) && TextUtils.equals(contentType, GenericCurationContentType.SEARCH.name());
    }

    /**
     * Returns a type only when the action exactly equals the getType() value of SIGN_UP or
     * UPGRADE; any other action, a null cta or a null action gives null. tabModel itself must be
     * non-null, because its cta field is read without a check.
     */
    public static String getCtaType(GenericCurationTabModel tabModel) {
        if (tabModel.cta == null || tabModel.cta.action == null) {
            return null;
        }
        String type = null;
        if (TextUtils.equals(tabModel.cta.action, GenericCurationCtaType.SIGN_UP.getType())) {
            type = GenericCurationCtaType.SIGN_UP.getType();
        } else if (TextUtils.equals(tabModel.cta.action, GenericCurationCtaType.UPGRADE.getType())) {
            type = GenericCurationCtaType.UPGRADE.getType();
        }
        return type;
    }

}
