/*
 * Checks a remote JSON config for a newer build of the app and leads the user through upgrading.
 * checkUpgrade fetches the config asynchronously with OkHttp, takes the first entry whose
 * productType equals this controller's productType, then the detail whose group equals
 * DeviceRecognizer's cached group, and passes it to handleUpgradeDetail. getUpgradeType compares
 * the installed versionCode with that detail's forced and latest codes to choose no upgrade, a
 * soft-upgrade dialog or a forced update. Depending on the device and the detail's appUrl, the
 * user is sent to an in-app APK download (local broadcast plus a service alarm), the Play Store,
 * or a store app named by the detail's targets. Outcomes are reported through UpgradeCallback's
 * onResult, onProceed or onDismiss.
 */
package com.zentevia.asiaplay.tv.upgrade;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.UpgradeRemindDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.model.Upgrade;
import com.zentevia.asiaplay.tv.model.UpgradeDetail;
import com.zentevia.asiaplay.tv.service.UpgradeService;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ExternalStorageTool;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeController {
    public static final String TAG = "UpgradeController";

    /**
     * Held weakly so a pending network call does not keep the activity alive; handleUpgradeDetail
     * checks it before showing any UI.
     */
    public final WeakReference<FragmentActivity> activityRef;
    public final UpgradeCallback callback;
    /**
     * Must equal an entry's productType in the config for that entry to be considered; it and
     * upgradeUrl are fixed once in the constructor.
     */
    public final String productType;
    public final String upgradeUrl;

    public UpgradeController(FragmentActivity activity, UpgradeCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;

        // Production selects the release config and "android tv"; any other environment selects
        // the UAT config and "android tv test", so test builds only match test entries.
        if (DevelopController.isProdEnvironment()) {
            this.upgradeUrl = "https://appupdates.example/stb/upgrade.json";
            this.productType = "android tv";
        } else {
            this.upgradeUrl = "https://appupdates.example/stb/upgrade_uat.json";
            this.productType = "android tv test";
        }
    }

    public void checkUpgrade() {

        // These devices skip the whole check: no service is started and the callback is never
        // invoked.
        if (FeatureModule.isSpecialBoxDevice()) {
            CPLog.debugWithValue(TAG, "NotSupportUpgradeModule");
            return;
        }
        // Uses activityRef.get() directly, so the activity must still be alive when checkUpgrade
        // is called.
        activityRef.get().startService(new Intent(activityRef.get(), UpgradeService.class));
        OkHttpClient client = new OkHttpClient();

        Request.Builder builder = new Request.Builder();
        builder.url(upgradeUrl);
        Request request = builder.build();

        // enqueue runs the request on OkHttp's background threads, so both callbacks, and
        // handleUpgradeDetail through them, run off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the network-failure path passes an exception to onResult; every other
                // failure here reports null for both arguments.
                if (callback != null) {
                    callback.onResult(null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream is = response.body().byteStream();
                         BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

                        StringBuilder sb = new StringBuilder();
                        String line;
                        // readLine drops line breaks, so the lines are joined without separators;
                        // the JSON parses the same either way.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        response.body().close();
                        String result = sb.toString();

                        CPLog.debugWithValue(TAG, "Upgrade Config = " + result);
                        Gson parser = new Gson();
                        // Expects a top-level object holding a "datas" array; a non-object body or
                        // a missing key throws a RuntimeException that ends in the catch below.
                        JsonArray upgrades = new JsonParser().parse(result).getAsJsonObject().getAsJsonArray("datas");

                        int counts = upgrades.size();

                        Upgrade match = null;
                        for (int i = 0; i < counts; i++) {
                            Upgrade upgrade = null;

                            try {
                                // A malformed entry, or one whose init() throws, leaves upgrade
                                // null so it is skipped instead of aborting the loop.
                                upgrade = parser.fromJson(upgrades.get(i), Upgrade.class).init();
                            } catch (Exception e) {
                                // ignore
                            }

                            // Example: with entries [test, release] and productType "android tv",
                            // index 0 is skipped and index 1 is the one examined.
                            if (upgrade == null || !TextUtils.equals(productType, upgrade.productType))
                                continue;

                            // match is set only if this entry lists a detail for the device's
                            // cached group; otherwise it stays null and no upgrade is offered.
                            for (UpgradeDetail detail : upgrade.details) {
                                if (TextUtils.equals(DeviceRecognizer.getCachedGroup(), detail.group)) {
                                    match = upgrade;
                                    break;
                                }
                            }
                            // only the first upgrade of this product type is considered
                            break;
                        }

                        // Looks up the same detail that made the entry match; if several details
                        // share the group, the first one wins.
                        UpgradeDetail detail = null;
                        if (match != null) {
                            for (UpgradeDetail dt : match.details) {
                                if (!TextUtils.equals(DeviceRecognizer.getCachedGroup(), dt.group))
                                    continue;
                                detail = dt;
                                break;
                            }
                        }

                        // A null detail is valid here and is handled as "no upgrade".
                        handleUpgradeDetail(detail);
                    } catch (IOException | RuntimeException e) {
                        // Read and parse errors are reported without the exception and without
                        // clearing external storage.
                        if (callback != null) {
                            callback.onResult(null, null);
                        }
                    }
                } else {
                    // A non-2xx status or a missing body is reported the same way as a parse
                    // error.
                    if (callback != null) {
                        callback.onResult(null, null);
                    }
                }
            }
        });
    }

    public final void handleUpgradeDetail(UpgradeDetail detail) {
        FragmentActivity activity = activityRef.get();
        // If the activity was collected or destroyed while the request was pending, nothing is
        // shown and only onResult(null, null) is reported.
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onResult(null, null);
            }
            return;
        }

        UpgradeCallback upgradeCallback = this.callback;
        // 0 means no upgrade, 1 soft, 2 forced; a null detail or empty appUrl always yields 0.
        final int type = getUpgradeType(detail);
        CPLog.debugWithValue(TAG, "UpgradeType = " + type);

        switch (type) {
            // When DeviceRecognizer.isIndiHome() is true, a forced update opens the store directly
            // and calls onProceed with no dialog; otherwise control falls through to case 1 and
            // the dialog is shown with type 2.
            case 2: // forced update
                if (DeviceRecognizer.isIndiHome()) {
                    openUSEEStore(activity, detail);
                    if (upgradeCallback != null) {
                        upgradeCallback.onProceed();
                    }
                    break;
                }

            case 1: // soft upgrade
                showUpgradeDialog(activity, type, detail, upgradeCallback);
                break;
            default:
                // The no-upgrade path clears external storage through ExternalStorageTool before
                // reporting onResult(null, null).
                ExternalStorageTool.clearExternalStorage(activity.getApplicationContext());

                if (upgradeCallback != null) {
                    upgradeCallback.onResult(null, null);
                }
                break;
        }
    }

    /**
     * Static so the dialog listener can call it without a controller instance. The alarm is
     * scheduled before the broadcast, and LocalBroadcastManager delivers only to receivers in this
     * process.
     */
    public static void requestDownload(Context context, UpgradeDetail detail) {
        scheduleUpgradeAlarm(context);
        Intent intent = new Intent("com.zentevia.asiaplay.tv.tool.upgradetool.action.download");
        intent.setPackage(context.getPackageName());

        // The cast requires UpgradeDetail to implement Parcelable, otherwise a ClassCastException
        // is thrown here.
        intent.putExtra("detail", (Parcelable) detail);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void showUpgradeDialog(final FragmentActivity activity, final int type, final UpgradeDetail detail, final UpgradeCallback upgradeCallback) {

        // Guards direct callers: with no upgrade or no detail the dialog is skipped and onDismiss
        // is reported.
        if (0 == type || detail == null) {
            if (upgradeCallback != null) {
                upgradeCallback.onDismiss();
            }
            return;
        }

        String pageName = null;
        // The page name only feeds analytics; a type other than 1 or 2 leaves it null and page
        // tracking is skipped.
        if (2 == type) {
            pageName = "ForcedUpdate";
        } else if (1 == type) {
            pageName = "SoftUpgrade";
        }

        if (!TextUtils.isEmpty(pageName)) {
            AnalyticsTracker.getInstance().trackPage(activity, pageName);
        }

        UpgradeRemindDialog dialog = UpgradeRemindDialog.getInstance3();
        dialog.setVersion(detail.versionName);
        // The sixth argument is true only for a forced update; the remaining arguments supply the
        // version shown and the button labels.
        dialog.showDialog(activity.getSupportFragmentManager(),
                true,
                "",
                false,
                activity.getString(R.string.btn_maybe_later),
                (2 == type),
                activity.getString(R.string.tx_contact_info_just_click),
                activity.getString(R.string.btn_ok),
                new IPopupDialogOnButtonClickListener() {

                    @Override
                    public void onNegativeClick() {
                        String eventName = "MaybeLaterClick";

                        AnalyticsTracker.getInstance().trackScreen(activity, eventName);

                        // In a forced update the negative button still reports onProceed; only in
                        // a soft upgrade does it report onDismiss.
                        if (2 == type) {
                            if (upgradeCallback != null) {
                                upgradeCallback.onProceed();
                            }
                        } else {
                            if (upgradeCallback != null) {
                                upgradeCallback.onDismiss();
                            }
                        }
                    }

                    @Override
                    public void onPositiveClick() {
                        String eventName = "UpgradeNowClick";

                        AnalyticsTracker.getInstance().trackScreen(activity, eventName);

                        // Same device check as in handleUpgradeDetail, so these devices always go
                        // to the store rather than downloading the APK.
                        if (DeviceRecognizer.isIndiHome()) {
                            openUSEEStore(activity, detail);
                            if (upgradeCallback != null) {
                                upgradeCallback.onProceed();
                            }
                            return;
                        }

                        String url = detail.appUrl;
                        if (!TextUtils.isEmpty(url)) {
                            if ((url.contains("http://") || url.contains("https://")) && url.contains(".apk")) {
                                // The download path reports neither onProceed nor onDismiss from
                                // here.
                                requestDownload(activity, detail);
                            } else {
                                if (url.contains("market://")) {
                                    openGooglePlay(activity, detail);
                                } else {
                                    openMarketStore(activity, detail);
                                }
                                if (upgradeCallback != null) {
                                    upgradeCallback.onProceed();
                                }
                            }
                        } else if (upgradeCallback != null) {
                            // An empty appUrl ends the dialog flow with onDismiss.
                            upgradeCallback.onDismiss();
                        }
                    }
                });
    }

    /**
     * only compare version code on each type
     * 0: no upgrade, 1: soft upgrade, 2: forced update
     */
    public static int getUpgradeType(UpgradeDetail detail) {
        // Version codes are strings in the detail and are parsed here. Example: installed 40,
        // forceVersionCode "42", versionCode "45" gives 2; installed 43 gives 1; installed 45
        // gives 0. A non-numeric code yields 0.
        if (detail == null || TextUtils.isEmpty(detail.appUrl))
            return 0;

        try {
            int localVersionCode = CPApplication.getAppContext().getPackageManager().getPackageInfo(CPApplication.getAppContext().getPackageName(), 0).versionCode;
            int forceVersionCode = Integer.parseInt(detail.forceVersionCode);
            int latestVersionCode = Integer.parseInt(detail.versionCode);

            if (localVersionCode < forceVersionCode)
                return 2;
            if (localVersionCode < latestVersionCode)
                return 1;
            else
                return 0;
        } catch (NumberFormatException | PackageManager.NameNotFoundException ex) {
            return 0;
        }
    }

    /**
     * Tries in order: each target component from the detail, then a Play Store activity found by
     * queryIntentActivities, then any handler of the URL, then the store's web page; each failure
     * falls through silently.
     */
    public static void openGooglePlay(Context context, UpgradeDetail detail) {
        CPLog.debugWithValue(TAG, "OpenGooglePlay");
        String appUrl = null;
        if (detail != null && !TextUtils.isEmpty(detail.appUrl) && detail.appUrl.contains("market://")) {
            appUrl = detail.appUrl;
        } else {
            // Used whenever the detail has no market URL, so a null detail still opens this app's
            // own store listing.
            appUrl = "market://details?id=" + context.getPackageName();
        }
        List<ComponentName> components = new ArrayList<>();
        if (detail != null && detail.targets != null) {
            for (UpgradeDetail.Target target : detail.targets) {
                if (TextUtils.isEmpty(target.packageName) || TextUtils.isEmpty(target.className))
                    continue;
                components.add(new ComponentName(target.packageName, target.className));
            }
        }

        for (ComponentName component : components) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));

            if (component == null || TextUtils.isEmpty(component.getPackageName()) || TextUtils.isEmpty(component.getClassName()))
                continue;

            CPLog.debugWithValue(TAG, "OpenGooglePlay:: with component: " + component.getClassName());
            intent.setComponent(component);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception ignore) {
            }
        }

        // Queries resolvers for the plain view intent and keeps only activities from the
        // "com.android.vending" package.
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));

        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        for (final ResolveInfo info : list) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo activity = info.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                // Only this attempt adds FLAG_ACTIVITY_NEW_TASK, which lets it start from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                try {
                    context.startActivity(intent);
                    return;
                } catch (Exception ignore) {
                }
            }
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
        } catch (ActivityNotFoundException ex) {
            try {
                Intent anotherIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                anotherIntent.setData(uri);
                context.startActivity(anotherIntent);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Returns without doing anything on a null detail or an empty appUrl; otherwise each target is
     * tried before a plain view intent, and any failure is ignored.
     */
    public static void openMarketStore(Context context, UpgradeDetail detail) {
        if (detail == null || TextUtils.isEmpty(detail.appUrl))
            return;
        List<ComponentName> components = new ArrayList<>();
        if (detail.targets != null) {
            for (UpgradeDetail.Target target : detail.targets) {
                if (TextUtils.isEmpty(target.packageName) || TextUtils.isEmpty(target.className))
                    continue;
                components.add(new ComponentName(target.packageName, target.className));
            }
        }

        for (ComponentName component : components) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detail.appUrl));

            if (component == null || TextUtils.isEmpty(component.getPackageName()) || TextUtils.isEmpty(component.getClassName()))
                continue;

            CPLog.debugWithValue(TAG, "openMarketStore:: with component: " + component.getClassName());
            intent.setComponent(component);
            try {
                context.startActivity(intent);
                return;
            } catch (Exception ignore) {
            }
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail.appUrl)));
        } catch (Exception ignore) {
        }
    }

    /**
     * Collects the detail's target components, then tries each until one starts; a null detail
     * means a null uri, which the overload replaces with this app's market URL.
     */
    public static void openUSEEStore(Context context, UpgradeDetail detail) {
        CPLog.debugWithValue(TAG, "openUSEEStore");

        List<ComponentName> components = new ArrayList<>();
        String uri = null;
        if (detail != null) {
            uri = detail.appUrl;
            if (detail.targets != null) {
                for (UpgradeDetail.Target target : detail.targets) {
                    if (TextUtils.isEmpty(target.packageName) || TextUtils.isEmpty(target.className))
                        continue;
                    components.add(new ComponentName(target.packageName, target.className));
                }
            }
        }

        // The empty ComponentName is always the last candidate; the overload ignores it, so the
        // final attempt is an implicit intent the system resolves.
        components.add(new ComponentName("", ""));

        for (ComponentName component : components) {
            boolean runStoreApp = openUSEEStore(context, component, uri);
            if (runStoreApp)
                break;
        }
    }

    /**
     * Sets the component only when both its names are non-empty, and returns false instead of
     * throwing when no activity can be started.
     */
    public static boolean openUSEEStore(final Context context, final ComponentName component, final String uri) {
        Intent intent = new Intent();
        if (component != null && !TextUtils.isEmpty(component.getPackageName()) && !TextUtils.isEmpty(component.getClassName())) {
            CPLog.debugWithValue(TAG, "openUSEEStore:: with component: " + component.getClassName());
            intent.setComponent(component);
        }

        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // An empty uri falls back to the market URL for this app's package.
        intent.setData(TextUtils.isEmpty(uri) ? Uri.parse("market://details?id=" + context.getPackageName()) : Uri.parse(uri));

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Starts UpgradeService through AlarmManager rather than directly; requestDownload calls it
     * just before broadcasting the download request.
     */
    public static void scheduleUpgradeAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same service intent give an equal PendingIntent on every call,
        // which is what lets cancel below remove the earlier alarm.
        PendingIntent intent = PendingIntent.getService(
                context,
                0,
                new Intent(context, UpgradeService.class),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        alarmManager.cancel(intent);
        // Trigger time 0 on the elapsed-realtime clock has already passed, so the alarm fires as
        // soon as the system delivers it, waking the device if needed.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, intent);
    }
}
