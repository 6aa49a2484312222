/*
 * Resolves the app's current region code, preferring a non-empty developer override from
 * DevelopController, then the in-memory regionCode, then the persisted territory. Every region
 * check (isTaiwan, isSingapore, isIndonesia) and everything built on them, such as the region
 * name, cell filter and currency flag, reads that resolved code on each call. A change to the
 * override or a setRegion call therefore shows up at the next call.
 */
package com.zentevia.asiaplay.tv.region;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.widget.filter.BasicRegexFilter;
import com.zentevia.asiaplay.tv.widget.filter.IDCellFilter;
import com.zentevia.asiaplay.tv.widget.filter.SGPCellFilter;
import com.zentevia.asiaplay.tv.widget.filter.TWCellFilter;

import java.util.Arrays;

public class RegionIdentifier {

    public static final String[] SUPPORTED_REGIONS = new String[]{"TW", "ID", "SG"};
    /**
     * Starts as "TW", so getSavedRegion returns it until something empties it; setRegion never
     * stores an empty value.
     */
    public static String regionCode = "TW";

    public static String getCurrentRegion() {
        if (!TextUtils.isEmpty(DevelopController.getRegion())) {
            return DevelopController.getRegion();
        }
        return getSavedRegion();
    }

    public static String getSavedRegion() {
        if (TextUtils.isEmpty(regionCode)) {
            return RecordTool.getTerritory(CPApplication.getAppContext());
        } else {
            return regionCode;
        }
    }

    /**
     * Any code other than "SG" or "ID", unknown ones included, gets the Taiwan name;
     * createCellFilter falls back the same way.
     */
    public static String getRegionName(Context context) {
        if (context == null) return null;
        String countryName = context.getString(R.string.region_name_tw);
        if (isSingapore()) {
            countryName = context.getString(R.string.region_name_sg);
        } else if (isIndonesia()) {
            countryName = context.getString(R.string.region_name_id);
        }
        return countryName;
    }

    public static BasicRegexFilter createCellFilter() {
        if (isSingapore()) {
            return new SGPCellFilter();
        } else if (isIndonesia()) {
            return new IDCellFilter();
        } else {
            return new TWCellFilter();
        }
    }

    /**
     * Updates memory and the persisted territory together; null or empty input is ignored.
     */
    public static void setRegion(String region) {
        if (!TextUtils.isEmpty(region)) {
            regionCode = region;
            RecordTool.setTerritory(CPApplication.getAppContext(), region);
        }
    }

    public static String getCurrentRegionISOCode() {
        return getCurrentRegion();
    }

    /**
     * Trailers play without payment in every region the app serves.
     */
    public static boolean isFreeTrailerRegion() {
        // Example: a developer override of "JP" is not in SUPPORTED_REGIONS, so this returns
        // false.
        return Arrays.asList(SUPPORTED_REGIONS).contains(getCurrentRegion());
    }

    /**
     * Prices show the local currency's symbol outside Taiwan, where "$" is used.
     */
    public static boolean isLocalCurrencyRegion() {
        // True for every code but "TW", unknown ones included.
        return !isTaiwan();
    }

    public static boolean isIndonesia() {
        return TextUtils.equals(getCurrentRegion(), "ID");
    }

    public static boolean isSingapore() {
        return TextUtils.equals(getCurrentRegion(), "SG");
    }

    public static boolean isTaiwan() {
        return TextUtils.equals(getCurrentRegion(), "TW");
    }

}
