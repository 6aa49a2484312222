/*
 * Configures the two API clients, ServiceGenerator and NewServiceApiGenerator, at start-up. init
 * picks the back-end environment from DevelopController and creates the shared TokenHelper. It
 * then configures both clients with host info, client key, locale, app and system versions and an
 * encoded device header. Last, it applies the develop-only territory, logging and timeout options.
 * updateRegion later pushes the current region, normalized to TW, SG or ID, into both clients. The
 * token listener set in initTokenHelper re-saves password-account credentials on the main thread
 * when a save replaces the access token.
 */
package com.zentevia.asiaplay.tv.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.utils.AppInfoUtils;
import com.zentevia.asiaplay.cloud.utils.HttpUtils;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.UserCredentialStoreHelper;
import com.orhanobut.hawk.Hawk;

import java.util.Locale;

public class APIServiceManager {
    /**
     * Created once by initTokenHelper and passed to both clients; volatile so other threads see
     * the assigned instance.
     */
    public static volatile TokenHelper tokenHelper;
    public static final String TAG = APIServiceManager.class.getSimpleName();
    /**
     * Main-thread handler, created together with tokenHelper and used to run the credential
     * re-save.
     */
    public static Handler handler;

    public static void init(Context context) {
        BackEndEvn.SunEnv sunEnv = getBackEndEvn();

        // Must run before the clients are configured, because both receive tokenHelper and would
        // otherwise get null on the first init.
        initTokenHelper(context);

        ApiHostEnvironment.HostEnvironment hostEnvironment = getApiHostEnvironment(sunEnv);
        // The device type is sent as a request header, so it is header-encoded first.
        String deviceType = HttpUtils.encodeHeader(DeviceRecognizer.getApiHeader());

        // Both host infos use the client key chosen for the same host environment.
        ApiHostEnvironment.HostInfo sunInfo = ApiHostEnvironment.getSunHostInfo(hostEnvironment, new CustomizedDeviceHostInfoFactory().selectClientKey(hostEnvironment));
        ApiHostEnvironment.HostInfo legacyInfo = ApiHostEnvironment.getLegacyHostInfo(hostEnvironment, new CustomizedDeviceHostInfoFactory().selectClientKey(hostEnvironment));
        
        CPLog.debugWithValue(TAG, "API Init: HostEnvironment: " + hostEnvironment.toString());
        CPLog.debugWithValue(TAG, "API Init: DeviceType: " + deviceType);
        CPLog.debugWithValue(TAG, "API Init: HostInfo: OAuthHost = " + sunInfo.accountsUrl);
        CPLog.debugWithValue(TAG, "API Init: HostInfo: SunHost = " + sunInfo.apiUrl);
        CPLog.debugWithValue(TAG, "API Init: HostInfo: Hp2ApiHost = " + legacyInfo.apiUrl);

        ServiceGenerator.configure(tokenHelper, sunInfo, Locale.getDefault(), null,
                AppInfoUtils.getAppVersion(context), AppInfoUtils.getSystemVersion(), deviceType);

        NewServiceApiGenerator.configure(tokenHelper, legacyInfo, Locale.getDefault(), null,
                AppInfoUtils.getAppVersion(context), AppInfoUtils.getSystemVersion(), deviceType);

        // The territory override applies only in develop mode outside production. The developer
        // region is used if set, and the FeatureModule check then forces ID over it. If both yield
        // nothing, no territory is set.
        if (DevelopController.isDevelopEnabled() && !DevelopController.isProdEnvironment()) {

            String territory = null;

            if (!TextUtils.isEmpty(DevelopController.getRegion()))
                territory = DevelopController.getRegion();

            if (FeatureModule.isFirstMediaOrNordeRia())
                territory = "ID";

            if (!TextUtils.isEmpty(territory)) {
                ServiceGenerator.setTerritory(territory);
                NewServiceApiGenerator.setTerritory(territory);
            }
        }

        // Request logging depends only on develop mode, in any environment.
        if (DevelopController.isDevelopEnabled()) {
            ServiceGenerator.enableLogging();
            NewServiceApiGenerator.enableLogging();
        }

        // Only the ServiceGenerator client gets extended timeouts.
        if (FeatureModule.isIndiHomeOrNordeRia()) {
            ServiceGenerator.enableExtendedTimeouts();
        }

    }

    public static void updateRegion() {
        // Both clients receive the same locale and normalized region, so call this after the
        // current region changes.
        ServiceGenerator.setAcceptLanguage(Locale.getDefault(), normalizeRegion(RegionIdentifier.getCurrentRegion()));
        NewServiceApiGenerator.setLocale(Locale.getDefault(), normalizeRegion(RegionIdentifier.getCurrentRegion()));
    }

    /**
     * Null and any other code, for example JP, fall back to TW.
     */
    public static String normalizeRegion(String region) {
        if(region != null) {
            // 目前APP 只有分成TW,SG,ID 三個region
            if("TW".equals(region))
                return "TW";
            if("SG".equals(region))
                return "SG";
            if("ID".equals(region))
                return "ID";
        }
        return "TW";
    }

    public static void initTokenHelper(final Context context) {
        // Hawk must be built before TokenHelper reads or writes tokens.
        if (!Hawk.isBuilt())
            Hawk.init(context).build();

        // Guarded so the listener and handler are set only once; later calls keep the listener
        // that captured the first context.
        if (tokenHelper == null) {

            tokenHelper = TokenHelper.initInstance(context);
            handler = new Handler(Looper.getMainLooper());

            tokenHelper.setTokenChangedListener(new TokenHelper.TokenChangedListener() {
                @Override
                public void onTokenChanged(final AccessToken oldToken, final AccessToken newToken) {
                    boolean isTokenChanged = false;
                    // A change counts only when both tokens exist and their access token strings
                    // differ, so a save that keeps the same access token does nothing.
                    if (oldToken != null && newToken != null)
                        isTokenChanged = !TextUtils.equals(oldToken.accessToken, newToken.accessToken);

                    if (!isTokenChanged || !FeatureModule.isEnabled(context)) {
                        return;
                    }
                    // Re-saving needs all four token strings to be non-empty and the stored
                    // account type to equal the password-account value.
                    boolean containNewValidAccessToken = !TextUtils.isEmpty(oldToken.accessToken) && !TextUtils.isEmpty(oldToken.refreshToken)
                            && !TextUtils.isEmpty(newToken.accessToken) && !TextUtils.isEmpty(newToken.refreshToken);
                    boolean isPasswordPlanMode = TextUtils.equals(RecordTool.getAccountType(), "asiaplay");
                    if (containNewValidAccessToken && isPasswordPlanMode) {
                        // The re-save runs on the main thread rather than on whichever thread
                        // called saveAccessToken.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UserCredentialStoreHelper.resaveEncryptFromPasswordAccount(context, oldToken.accessToken, oldToken.refreshToken,
                                        newToken.accessToken, newToken.refreshToken);
                            }
                        });
                    }
                }
            });
        }
    }

    public static ApiHostEnvironment.HostEnvironment getApiHostEnvironment(BackEndEvn.SunEnv sunEnv) {
        // Defaults to PROD when sunEnv is null. Each check is independent, and each enum value
        // maps to its matching host environment.
        ApiHostEnvironment.HostEnvironment sunHostEnvironment = ApiHostEnvironment.HostEnvironment.PROD;

        if (sunEnv != null) {
            if (sunEnv == BackEndEvn.SunEnv.PROD)
                sunHostEnvironment = ApiHostEnvironment.HostEnvironment.PROD;

            if (sunEnv == BackEndEvn.SunEnv.UAT)
                sunHostEnvironment = ApiHostEnvironment.HostEnvironment.UAT;

            if (sunEnv == BackEndEvn.SunEnv.UATRC)
                sunHostEnvironment = ApiHostEnvironment.HostEnvironment.UAT_RC;

            if (sunEnv == BackEndEvn.SunEnv.VIP)
                sunHostEnvironment = ApiHostEnvironment.HostEnvironment.VIP;

            if (sunEnv == BackEndEvn.SunEnv.SIT)
                sunHostEnvironment = ApiHostEnvironment.HostEnvironment.SIT;
        }
        return sunHostEnvironment;
    }

    public static BackEndEvn.SunEnv getBackEndEvn() {
        BackEndEvn.SunEnv sunEnv = BackEndEvn.SunEnv.PROD;

        // Checks run in this order and the first true one wins; if none is true, the result is
        // PROD.
        if (DevelopController.isProdEnvironment())
            return BackEndEvn.SunEnv.PROD;

        if (DevelopController.isUatEnvironment())
            return BackEndEvn.SunEnv.UAT;

        if (DevelopController.isUatRcEnvironment())
            return BackEndEvn.SunEnv.UATRC;

        if (DevelopController.isVipEnvironment())
            return BackEndEvn.SunEnv.VIP;

        if (DevelopController.isSitEnvironment())
            return BackEndEvn.SunEnv.SIT;

        return sunEnv;
    }
}
