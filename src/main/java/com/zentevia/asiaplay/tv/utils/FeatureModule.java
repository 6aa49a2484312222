/*
 * Answers which device-specific features are on by asking DeviceRecognizer, either about the
 * device family or about a named feature flag through hasFeature. Every method is static and keeps
 * no state, so each result follows the recognized device and can be read from anywhere. Several
 * methods are aliases that return exactly another method's value, so changing one check changes
 * all of its aliases. The Context parameters are accepted but never read.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;

import com.zentevia.asiaplay.tv.device.DeviceRecognizer;

/**
 * Feature switches of the recognized device. Family checks come from the device's group, the
 * other switches from the feature names listed for the device in the device config.
 */
public class FeatureModule {

    // region Device families

    /**
     * The boxes that pay through IndiHome billing (PaymentActivity's manager and plan cards): NordeRia's too, whose
     * promotion, OTP page and TVOD packs take the IndiHome flow.
     */
    public static boolean isIndiHome() {
        return isIndiHomeOrNordeRia();
    }

    /**
     * Shared base of isIndiHome, isTelcoDevice and isPartnerFeatureEnabled, so changing it moves
     * all three.
     */
    public static boolean isIndiHomeOrNordeRia() {
        return DeviceRecognizer.isIndiHome() || DeviceRecognizer.isNordeRia();
    }

    /**
     * The telco operators pay through IndiHome billing.
     */
    public static boolean isTelcoDevice() {
        return isIndiHomeOrNordeRia();
    }

    public static boolean isFirstMediaOrNordeRia() {
        return DeviceRecognizer.isFirstMedia() || DeviceRecognizer.isNordeRia();
    }

    /**
     * Smart cards are read on the FirstMedia boxes.
     */
    public static boolean hasSmartCardAccess(Context context) {
        // The context is unused. Only the FirstMedia family answers true, so NordeRia devices,
        // although isFirstMediaOrNordeRia groups them with it, do not.
        return DeviceRecognizer.isFirstMedia();
    }

    /**
     * The partner token errors are those of the IndiHome id.
     */
    public static boolean isPartnerFeatureEnabled() {
        return isIndiHomeOrNordeRia();
    }

    // endregion

    // region Account

    /**
     * The operator signs the user in, so the account is not the user's to log in or out of.
     */
    public static boolean isFeatureDevice() {
        return DeviceRecognizer.isBypassLoginDevice();
    }

    /**
     * Reads the same bypass-login check as isFeatureDevice, so the two always agree.
     */
    public static boolean isAccountControlDisabled() {
        return DeviceRecognizer.isBypassLoginDevice();
    }

    public static boolean isCredentialStoreEnabled(Context context) {
        // The context is unused; the result depends only on the "credentialStore" name being in
        // the device's feature list.
        return DeviceRecognizer.hasFeature("credentialStore");
    }

    public static boolean isEnabled(Context context) {
        // Alias of isCredentialStoreEnabled.
        return isCredentialStoreEnabled(context);
    }

    /**
     * The credential store used in the given region only.
     */
    public static boolean isUserCredentialEnabled(Context context, String region) {
        // Both conditions must hold, so a device without the flag answers false for every region.
        return isCredentialStoreEnabled(context) && DeviceRecognizer.isRegionSupported(region);
    }

    public static boolean isSmartLockEnabled() {
        return DeviceRecognizer.hasFeature("smartLock");
    }

    public static boolean isPhoneBindingRequired() {
        return DeviceRecognizer.hasFeature("phoneBinding");
    }

    public static boolean isPartnerBuild() {
        return DeviceRecognizer.hasFeature("partnerBuild");
    }

    // endregion

    // region Device behaviour

    /**
     * Going to the background closes the app.
     */
    public static boolean isPrimaryDevice() {
        return DeviceRecognizer.hasFeature("primary");
    }

    public static boolean isSpecialDevice() {
        return DeviceRecognizer.hasFeature("special");
    }

    /**
     * The box's operator updates the app, so the upgrade module stays off.
     */
    public static boolean isSpecialBoxDevice() {
        return DeviceRecognizer.hasFeature("specialBox");
    }

    /**
     * Devices in the fallback list skip the member-get-member promotion codes.
     */
    public static boolean isNotInFallbackList() {
        // The flag is inverted: the method answers true whenever hasFeature reports no
        // "promoFallback".
        return !DeviceRecognizer.hasFeature("promoFallback");
    }

    // endregion

    // region Display

    public static boolean isImeActionDoneEnabled() {
        return DeviceRecognizer.hasFeature("imeActionDone");
    }

    public static boolean isImeDoneActionEnabled() {
        // This method and the next two all return isImeActionDoneEnabled, so the single
        // "imeActionDone" flag controls all four.
        return isImeActionDoneEnabled();
    }

    public static boolean isImeActionEnabled() {
        return isImeActionDoneEnabled();
    }

    public static boolean useImeDoneAction() {
        return isImeActionDoneEnabled();
    }

    /**
     * Prices are shown before tax, with an "excluding tax" note.
     */
    public static boolean isPriceBeforeTaxVisible() {
        return DeviceRecognizer.hasFeature("priceBeforeTax");
    }

    public static boolean isExcludingTaxShown() {
        // Alias of isPriceBeforeTaxVisible, so the price and its note follow the same
        // "priceBeforeTax" flag.
        return isPriceBeforeTaxVisible();
    }

    public static boolean isRegionalLocaleEnabled() {
        return DeviceRecognizer.hasFeature("regionalLocale");
    }

    public static boolean useMockingjayBackground() {
        return DeviceRecognizer.hasFeature("mockingjayBackground");
    }

    // endregion
}
