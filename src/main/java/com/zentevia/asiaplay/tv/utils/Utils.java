/*
 * Formats numbers and prices with the grouping of the region RegionIdentifier reports. It also
 * maps currency codes to the symbols shown before prices, converts between dp, sp and pixels using
 * a Context's display metrics, and reads app and storage state. All methods are static and keep no
 * state. Several are aliases that only forward, so a change to formatNumber,
 * getCurrencySymbol(String) or scaleToDpi reaches every alias.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zentevia.asiaplay.tv.region.RegionIdentifier;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number, currency, dimension and app-version helpers.
 */
public class Utils {

    /**
     * "in" is the older ISO 639 code for Indonesian, which Locale accepts.
     */
    public static Locale getIndonesianLocale() {
        return new Locale("in", "ID");
    }

    // region Numbers and currency

    /**
     * Grouped without decimals, in Indonesian style in the ID region (45.000), else US style
     * (45,000).
     */
    public static String formatNumber(double number) {
        // The region is read on every call, and integer formatting rounds half to even before
        // grouping: 1234567.5 gives 1.234.568 in the ID region and 1,234,568 elsewhere, and
        // 44999.5 gives 45.000 or 45,000.
        NumberFormat format = NumberFormat.getIntegerInstance(RegionIdentifier.isIndonesia() ? getIndonesianLocale() : Locale.US);
        return format.format(number);
    }

    public static String formatPrice(int price) {
        return formatNumber(price);
    }

    /**
     * A text that is not a number is returned as it is.
     */
    public static String formatNumberString(String number) {
        // Both malformed text and null reach the catch, because parseDouble throws for each:
        // "12abc" comes back as "12abc", null comes back as null, and "45000" becomes 45.000 or
        // 45,000.
        try {
            return formatNumber(Double.parseDouble(number));
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * The symbol shown before prices; an unknown code is shown as it is.
     */
    public static String getCurrencySymbol(String currencyCode) {
        // Codes match ignoring case, so "idr" also gives Rp; null matches none and falls through
        // to the empty string below.
        if ("IDR".equalsIgnoreCase(currencyCode)) {
            return "Rp";
        } else if ("TWD".equalsIgnoreCase(currencyCode)) {
            return "NT$";
        } else if ("SGD".equalsIgnoreCase(currencyCode)) {
            return "S$";
        }
        return currencyCode != null ? currencyCode : "";
    }

    public static String formatCurrencyCode(String currencyCode) {
        return getCurrencySymbol(currencyCode);
    }

    /**
     * The symbol of the current region's currency.
     */
    public static String getCurrencySymbol() {
        // Indonesia is checked before Singapore, and every region for which both checks are false
        // gets the TWD symbol NT$.
        if (RegionIdentifier.isIndonesia()) {
            return getCurrencySymbol("IDR");
        } else if (RegionIdentifier.isSingapore()) {
            return getCurrencySymbol("SGD");
        }
        return getCurrencySymbol("TWD");
    }

    public static String getRegionCurrencyLabel() {
        return getCurrencySymbol();
    }

    // endregion

    // region Dimensions

    public static float dpToPx(Context context, float dp) {
        // At a density of 2.0, 16 dp becomes 32 px, and pxToDp divides it back to 16.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font size setting, so the same pixels give fewer sp
        // when the system font is enlarged.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * A dimension read with getDimension, as whole pixels; getDimension has already scaled it to
     * the screen's density.
     */
    public static int scaleToDpi(float dimension, Context context) {
        // Math.round rounds half up, so 12.5 gives 13 and 12.4 gives 12.
        return Math.round(dimension);
    }

    public static int scaleDimension(float dimension, Context context) {
        return scaleToDpi(dimension, context);
    }

    public static int convertDimension(float dimension, Context context) {
        return scaleToDpi(dimension, context);
    }

    // endregion

    // region App and device

    public static String getVersionName(Context context) {
        try {
            // A missing package gives an empty name, and getAppVersionLabel then returns just "v".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersionLabel(Context context) {
        return "v" + getVersionName(context);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadOnly() {
        // A read-only mount is a separate state, so isExternalStorageMounted returns false for it.
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public static void logStackTrace(Throwable throwable) {
        CPLog.errorWithThrowable("Utils", throwable);
    }

    // endregion
}
