/*
 * Downloads a JSON list of device config entries, picks the one matching this device's
 * manufacturer and model, and keeps it both in the static deviceConfig field and in Hawk storage.
 * Every family and switch query reads that entry through getCachedConfig, which reloads it from
 * Hawk after a restart and otherwise gives null, so those queries answer false until a download
 * has succeeded at some point. Registration builds a Device from the manufacturer, the model and
 * the Android id. It then updates the device under the recorded device id, falling back to an add,
 * and DeviceCallback records the id the server returns and routes each error to the listener.
 * Develop-mode manufacturer and model overrides feed both config matching and registration.
 */
package com.zentevia.asiaplay.tv.device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.GenericServiceGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.dialog.DeviceManagementDialog;
import com.zentevia.asiaplay.tv.exception.ConfigNotAvailableException;
import com.zentevia.asiaplay.tv.interfaces.IJsonConfigDownloadListener;
import com.zentevia.asiaplay.tv.model.Device;
import com.zentevia.asiaplay.tv.model.DeviceConfig;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Recognizes the device from the device config file on the config host: its family (group), the
 * regions it may be used in and its switches. Also registers the device with the member's
 * account.
 */
public class DeviceRecognizer {
    public static final String TAG = DeviceRecognizer.class.getSimpleName();
    /**
     * Hawk key for the matched entry; getCachedConfig reads it back whenever the static field is
     * still null.
     */
    public static final String KEY_DEVICE_CONFIG = "KEY_DEVICE_CONFIG_CHECK_CACHE_OBJECT";

    /**
     * isGroup compares these case-sensitively with config.group through TextUtils.equals, so the
     * config file must use exactly these lowercase spellings.
     */
    public static final String GROUP_FOXCONN_GT = "foxconngt";
    public static final String GROUP_TOPMSO = "topmso";
    public static final String GROUP_INDIHOME = "indihome";
    public static final String GROUP_NORDERIA = "norderia";
    public static final String GROUP_FIRSTMEDIA = "firstmedia";
    public static final String GROUP_SONY = "sony";
    public static final String GROUP_XL = "xl";
    public static final String GROUP_XIAOMI = "xiaomi";
    public static final String GROUP_ROCKTEK = "rocktek";
    public static final String GROUP_BENQ = "benq";
    public static final String GROUP_INFOCUS = "infocus";
    public static final String GROUP_OVO = "ovo";
    public static final String GROUP_SHARP = "sharp";
    public static final String GROUP_MGM118 = "mgm118";
    public static final String GROUP_POPIN = "popin";
    public static final String GROUP_TRANSVISION = "transvision";
    public static final String GROUP_PCMAN = "pcman";

    /**
     * Server error codes of the device registration.
     */
    public static final String ERROR_DEVICE_NOT_FOUND = "270001";
    /**
     * This code makes DeviceCallback call onDeviceLimitReached and possibly show the device list;
     * the code above makes a failed update fall back to an add. Both are compared as strings with
     * the code that APIErrorUtils extracts from the error JSON.
     */
    public static final String ERROR_DEVICE_LIMIT = "110012";

    /**
     * Null until a download matches an entry or getCachedConfig loads one from Hawk; volatile so a
     * value written in the download callback is visible to readers on other threads.
     */
    public static volatile DeviceConfig deviceConfig;

    /**
     * For each finished registration request, DeviceCallback calls exactly one of these methods,
     * and only when a listener was given.
     */
    public interface AddDeviceListener {
        void onAddSuccess();

        void onAddFailure(JSONObject errorObj, String errorString);

        void onDuplicateDevice(JSONObject errorObj, String errorString);

        void onDeviceLimitReached();
    }

    /**
     * Device config files on the config host (GenericServiceGenerator).
     */
    public interface DeviceConfigService {
        @GET("/stb/device_config.json")
        Call<List<DeviceConfig>> downloadDeviceConfigFile();

        @GET("/stb/device_config_uat.json")
        Call<List<DeviceConfig>> downloadDeviceConfigFileFromUAT();
    }

    /**
     * The member's registered devices (ServiceGenerator); deleting one is in ProfileInfoApiService.
     */
    public interface DeviceApiService {
        /**
         * The Device returned in the response carries the deviceId that DeviceCallback records for
         * later updates and removal.
         */
        @POST("/me/devices")
        Call<ApiResponse<Device>> addDevice(@Body Device device);

        /**
         * deviceId is the id recorded by RecordTool after an earlier successful add.
         */
        @PUT("/me/devices/{deviceId}")
        Call<ApiResponse<Device>> updateDevice(@Path("deviceId") String deviceId, @Body Device device);
    }

    // region Device config

    /**
     * Downloads the config and caches the entry matching this device. A file without such an
     * entry is reported as ConfigNotAvailableException.
     */
    public static void downloadDeviceConfig(final IJsonConfigDownloadListener listener) {
        DeviceConfigService service = GenericServiceGenerator.createService(DeviceConfigService.class, "https://config.example");
        // Any non-production environment reads the UAT file, so group and feature answers can
        // differ between environments for the same device.
        Call<List<DeviceConfig>> call = DevelopController.isProdEnvironment() ? service.downloadDeviceConfigFile() : service.downloadDeviceConfigFileFromUAT();
        call.enqueue(new Callback<List<DeviceConfig>>() {
            @Override
            public void onResponse(Call<List<DeviceConfig>> call, Response<List<DeviceConfig>> response) {
                // A non-2xx reply reports its status code with a null exception and leaves any
                // previously cached entry in effect.
                if (!response.isSuccessful()) {
                    CPLog.debugWithValue(TAG, "downloadDeviceConfig failed: " + response.code());
                    if (listener != null) {
                        listener.onError(response.code(), null);
                    }
                    return;
                }
                // A null or empty body also ends here with no match and is reported as
                // ConfigNotAvailableException together with the 2xx code.
                DeviceConfig config = findConfig(response.body(), getManufacturer(), getModel());
                if (config == null) {
                    CPLog.debugWithValue(TAG, "downloadDeviceConfig: no entry for " + getManufacturer() + " / " + getModel());
                    if (listener != null) {
                        listener.onError(response.code(), new ConfigNotAvailableException());
                    }
                    return;
                }
                // The field serves readers in this process at once; the Hawk copy lets later
                // launches answer group and feature queries before a new download.
                deviceConfig = config;
                Hawk.put(KEY_DEVICE_CONFIG, config);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<List<DeviceConfig>> call, Throwable t) {
                CPLog.debugWithValue(TAG, "downloadDeviceConfig failed: " + t.getMessage());
                if (listener != null) {
                    // -1 marks a failure with no HTTP response (network or parsing), so listeners
                    // can tell it apart from the status codes passed above.
                    listener.onError(-1, new Exception(t));
                }
            }
        });
    }

    /**
     * The first entry naming the manufacturer wins over a "*" entry.
     */
    public static DeviceConfig findConfig(List<DeviceConfig> configs, String manufacturer, String model) {
        // Example: entries [{"*", models []}, {"Sony", models ["BRAVIA"]}]. With manufacturer
        // "sony" and model "bravia", the first entry matches any model and is kept as anyDevice,
        // and the second matches case-insensitively and is returned. With model "X", the second
        // entry fails the model check, so the "*" entry is returned. Only the first "*" entry is
        // kept, a null manufacturer can only get a "*" entry, and entries naming other
        // manufacturers are skipped.
        DeviceConfig anyDevice = null;
        if (configs != null) {
            for (DeviceConfig config : configs) {
                if (config == null || !matchesModel(config.models, model)) {
                    continue;
                }
                if (manufacturer != null && manufacturer.equalsIgnoreCase(config.manufacturer)) {
                    return config;
                }
                if (anyDevice == null && "*".equals(config.manufacturer)) {
                    anyDevice = config;
                }
            }
        }
        return anyDevice;
    }

    /**
     * A null or empty list accepts every model, including a null one; otherwise the match ignores
     * case, and a null model never matches a non-empty list.
     */
    public static boolean matchesModel(List<String> models, String model) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        for (String m : models) {
            if (m != null && m.equalsIgnoreCase(model)) {
                return true;
            }
        }
        return false;
    }

    public static DeviceConfig getCachedConfig() {
        // Before Hawk is built this returns null, so every query reports "no config". Once the
        // field is set, it is not re-read from Hawk.
        if (deviceConfig == null && Hawk.isBuilt()) {
            deviceConfig = Hawk.get(KEY_DEVICE_CONFIG, null);
        }
        return deviceConfig;
    }

    public static String getCachedGroup() {
        DeviceConfig config = getCachedConfig();
        return config != null ? config.group : null;
    }

    /**
     * The switch must appear in the cached entry's features; with no cached entry or no features
     * list the answer is false.
     */
    public static boolean hasFeature(String feature) {
        DeviceConfig config = getCachedConfig();
        return config != null && config.features != null && config.features.contains(feature);
    }

    public static boolean isGroup(String group) {
        return TextUtils.equals(getCachedGroup(), group);
    }

    public static String getApiHeader() {
        DeviceConfig config = getCachedConfig();
        // "androidtv" is used when no entry is cached or the entry's apiHeader is null or empty.
        return config != null && !TextUtils.isEmpty(config.apiHeader) ? config.apiHeader : "androidtv";
    }

    public static boolean isRegionSupported(String isoCode) {
        DeviceConfig config = getCachedConfig();
        // A non-empty regions list in the entry replaces the global list entirely; for example,
        // with regions ["ID"], isRegionSupported("MY") is false even if RegionIdentifier lists MY.
        // The lookup is an exact, case-sensitive match, and a null code is never supported.
        List<String> regions = config != null && config.regions != null && !config.regions.isEmpty()
                ? config.regions : Arrays.asList(RegionIdentifier.SUPPORTED_REGIONS);
        return isoCode != null && regions.contains(isoCode);
    }

    // endregion

    // region Device identity

    public static String getBuildManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    /**
     * A manufacturer set in develop mode stands in for the real one.
     */
    public static String getManufacturer() {
        // An empty develop value counts as unset, so the Build value is used.
        String manufacturer = DevelopController.getDeviceManufacturer();
        return TextUtils.isEmpty(manufacturer) ? getBuildManufacturer() : manufacturer;
    }

    public static String getModel() {
        String model = DevelopController.getDeviceModel();
        return TextUtils.isEmpty(model) ? getBuildModel() : model;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * The recorded Android id, else the system one, which is then recorded.
     */
    public static String resolveAndroidId(Context context) {
        // The recorded id takes precedence, so the uniqueId sent at registration stays the same
        // across calls. An empty system id is returned but not recorded, so the next call asks the
        // system again.
        if (RecordTool.hasAndroidId(context)) {
            return RecordTool.getAndroidId(context);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            RecordTool.setAndroidId(context, androidId);
        }
        return androidId;
    }

    // endregion

    // region Device families

    public static boolean isGTDevice() {
        return isGroup(GROUP_FOXCONN_GT);
    }

    /**
     * Alias with the same result as isGTDevice; isFoxconnGt below is another.
     */
    public static boolean isGtDevice() {
        return isGTDevice();
    }

    public static boolean isFoxconnGt() {
        return isGTDevice();
    }

    public static boolean isTopMSODevice() {
        return isGroup(GROUP_TOPMSO);
    }

    /**
     * Alias of isTopMSODevice, as is isTopMso.
     */
    public static boolean isTopMSO() {
        return isTopMSODevice();
    }

    public static boolean isTopMso() {
        return isTopMSODevice();
    }

    public static boolean isIndiHomeDevice() {
        return isGroup(GROUP_INDIHOME);
    }

    public static boolean isIndiHome() {
        return isIndiHomeDevice();
    }

    /**
     * Requires both the indihome group and the ipDetection switch; the switch on a device of
     * another group gives false.
     */
    public static boolean isIndiHomeIPDetectionDevice() {
        return isIndiHomeDevice() && hasFeature("ipDetection");
    }

    public static boolean isFiberHomeDevice() {
        // Same pairing rule as above, with the fiberHome switch.
        return isIndiHomeDevice() && hasFeature("fiberHome");
    }

    public static boolean isFirstMediaDevice() {
        return isGroup(GROUP_FIRSTMEDIA);
    }

    public static boolean isFirstMedia() {
        return isFirstMediaDevice();
    }

    /**
     * The cable operators: FirstMedia and the TopMSO (multiple-system operator) boxes.
     */
    public static boolean isCableDevice() {
        return isFirstMediaDevice() || isTopMSODevice();
    }

    public static boolean isNordeRia() {
        return isGroup(GROUP_NORDERIA);
    }

    public static boolean isSonyTv() {
        return isGroup(GROUP_SONY);
    }

    public static boolean isXl() {
        return isGroup(GROUP_XL);
    }

    public static boolean isXiaomiMiTv() {
        return isGroup(GROUP_XIAOMI);
    }

    public static boolean isRockTek() {
        return isGroup(GROUP_ROCKTEK);
    }

    public static boolean isBenq() {
        return isGroup(GROUP_BENQ);
    }

    public static boolean isInfocus() {
        return isGroup(GROUP_INFOCUS);
    }

    public static boolean isOvo() {
        return isGroup(GROUP_OVO);
    }

    public static boolean isSharp() {
        return isGroup(GROUP_SHARP);
    }

    public static boolean isMgmDevice118() {
        return isGroup(GROUP_MGM118);
    }

    public static boolean isPopin() {
        return isGroup(GROUP_POPIN);
    }

    public static boolean isTransvision() {
        return isGroup(GROUP_TRANSVISION);
    }

    public static boolean isPcmanDevice() {
        return isGroup(GROUP_PCMAN);
    }

    // endregion

    // region Device switches

    public static boolean isIdRegionBuild() {
        return hasFeature("idRegionBuild");
    }

    /**
     * The operator signs the user in; there is no login of one's own.
     */
    public static boolean isBypassLoginDevice() {
        return hasFeature("bypassLogin");
    }

    public static boolean isGuestAllowed() {
        return hasFeature("guestAllowed");
    }

    public static boolean isPartnerDevice() {
        return hasFeature("partner");
    }

    public static boolean isSignUpOnlyDevice() {
        return hasFeature("signUpOnly");
    }

    public static boolean isExcludedDevice() {
        return hasFeature("paymentExcluded");
    }

    public static boolean supportsSilentInstall() {
        return hasFeature("silentInstall");
    }

    public static boolean usesBundlePlanPages() {
        return hasFeature("bundlePlanPages");
    }

    public static boolean usesDynamicPlanPage() {
        return hasFeature("dynamicPlanPage");
    }

    public static boolean isStandardPaymentDevice() {
        // True when neither plan-page switch is set, which includes the case where no config is
        // cached.
        return !usesBundlePlanPages() && !usesDynamicPlanPage();
    }

    // endregion

    // region Device registration

    /**
     * Registers or updates the device for a logged-in member, without any dialog.
     */
    public static void recognizeDevice(Context context) {
        // Does nothing when not logged in; with no listener, the outcome only reaches the log.
        if (SSOModule.isLoggedIn()) {
            addOrUpdateDeviceInfo(context, null, false);
        }
    }

    /**
     * Goes through update-or-add rather than a plain add, and never shows the device-limit dialog.
     */
    public static void addDeviceInfo(Activity activity) {
        addOrUpdateDeviceInfo(activity, null, false);
    }

    /**
     * Updates the recorded device, or adds it when none is recorded or the server no longer knows
     * it.
     */
    public static void addOrUpdateDeviceInfo(final Context context, final AddDeviceListener listener, final boolean showDeviceLimitDialog) {
        // No recorded id means this install has not registered yet (or its record was lost), so it
        // adds instead of updating.
        String deviceId = RecordTool.getUserDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            addDevice(context, listener, showDeviceLimitDialog);
            return;
        }
        ServiceGenerator.createService(DeviceApiService.class).updateDevice(deviceId, buildDevice(context))
                .enqueue(new DeviceCallback(context, listener, showDeviceLimitDialog) {
                    @Override
                    public void onError(int statusCode, JSONObject errorJson, String message, Throwable throwable) {
                        // When the server no longer knows the recorded id (270001), the request is
                        // retried as an add with the same listener and dialog flag, so the
                        // listener sees the add's outcome instead of this error. All other errors
                        // get DeviceCallback's usual handling.
                        if (TextUtils.equals(APIErrorUtils.getErrorCode(errorJson), ERROR_DEVICE_NOT_FOUND)) {
                            addDevice(context, listener, showDeviceLimitDialog);
                        } else {
                            super.onError(statusCode, errorJson, message, throwable);
                        }
                    }
                });
    }

    /**
     * Always adds without trying an update and enables the limit dialog, which appears only when
     * the Activity is a FragmentActivity.
     */
    public static void doAddDevice(Activity activity, AddDeviceListener listener) {
        addDevice(activity, listener, true);
    }

    public static void addDevice(Context context, AddDeviceListener listener, boolean showDeviceLimitDialog) {
        ServiceGenerator.createService(DeviceApiService.class).addDevice(buildDevice(context))
                .enqueue(new DeviceCallback(context, listener, showDeviceLimitDialog));
    }

    /**
     * deviceName holds the manufacturer, not a user-chosen name. Develop overrides flow into both
     * name and model, and uniqueId is null or empty when the system gives no Android id.
     */
    public static Device buildDevice(Context context) {
        Device device = new Device();
        device.deviceName = getManufacturer();
        device.deviceModel = getModel();
        device.uniqueId = resolveAndroidId(context);
        return device;
    }

    /**
     * Signs the device out of the account on the server.
     */
    public static void removeDevice(Activity activity) {
        String deviceId = RecordTool.getUserDeviceId(activity);
        // With no recorded id, nothing is sent. A successful delete does not clear the recorded id
        // here.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        ServiceGenerator.createService(ProfileInfoApiService.class).deleteDevice(deviceId).enqueue(new CompatibleCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                CPLog.debugWithValue(TAG, "removeDevice success.");
            }

            @Override
            public void onError(int errorCode, JSONObject errorJson, String message, Throwable e) {
                CPLog.debugWithValue(TAG, "removeDevice failed: " + message);
            }
        });
    }

    /**
     * Logs out (keeping the device registered) and, when asked, opens the login page once the
     * guest token is back.
     */
    public static void forceLogoutAndRequestLogin(final Activity activity, final boolean requestLogin) {
        // If the guest token fails, the failure is only logged and the login page is not opened,
        // even when requestLogin is true.
        SSOModule.logout(activity, new SSOModule.IGuestTokenListener() {
            @Override
            public void onGuestTokenReceived() {
                if (requestLogin) {
                    SSOModule.startLogin(activity);
                }
            }

            @Override
            public void onGuestTokenFailed(int statusCode, Throwable throwable) {
                CPLog.debugWithValue(TAG, "forceLogoutAndRequestLogin: guest token failed " + statusCode);
            }
        }, false);
    }

    /**
     * Records the device id the server returns. At the device limit the device list (the error's
     * info.devices, limit info.limit) is shown so one can be signed out; 409 means the device is
     * already registered elsewhere.
     */
    public static class DeviceCallback extends CompatibleApiResponseCallback<Device> {
        public final Context context;
        public final AddDeviceListener listener;
        public final boolean showDeviceLimitDialog;

        public DeviceCallback(Context context, AddDeviceListener listener, boolean showDeviceLimitDialog) {
            this.context = context;
            this.listener = listener;
            this.showDeviceLimitDialog = showDeviceLimitDialog;
        }

        @Override
        public void onSuccess(Device result) {
            // A success without a deviceId keeps whatever id was recorded before, but the listener
            // is still told the add succeeded.
            if (result != null && !TextUtils.isEmpty(result.deviceId)) {
                RecordTool.setUserDeviceId(context, result.deviceId);
            }
            if (listener != null) {
                listener.onAddSuccess();
            }
        }

        @Override
        public void onError(int statusCode, JSONObject errorJson, String message, Throwable throwable) {
            CPLog.debugWithValue(TAG, "device registration failed: " + statusCode + " " + errorJson);
            // The limit code is checked before the status code, so a 409 carrying 110012 counts as
            // a limit error. Example: info {"limit":3,"devices":[two entries]} shows a dialog
            // listing two devices with limit 3. If info is missing, the list is empty and the
            // limit is 5. Without the dialog flag or a FragmentActivity, only the listener is
            // told.
            if (TextUtils.equals(APIErrorUtils.getErrorCode(errorJson), ERROR_DEVICE_LIMIT)) {
                if (showDeviceLimitDialog && context instanceof FragmentActivity) {
                    JSONObject info = errorJson.optJSONObject("info");
                    JSONArray devices = info != null ? info.optJSONArray("devices") : null;
                    ArrayList<Device> deviceList = devices != null
                            ? new Gson().<ArrayList<Device>>fromJson(devices.toString(), new TypeToken<ArrayList<Device>>() {}.getType())
                            : new ArrayList<Device>();
                    DeviceManagementDialog.getInstance().showDeviceList((FragmentActivity) context, deviceList, info != null ? info.optInt("limit", 5) : 5);
                }
                if (listener != null) {
                    listener.onDeviceLimitReached();
                }
            } else if (statusCode == 409) {
                if (listener != null) {
                    listener.onDuplicateDevice(errorJson, message);
                }
            } else if (listener != null) {
                listener.onAddFailure(errorJson, message);
            }
        }
    }

    // endregion
}
