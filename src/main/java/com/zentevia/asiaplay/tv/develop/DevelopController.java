/*
 * Holds developer overrides for host environment, emulated device manufacturer and model, operator
 * id and region, stored in Hawk under fixed keys. Each getter falls back to null or PROD, and each
 * setter does nothing, unless isDevelopEnabled() is true, and that method returns false here. The
 * single instance lives in a holder class and carries tap state: onViewClicked counts taps on one
 * view and opens CPDevelopWindow, and reset clears the count.
 */
package com.zentevia.asiaplay.tv.develop;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment.HostEnvironment;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

public class DevelopController {

    private static final String KEY_DEV_DEVICE_MANUFACTURER = "KEY_DEV_DEVICE_MANUFACTURER";
    private static final String KEY_DEV_DEVICE_MODEL         = "KEY_DEV_DEVICE_MODEL";
    private static final String KEY_DEV_HOST_ENVIRONMENT       = "KEY_DEV_HOST_ENVIRONMENT";
    private static final String KEY_DEV_OPERATOR_ID = "KEY_DEV_OPERATOR_ID";
    private static final String KEY_DEV_REGION      = "KEY_DEV_REGION";

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so the
     * first getInstance call must come from a thread with a Looper, such as the main thread.
     */
    public Handler  handler     = new Handler();
    /**
     * -1 means no tap sequence is in progress.
     */
    public int      lastViewId  = -1;
    public int      clickCount  = 0;
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public static DevelopController getInstance() {
        return DevelopControllerHolder.getInstance();
    }

    public static boolean isDevelopEnabled() {
        return false;
    }

    public static boolean isDevelopMode() {
        return isDevelopEnabled();
    }

    /**
     * The region can be switched only outside PROD and on devices that FeatureModule reports as
     * special.
     */
    public static boolean isRegionSwitchable() {
        return !isProdEnvironment() && FeatureModule.isSpecialDevice();
    }

    public static boolean isProdEnvironment() {
        return HostEnvironment.PROD == getHostEnvironment();
    }

    public static boolean isProductionEnvironment() {
        return isProdEnvironment();
    }

    public static boolean isSitEnvironment() {
        return ApiHostEnvironment.HostEnvironment.SIT == getHostEnvironment();
    }

    public static boolean isUatEnvironment() {
        return ApiHostEnvironment.HostEnvironment.UAT == getHostEnvironment();
    }

    public static boolean isUatRcEnvironment() {
        return ApiHostEnvironment.HostEnvironment.UAT_RC == getHostEnvironment();
    }

    public static boolean isVipEnvironment() {
        return ApiHostEnvironment.HostEnvironment.VIP == getHostEnvironment();
    }

    public static boolean isNotDevelopEnabled() {
        return !isDevelopEnabled();
    }

    /**
     * A stored name that is not a HostEnvironment constant makes valueOf throw
     * IllegalArgumentException. That is caught and the method falls back to PROD, as it also does
     * for an empty value or when develop mode is off.
     */
    public static HostEnvironment getHostEnvironment() {
        if (isDevelopEnabled()) {
            String rawEnv = Hawk.get(KEY_DEV_HOST_ENVIRONMENT);
            if (!TextUtils.isEmpty(rawEnv)) {
                try {
                    return HostEnvironment.valueOf(rawEnv);
                } catch (IllegalArgumentException ignored) { }
            }
        }
        return getDefaultHostEnvironment();
    }

    public static HostEnvironment getDefaultHostEnvironment() {
        return HostEnvironment.PROD;
    }

    public static String getDeviceManufacturer() {
        if (isDevelopEnabled()) {
            return Hawk.get(KEY_DEV_DEVICE_MANUFACTURER);
        } else {
            return null;
        }
    }

    public static String getDeviceModel() {
        if (isDevelopEnabled()) {
            return Hawk.get(KEY_DEV_DEVICE_MODEL);
        } else {
            return null;
        }
    }

    public static String getOperatorId() {
        if (isDevelopEnabled()) {
            return Hawk.get(KEY_DEV_OPERATOR_ID);
        }
        return null;
    }

    public static String getRegion() {
        // A stored region is returned only outside PROD; in PROD the result is null.
        if (isDevelopEnabled() && !isProdEnvironment()) {
            return Hawk.get(KEY_DEV_REGION);
        }
        return null;
    }

    public static void setDeviceManufacturer(String deviceManufacturer) {
        if (TextUtils.isEmpty(deviceManufacturer)) {
            return;
        }
        if (isDevelopEnabled()) {
            Hawk.put(KEY_DEV_DEVICE_MANUFACTURER, deviceManufacturer);
        }
    }

    public static void setDeviceModel(String deviceModel) {
        if (TextUtils.isEmpty(deviceModel)) {
            return;
        }
        if (isDevelopEnabled()) {
            Hawk.put(KEY_DEV_DEVICE_MODEL, deviceModel);
        }
    }

    public static void setHostEnvironment(String hostEnvironment) {
        if (!isDevelopEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(hostEnvironment)) {
            // Records are cleared whenever the new value differs from the stored one, including
            // the first write when nothing is stored yet. The value is saved either way.
            String lastHostEnvironment = Hawk.get(KEY_DEV_HOST_ENVIRONMENT, null);
            if (!TextUtils.equals(hostEnvironment, lastHostEnvironment)) {
                RecordTool.clearRecords(CPApplication.getAppContext());
            }
            Hawk.put(KEY_DEV_HOST_ENVIRONMENT, hostEnvironment);
        }
    }

    public static void setOperatorId(String operatorId) {
        if (TextUtils.isEmpty(operatorId)) {
            return;
        }
        if (isDevelopEnabled()) {
            Hawk.put(KEY_DEV_OPERATOR_ID, operatorId);
        }
    }

    public static void setRegion(String region) {
        // The check uses the stored environment; CPDevelopWindow.applySettings stores the
        // environment before the region, so this sees the newly chosen one.
        if (!isDevelopEnabled() || isProdEnvironment() || TextUtils.isEmpty(region)) {
            return;
        }
        boolean isValid = false;
        String[] supportedRegions = RegionIdentifier.SUPPORTED_REGIONS;
        for (String str : supportedRegions) {
            if (TextUtils.equals(str, region)) {
                isValid = true;
                break;
            }
        }
        // Only a value listed in RegionIdentifier.SUPPORTED_REGIONS is stored; any other value is
        // dropped without notice.
        if (isValid) {
            Hawk.put(KEY_DEV_REGION, region);
        }
    }

    /**
     * 依FeatureModule的判斷回傳預設的IP。
     */
    public static String getDefaultIp() {
        return FeatureModule.isSpecialDevice() ? "27.50.16.0" : "168.95.1.1";
    }

    /**
     * Opens the develop window after ten taps on the same view. The first tap records the view id,
     * and a tap on another view or a null view resets the count. Each tap posts another reset ten
     * seconds ahead without removing the earlier ones, so the first pending reset fires ten
     * seconds after the first tap and all ten taps must fall within that time.
     */
    public void onViewClicked(View view) {
        if (isNotDevelopEnabled()) {
            reset();
            return;
        }
        if (view == null) {
            reset();
            return;
        }
        if (lastViewId == -1) {
            lastViewId = view.getId();
        }
        if (lastViewId != view.getId()) {
            reset();
            return;
        }

        int COUNT_TO_SHOW = 10;
        int MILLISECONDS_TO_RESET = 10000;
        handler.postDelayed(resetRunnable, MILLISECONDS_TO_RESET);
        clickCount++;
        if (clickCount >= COUNT_TO_SHOW) {
            showDevelopWindow(view);
        }
    }

    public void showDevelopWindow(View anchorView) {
        new CPDevelopWindow(anchorView.getContext(), anchorView).show();
        // Resetting after showing clears the count and pending resets, so the next sequence starts
        // from zero.
        reset();
    }

    public void showDevelopMenu(View anchorView) {
        showDevelopWindow(anchorView);
    }

    public void reset() {
        lastViewId = -1;
        clickCount = 0;
        // removeCallbacks drops every pending post of resetRunnable, not only the latest one.
        handler.removeCallbacks(resetRunnable);
    }

    /**
     * The static field is created when the holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class DevelopControllerHolder {
        public static DevelopController instance = new DevelopController();

        public static DevelopController getInstance() {
            return instance;
        }
    }
}
