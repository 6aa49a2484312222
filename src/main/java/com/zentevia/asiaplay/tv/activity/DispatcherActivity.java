/*
 * Holds app start behind a chain of asynchronous checks, then opens the right screen. onCreate
 * parses the entry intent into entryExtras and two routing flags and checks the network. It then
 * chains device config, region check, upgrade check, app config, background downloads and token
 * retrieval, each started from the previous step's callback. Token retrieval gets a guest token
 * when logged out, asks the TokenManager for tokens, fetches the profile and calls
 * launchTopActivityOrMain. Device config, geo and guest-token errors stop at a dialog, app config
 * and upgrade errors let the chain continue, and token failures retry, may continue as guest, or
 * end in a dialog.
 */
package com.zentevia.asiaplay.tv.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.BasicAuthApiService;
import com.zentevia.asiaplay.cloud.apiservice.UserPartnerService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.exception.ConnectionTimeoutException;
import com.zentevia.asiaplay.cloud.model.APIError;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.GeoInfo;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.NotifyPartnerResponse;
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.abtest.ABTestManager;
import com.zentevia.asiaplay.tv.api.APIServiceManager;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.events.LoginEvent;
import com.zentevia.asiaplay.tv.exception.ConfigNotAvailableException;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.zentevia.asiaplay.tv.interfaces.IJsonConfigDownloadListener;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.model.auth.RefreshTokenResponse;
import com.zentevia.asiaplay.tv.network.NetworkConnectivityHelper;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.token.TokenManager;
import com.zentevia.asiaplay.tv.token.TokenManagerFactory;
import com.zentevia.asiaplay.tv.upgrade.UpgradeCallback;
import com.zentevia.asiaplay.tv.upgrade.UpgradeController;
import com.zentevia.asiaplay.tv.utils.AppIndexing;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ContentRatingHelper;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.ForegroundDetector;
import com.zentevia.asiaplay.tv.utils.GenericConfigUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs the launch checks (device config, region, upgrade, app config), acquires the tokens
 * and then opens the main screen or the activity that was on top.
 */
public class DispatcherActivity extends AppCompatActivity {

    public static final String LOG_TAG = DispatcherActivity.class.getSimpleName();
    /**
     * Extras of the launching intent, extended by parseEntryIntent with deep-link or search keys.
     * They are passed to the token manager and to whichever screen opens at the end. The value is
     * null when the intent carried no extras and no link matched.
     */
    public Bundle entryExtras = null;
    /**
     * Set from the EXTRA_FROMRECOMMEND extra, or forced true by a matched web deep link. When
     * launchTopActivityOrMain chooses a route, this flag takes priority over fromGlobalSearch.
     */
    public boolean fromRecommend = false;
    /**
     * Set from EXTRA_FROMGLOBALSEARCH, or by a search-suggestion link whose video id contains a
     * dash.
     */
    public boolean fromGlobalSearch = false;
    /**
     * Created once by beginTokenRetrieval and reused when retrieval starts over. setExtras runs
     * only on creation, so the manager keeps the extras from the first start.
     */
    public TokenManager tokenManager = null;
    /**
     * Counts token failures across both failure handlers. It is reset to zero each time
     * beginTokenRetrieval runs.
     */
    public int retryCount = 0;
    /**
     * One-shot guard. It lets onRetryTokenFailed restart token retrieval from scratch a single
     * time, and shows the init failure dialog instead on the next exhaustion.
     */
    private boolean tokenRetrievalRestarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CPLog.log(LOG_TAG, "LifeCycle : onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_empty_logo_page);

        // The version is logged before saveVersionCode below, so the previous code read here is
        // the one stored by the last launch.
        logVersionInfo();

        RecordTool.saveVersionCode(this, 283);

        // Entry data must be parsed before any async step, because every launch path and the token
        // manager read entryExtras and the two flags.
        parseEntryIntent();

        // On the offline path the method returns here, so the upgrade receiver is never registered
        // and launch init never starts.
        final boolean networkAvailable = NetworkConnectivityHelper.isNetworkAvailable(5000L);
        if (!networkAvailable) {
            CPLog.log(LOG_TAG, "Network is not available!");
            Intent intent = new Intent(this, NetworkAlertActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The result closes this activity, see onActivityResult().
            startActivityForResult(intent, 4097);
            return;
        }

        // The receiver is registered only on the online path. onDestroy still unregisters
        // unconditionally, which is why unregisterUpgradeReceiver swallows the exception.
        registerUpgradeReceiver();

        startLaunchInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUpgradeReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the alert request closes this activity, whatever the resultCode. Launch
        // init is not retried here.
        if (requestCode == 4097) {
            finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The explicit finish runs after the default back handling, so back always leaves the
        // dispatcher even while an async step is still pending.
        super.onBackPressed();
        finishActivity();
    }

    /**
     * Runs the launch initialization steps one after another and then begins the token retrieval.
     */
    public final void startLaunchInit() {

        CPLog.log(LOG_TAG, "Start to proceed launch init mechanism.");

        // Device Config Download.
        {
            CPLog.log(LOG_TAG, "LaunchInitMechanism: Download Device Config.");

            DeviceRecognizer.downloadDeviceConfig(new IJsonConfigDownloadListener() {
                @Override
                public void onSuccess() {
                    {
                        {
                            CPLog.log(LOG_TAG, "LaunchInitMechanism: Download DeviceConfig Succeed.");

                            CPLog.log(LOG_TAG, "LaunchInitMechanism: APIServiceManager: Init");
                            // This runs only after the device config download succeeds, and before
                            // the region request is sent.
                            APIServiceManager.init(CPApplication.getContext());
                        }
                    }

                    // Region Recognition.
                    {
                        CPLog.log(LOG_TAG, "LaunchInitMechanism: Do RegionRecognition.");

                        // A region failure ends at the device info dialog, whether the region is
                        // unsupported or the geo body is missing. A geo request error is handled
                        // inside fetchGeoAndCheckRegion and reaches neither of these callbacks.
                        fetchGeoAndCheckRegion(new IAlternativeCallback() {
                            @Override
                            public void onSuccess() {
                                CPLog.log(LOG_TAG, "LaunchInitMechanism: RegionRecognition: Pass");

                                CPLog.log(LOG_TAG, "LaunchInitMechanism: Do UpgradeMechanism.");

                                startUpgradeController(new IActionNotify() {
                                    @Override
                                    public void onAction() {
                                        CPLog.log(LOG_TAG, "LaunchInitMechanism: UpgradeMechanism: Pass");

                                        CPLog.log(LOG_TAG, "LaunchInitMechanism: Do AppConfigInitialization.");

                                        // fetchAppInitializedConfig calls back on success and on
                                        // error alike, so the app config request cannot stop the
                                        // launch. The only difference is whether a config gets
                                        // stored.
                                        fetchAppInitializedConfig(new IActionNotify() {
                                            @Override
                                            public void onAction() {
                                                // Background initializers.
                                                {

                                                    // Five threads serve five independent tasks, so each
                                                    // task can start at once. None of them is awaited
                                                    // before tokens are requested.
                                                    ExecutorService executorService = Executors.newFixedThreadPool(5);

                                                    // The try only guards task submission. An exception
                                                    // thrown inside a task happens on a pool thread and
                                                    // is not caught here.
                                                    try {
                                                        // Recognize the device.
                                                        {
                                                            executorService.execute(() -> DeviceRecognizer.recognizeDevice(CPApplication.getContext()));
                                                        }

                                                        // Prepare the web pages.
                                                        {
                                                            executorService.execute(() -> ZenteViaWebPage.prepare());
                                                        }

                                                        // Generic Config Download.
                                                        {
                                                            // A null listener is passed, and nothing here waits
                                                            // for the download's outcome.
                                                            executorService.execute(() -> GenericConfigUtils.download(null));
                                                        }

                                                        // AB test config download.
                                                        {
                                                            executorService.execute(() -> ABTestManager.download(null));
                                                        }

                                                        // Content rating config download.
                                                        {
                                                            executorService.execute(() -> ContentRatingHelper.downloadConfig());
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // shutdown lets the submitted tasks run to
                                                        // completion, rejects new ones and returns at once.
                                                        // beginTokenRetrieval below therefore runs while the
                                                        // downloads may still be in progress.
                                                        executorService.shutdown();
                                                    }
                                                }

                                                CPLog.log(LOG_TAG, "LaunchInitMechanism: Begin to acquire token.");
                                                beginTokenRetrieval();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                CPLog.log(LOG_TAG, "LaunchInitMechanism: RegionRecognition: NotPass");
                                // The same dialog serves both an unsupported device config and an
                                // unsupported region. Its buttons close the task.
                                showDeviceInfoDialog();
                            }
                        });
                    }
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                    // ConfigNotAvailableException marks a device whose config is not supported.
                    // Any other download error is treated as a general init failure with its own
                    // dialog.
                    if (exception instanceof ConfigNotAvailableException) {
                        CPLog.log(LOG_TAG, "LaunchInitMechanism: DeviceConfig is not supported");
                        showDeviceInfoDialog();
                    } else {
                        CPLog.log(LOG_TAG, "LaunchInitMechanism: Download DeviceConfig Failed.");
                        showInitFailureDialog();
                    }
                }
            });
        }
    }

    public final void beginTokenRetrieval() {

        CPLog.log(LOG_TAG, "Begin TokenRetrieveMechanism.");

        // Resetting here gives each full start a fresh budget of three retries, including the
        // single restart from onRetryTokenFailed.
        retryCount = 0;
        // The manager is created once, so setExtras is not called again when retrieval restarts.
        if (tokenManager == null) {
            tokenManager = TokenManagerFactory.createTokenManager();
            tokenManager.setExtras(entryExtras);
        }

        requestGuestOrLoginToken();
    }

    public final void requestGuestOrLoginToken() {
        // Without login, get a guest oauth token first.
        if (SSOModule.isLoggedIn()) {
            CPLog.log(LOG_TAG, "TokenRetrieveMechanism: user has login, just start token retrieve mechanism.");
            retrieveAccessToken();
        } else {
            CPLog.log(LOG_TAG, "TokenRetrieveMechanism: user haven't login, try to get guest oauth token first.");
            // client_credentials is the OAuth 2 grant for a token that identifies the client
            // alone, without a user.
            ServiceGenerator.getOAuthService().getGuestToken("client_credentials").enqueue(new CompatibleCallback<AccessToken>() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    CPLog.log(LOG_TAG, "TokenRetrieveMechanism: getGuestToken succeed!");
                    // A success without a body still continues to retrieveAccessToken, which then
                    // uses whatever token was stored before.
                    if (accessToken != null) {
                        RecordTool.saveAccessToken(DispatcherActivity.this, accessToken);
                    }

                    retrieveAccessToken();
                }

                @Override
                public void onError(int clientCode, JSONObject serverErrorDetails, String errorMessage, Throwable throwable) {
                    CPLog.log(LOG_TAG, "TokenRetrieveMechanism: getGuestToken failed! " + errorMessage);
                    // Guest token errors are not retried. They go straight to a dialog, and
                    // retryCount is left untouched.
                    showRequestError(serverErrorDetails, throwable);
                }
            });
        }
    }

    public final void retrieveAccessToken() {

        CPLog.log(LOG_TAG, "TokenRetrieveMechanism: Request NewAccessRefreshTokenSet.");

        // The three success callbacks (valid, set ready, refreshed) fetch the profile before
        // leaving. The refresh and apply failures go into the two failure handlers, which share
        // retryCount.
        tokenManager.requestNewAccessRefreshTokenSet(new TokenManager.TokenManagerCallBack() {
            @Override
            public void onTokenValid(boolean isValid) {
                CPLog.log(LOG_TAG, "TokenRetrieveMechanism: requestNewAccessRefreshTokenSet:: onCheckAccessTokenValidation: " + isValid);

                // The profile result does not change the route, since both outcomes launch the
                // same way. The fetch only delays the launch until ProfileCache answers.
                ProfileCache.getInstance().fetchMeAsync(new ProfileCache.MeProfileRetrieveListener() {
                    @Override
                    public void onError(String errorMsg, JSONObject errorBody, Throwable throwable) {
                        CPLog.log(LOG_TAG, "Token has been retrieved. Begin to watch STREAMVIEW.");
                        launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                        finishActivity();
                    }

                    @Override
                    public void onSuccess(Me me) {
                        CPLog.log(LOG_TAG, "Token and Profile have been retrieved. Begin to watch STREAMVIEW.");
                        launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                        finishActivity();
                    }
                });
            }

            @Override
            public void onRefreshFailed(JSONObject serverErrorDetails) {
                CPLog.log(LOG_TAG, "TokenRetrieveMechanism: requestNewAccessRefreshTokenSet:: onRefreshTokenFailure");
                // Refresh failures go straight to the retry path, which clears stored tokens
                // first.
                handleTokenRetrieveFailure(serverErrorDetails);
            }

            @Override
            public void onApplyFailed(JSONObject serverErrorDetails) {
                CPLog.log(LOG_TAG, "TokenRetrieveMechanism: requestNewAccessRefreshTokenSet:: onGetNewAccessRefreshTokenSetFailure: " + (serverErrorDetails != null ? serverErrorDetails.toString() : ""));
                // Apply failures first check the payload for partner-specific cases. Unknown
                // payloads fall through to the same retry path as refresh failures.
                handleTokenSetFailure(serverErrorDetails);
            }

            @Override
            public void onTokenSetReady(JSONObject msgObject) {
                CPLog.log(LOG_TAG, "TokenRetrieveMechanism: requestNewAccessRefreshTokenSet:: onGetNewAccessRefreshTokenSetSuccess");

                // Partner notification runs for a new or refreshed token set, but not for an
                // already valid token. shouldNotifyPartnerToday limits it to one successful post
                // per day.
                if (DeviceRecognizer.isPartnerDevice()) {
                    shouldNotifyPartnerToday();
                }

                // The LoginEvent below is posted once fetchMeAsync returns. That can be before
                // this listener runs and before this activity finishes.
                ProfileCache.getInstance().fetchMeAsync(new ProfileCache.MeProfileRetrieveListener() {
                    @Override
                    public void onSuccess(Me me) {
                        CPLog.log(LOG_TAG, "Token and Profile have been retrieved. Begin to watch STREAMVIEW.");
                        launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                        finishActivity();
                    }

                    @Override
                    public void onError(String errorMsg, JSONObject errorBody, Throwable throwable) {
                        CPLog.log(LOG_TAG, "Token has been retrieved. Begin to watch STREAMVIEW.");
                        launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                        finishActivity();
                    }
                });

                // Notify that a user has logged in.
                EventBus.getDefault().post(new LoginEvent());
            }

            @Override
            public void onTokenRefreshed(RefreshTokenResponse response) {
                CPLog.log(LOG_TAG, "TokenRetrieveMechanism: requestNewAccessRefreshTokenSet:: onRefreshTokenSuccess");

                if (DeviceRecognizer.isPartnerDevice()) {
                    shouldNotifyPartnerToday();
                }

                ProfileCache.getInstance().fetchMeAsync(new ProfileCache.MeProfileRetrieveListener() {
                    @Override
                    public void onMeRetrieved(Me me, boolean isTokenReady, boolean isProfileReady) {
                        CPLog.log(LOG_TAG, "Token and Profile have been retrieved. Begin to watch STREAMVIEW.");

                        // With both readiness flags false, the normal route is taken. With the
                        // token ready and no entry flag, the main frame reopens with refresh. Any
                        // entry flag forces the normal route, so deep-link and search routing
                        // stays in launchTopActivityOrMain.
                        if (!(isTokenReady || isProfileReady) || fromRecommend || fromGlobalSearch) {
                            launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                            finishActivity();
                            return;
                        }

                        // Reopen the main frame with a refresh.
                        launchMainFrameWithRefresh(DispatcherActivity.this, entryExtras, true);
                        finishActivity();
                    }

                    @Override
                    public void onError(String errorMsg, JSONObject errorBody, Throwable throwable) {
                        CPLog.log(LOG_TAG, "Token has been retrieved. Begin to watch STREAMVIEW.");
                        launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                        finishActivity();
                    }
                });
            }
        });
    }

    public final void handleTokenRetrieveFailure(JSONObject serverErrorDetails) {
        CPLog.log(LOG_TAG, "TokenRetrieveMechanism: Do RetrieveTokenFailedProcess.");
        // Stored tokens are cleared on every failure, so each retry and the final fallback start
        // with no saved token.
        RecordTool.clearTokenRecords(CPApplication.getInstance().getApplicationContext());

        // Post-increment compares the old value. Failures with old values 0, 1 and 2 retry, and
        // the fourth failure (old value 3) gives up, so at most four attempts run per
        // beginTokenRetrieval.
        if (retryCount++ < 3) {
            CPLog.log(LOG_TAG, "TokenRetrieveMechanism: RetrieveTokenFailedProcess retry " + (retryCount + 1) + "th！");
            // A retry restarts at the guest-or-login decision, so a logged-out user fetches a new
            // guest token first.
            requestGuestOrLoginToken();
        } else {
            CPLog.log(LOG_TAG, "TokenRetrieveMechanism: RetrieveTokenFailedProcess ended eventually");
            onRetryTokenFailed(serverErrorDetails);
        }
    }

    public final void handleTokenSetFailure(JSONObject payloadJSONObj) {
        CPLog.log(LOG_TAG, "TokenRetrieveMechanism: Do GetNewAccessRefreshTokenSetFailure Process" + (payloadJSONObj != null ? ": " + payloadJSONObj.toString() : ""));
        // A null payload skips every special case and is retried like a generic failure.
        if (payloadJSONObj != null) {
            // Guest outcomes come from a partner key whose value says the user is a guest, or, for
            // one partner, says the user info is empty. They clear the profile cache and continue
            // without a user token instead of retrying.
            if (payloadJSONObj.has("open_market_request_token_error") &&
                    TextUtils.equals(payloadJSONObj.optString("open_market_request_token_error"), "user_is_guest_so_just_guest_oauth_token")) {
                // Guest.
                CPLog.log(LOG_TAG, "Go with Guest. Begin to browse STREAMVIEW.");
                ProfileCache.getInstance().clear();
                launchTopActivityOrMain(this, fromRecommend, fromGlobalSearch, entryExtras);
                finishActivity();
                return;
            }
            if (payloadJSONObj.has("foxconn_gt_request_token_error")) {
                String errorValue = payloadJSONObj.optString("foxconn_gt_request_token_error");
                if (TextUtils.equals(errorValue, "user_is_guest_so_just_guest_oauth_token")
                        || TextUtils.equals(errorValue, "foxconn_gt_user_Info_is_empty")) {
                    // Guest.
                    CPLog.log(LOG_TAG, "Go with Guest. Begin to browse STREAMVIEW.");
                    ProfileCache.getInstance().clear();
                    launchTopActivityOrMain(this, fromRecommend, fromGlobalSearch, entryExtras);
                    finishActivity();
                    return;
                }
            }
            // A missing MAC address is not retried. The dialog's buttons close the task.
            if (payloadJSONObj.has("topmso_request_token_error") &&
                    TextUtils.equals(payloadJSONObj.optString("topmso_request_token_error"), "mac_address_is_empty")) {
                showMacAddressErrorDialog(payloadJSONObj);
                return;
            }

            // For the three listed partner id errors, develop mode with the splash view present
            // opens the develop menu instead of the error dialog. Neither case retries.
            if (payloadJSONObj.has("indihome_request_token_error")) {
                String errorValue = payloadJSONObj.optString("indihome_request_token_error");
                if (TextUtils.equals(errorValue, "indihome_service_connection_timeout")
                        || TextUtils.equals(errorValue, "indihome_id_is_not_found")
                        || TextUtils.equals(errorValue, "indihome_id_format_incorrect")) {
                    View contentView = findViewById(R.id.splash_logo_page);
                    if (DevelopController.isDevelopMode() && contentView != null) {
                        DevelopController.getInstance().showDevelopMenu(contentView);
                    } else {
                        showPartnerTokenErrorDialog(payloadJSONObj);
                    }
                    return;
                }
            }
            // An empty smart card number follows the same develop-menu-or-dialog rule, again
            // without a retry.
            if (payloadJSONObj.has("first_media_request_token_error")) {
                String errorValue = payloadJSONObj.optString("first_media_request_token_error");
                if (TextUtils.equals(errorValue, "smart_card_number_is_empty")) {
                    View contentView = findViewById(R.id.splash_logo_page);
                    if (DevelopController.isDevelopMode() && contentView != null) {
                        DevelopController.getInstance().showDevelopMenu(contentView);
                    } else {
                        showSmartCardErrorDialog(payloadJSONObj);
                    }
                    return;
                }
            }
        }

        // Every other payload, including a known partner key with an unlisted value, is a generic
        // failure and counts against retryCount.
        handleTokenRetrieveFailure(payloadJSONObj);
    }

    public final void registerUpgradeReceiver() {
        // The three actions match the branches of upgradeReceiver: download finished, progress,
        // and error.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zentevia.asiaplay.tv.tool.upgradetool.notify.download");
        filter.addAction("com.zentevia.asiaplay.tv.tool.upgradetool.notify.process");
        filter.addAction("com.zentevia.asiaplay.tv.tool.upgradetool.notify.error");
        registerReceiver(upgradeReceiver, filter);
    }

    public final void unregisterUpgradeReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as on the offline path of onCreate. The catch lets onDestroy tolerate
            // that.
            unregisterReceiver(upgradeReceiver);
        } catch (Exception e) {
            // Nothing to do.
        }
    }

    /**
     * Reacts to the upgrade tool's broadcasts while this activity exists. Progress shows in one
     * reused loading dialog, and the task closes when the download finishes or after an error
     * dialog.
     */
    public BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        // Created lazily on the first progress broadcast and kept for later ones. The dismiss
        // calls are guarded because a done or error broadcast can arrive before any progress.
        public PCManLoadingDialog upgradeDialog = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CPLog.log(LOG_TAG, "onReceive action: " + action);
            if ("com.zentevia.asiaplay.tv.tool.upgradetool.notify.download".equals(action)) {
                CPLog.log(LOG_TAG, "Upgrade download done.");
                if (upgradeDialog != null) {
                    upgradeDialog.dismissDialog();
                }

                // A finished download ends the whole task, without waiting on launch init or token
                // retrieval.
                finishAffinityTask();

            } else if ("com.zentevia.asiaplay.tv.tool.upgradetool.notify.process".equals(action)) {
                // Progress defaults to 0 when the extra is missing. The value is formatted into
                // the dialog text, and showDialog is called again on each broadcast.
                int process = intent.getIntExtra("process", 0);
                CPLog.log(LOG_TAG, "Upgrade download process: " + process);

                if (upgradeDialog == null) {
                    upgradeDialog = new PCManLoadingDialog();
                }
                upgradeDialog.setWording(String.format(getString(2131822422), Integer.valueOf(process)), true);
                upgradeDialog.showDialog(getSupportFragmentManager());

            } else if ("com.zentevia.asiaplay.tv.tool.upgradetool.notify.error".equals(action)) {
                if (upgradeDialog != null) {
                    upgradeDialog.dismissDialog();
                }

                int errorId = intent.getIntExtra("error", 0);
                CPLog.log(LOG_TAG, "Upgrade download error: " + errorId);

                String errorMsg;
                // Each listed error code maps to its own string, and any other code gives an empty
                // message.
                switch (errorId) {
                    case 2000:
                        errorMsg = getString(2131822414);
                        break;
                    case 2001:
                        errorMsg = getString(2131822415);
                        break;
                    case 1000:
                        errorMsg = getString(2131822421);
                        break;
                    case 1001:
                        errorMsg = getString(2131822416);
                        break;
                    case 1002:
                        errorMsg = getString(2131822420);
                        break;
                    case 1004:
                        errorMsg = getString(2131822417);
                        break;
                    case 1005:
                        errorMsg = getString(2131822419);
                        break;
                    case 1006:
                        errorMsg = getString(2131822418);
                        break;
                    case 1007:
                        errorMsg = getString(2131822413);
                        break;
                    case 1008:
                        errorMsg = getString(2131822412);
                        break;
                    default:
                        errorMsg = "";
                        break;
                }

                // With an empty message no dialog appears, and this broadcast does not close the
                // task.
                if (!TextUtils.isEmpty(errorMsg)) {
                    MessageDialog.getInstance().showDialog(getSupportFragmentManager(), true, "", false, errorMsg, true, "", getString(2131820595), new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finishAffinityTask();
                        }

                        @Override
                        public void onNegativeClick() {
                            finishAffinityTask();
                        }
                    });
                }
            }
        }
    };

    /**
     * Wraps UpgradeController so launch init receives a single continue signal. If callback is
     * null, the launch stops here instead of continuing.
     */
    public final void startUpgradeController(IActionNotify callback) {
        new UpgradeController(this, new UpgradeCallback() {
            @Override
            public void onDismiss() {
                // Both a dismissed upgrade and a finished check (with or without an error) let
                // launch continue; only onProceed() closes the task.
                if (callback != null) {
                    callback.onAction();
                }
            }

            @Override
            public void onResult(String errorMessage, Exception exception) {
                if (callback != null) {
                    callback.onAction();
                }
            }

            @Override
            public void onProceed() {
                finishAffinityTask();
            }
        }).checkUpgrade();
    }

    /**
     * Queries the geo service and accepts only regions that DeviceRecognizer supports. The region
     * is recorded before success is reported.
     */
    public final void fetchGeoAndCheckRegion(IAlternativeCallback callback) {
        ServiceGenerator.getGeoService().getGeo().enqueue(new CompatibleApiResponseCallback<GeoInfo>() {
            @Override
            public void onSuccess(GeoInfo response) {
                CPLog.log(LOG_TAG, "RegionRecognition: GetGeo Success.");

                boolean isRegionSupport = false;
                // do { } while (false) acts as a breakable block. Each break jumps to the check
                // below with isRegionSupport still false.
                do {
                    // A success with no body counts as an unsupported region.
                    if (response == null) {
                        break;
                    }

                    if (DeviceRecognizer.isRegionSupported(response.isoCode)) {
                        isRegionSupport = true;
                        CPLog.log(LOG_TAG, "RegionRecognition: Region { " + response.isoCode + " } is supported.");

                    } else {
                        CPLog.log(LOG_TAG, "RegionRecognition: Region { " + response.isoCode + " } is not supported.");
                        break;
                    }

                    // The geo cached by the previous launch decides whether to reset. For example,
                    // cached XX and current YY clears the profile cache and region records, while
                    // the same code or no cache keeps them.
                    GeoInfo geoInfoCache = Hawk.get("KEY_GEO_INFO_CACHE", null);
                    if (geoInfoCache != null && !TextUtils.equals(geoInfoCache.isoCode, response.isoCode)) {
                        CPLog.log(LOG_TAG, "RegionRecognition: Current geo{" + response.isoCode + "} is different from cache, so clear relative records.");
                        ProfileCache.getInstance().clear();
                        RecordTool.clearRegionRecords(CPApplication.getInstance().getApplicationContext());
                    }
                    // The region is set and the cache updated only for supported regions, so an
                    // unsupported result leaves the previous cache in place.
                    RegionIdentifier.setRegion(response.isoCode);
                    Hawk.put("KEY_GEO_INFO_CACHE", response);
                } while (false);

                if (!isRegionSupport) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int clientCode, JSONObject serverErrorDetails, String errorMessage, Throwable throwable) {
                CPLog.log(LOG_TAG, "RegionRecognition: GetGeo Failed, errorResponse: " + (serverErrorDetails != null ? serverErrorDetails : ""));

                // Geo errors invoke neither callback, so this dialog ends the launch chain.
                showRequestError(serverErrorDetails, throwable);
            }
        });
    }

    public final void fetchAppInitializedConfig(IActionNotify callback) {
        // A basic-auth service call that cannot block the launch. Success stores the config
        // through RecordTool, error only logs, and both continue.
        ServiceGenerator.createService(BasicAuthApiService.class).getAppInitializedConfigurations().enqueue(new CompatibleApiResponseCallback<AppInitializedConfig>() {
            @Override
            public void onSuccess(AppInitializedConfig response) {
                CPLog.log(LOG_TAG, "AppConfigInitialization Success.");

                RecordTool.saveAppInitializedConfig(DispatcherActivity.this, response);

                if (callback != null) {
                    callback.onAction();
                }
            }

            @Override
            public void onError(int clientCode, JSONObject serverErrorDetails, String errorMessage, Throwable throwable) {
                CPLog.log(LOG_TAG, "AppConfigInitialization Failed.");

                if (callback != null) {
                    callback.onAction();
                }
            }
        });
    }

    public final void showInitFailureDialog() {
        // Used when the device config download fails and after a second token exhaustion. Both
        // buttons close the whole task.
        MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, getString(2131821865), true, "", getString(2131820559), new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finishAffinityTask();
            }

            @Override
            public void onNegativeClick() {
                finishAffinityTask();
            }
        });
    }

    public final void showRequestError(JSONObject serverErrorDetails, Throwable throwable) {
        // A connection timeout sends the app to the background and leaves this activity open. Any
        // other error shows the server details and closes the task.
        if (throwable instanceof ConnectionTimeoutException) {
            String message = getString(2131822118);
            MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(2131820595), new IPopupDialogOnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // back to background.
                    CPApplication.getInstance().moveToBackground();
                }

                @Override
                public void onNegativeClick() {
                    // back to background.
                    CPApplication.getInstance().moveToBackground();
                }
            });
        } else {
            ErrorHandler.showApiErrorDialogFromObject(this, serverErrorDetails, true, new IPopupDialogOnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    finishAffinityTask();
                }

                @Override
                public void onNegativeClick() {
                    finishAffinityTask();
                }
            });
        }
    }

    public final void showDeviceInfoDialog() {
        String message = getString(2131821866);
        // Manufacturer and model are appended only in develop mode.
        if (DevelopController.isDevelopMode()) {
            message += "\nManufacturer : " + DeviceRecognizer.getManufacturer();
            message += "\nModel : " + DeviceRecognizer.getModel();
        }
        MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(2131820559), new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finishAffinityTask();
            }

            @Override
            public void onNegativeClick() {
                finishAffinityTask();
            }
        });
    }

    public final void showPartnerTokenErrorDialog(JSONObject serverErrorDetails) {
        // Each later rule overrides the earlier ones. The default wording comes first, codes
        // 850005 and 850006 pick their own strings, and other codes keep the default. A non-empty
        // error key switches to a key wording with details outside production, and the two payload
        // values below win last. For example, code 850005 with a key set ends on the key wording.
        APIError error = APIErrorUtils.parseApiError(serverErrorDetails);
        String errorCode = APIErrorUtils.getErrorCode(error);
        String message = getString(2131821746);
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case "850005":
                    message = getString(2131822338);
                    break;
                case "850006":
                    message = getString(2131822339);
                    break;
                case "850008":
                    // Use default wording.
                    break;
            }
        }

        String key = APIErrorUtils.getErrorKey(error);
        if (!TextUtils.isEmpty(key)) {
            message = getString(2131821747);
            if (!DevelopController.isProductionEnvironment()) {
                message += "\n\n" + "Error: " + key + "\n" + "Error Message: " + APIErrorUtils.getErrorMessage(error);
            }
        }
        // optString returns an empty string for a missing key, so these checks fail when the key
        // is absent.
        if (serverErrorDetails != null) {
            if (TextUtils.equals(serverErrorDetails.optString("indihome_request_token_error"), "indihome_service_connection_timeout")) {
                message = getString(2131822310);
            } else if (TextUtils.equals(serverErrorDetails.optString("indihome_request_token_error"), "indihome_id_is_not_found")) {
                message = getString(2131821976);
            }
        }
        MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(2131820595), new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                finishAffinityTask();
            }

            @Override
            public void onNegativeClick() {
                finishAffinityTask();
            }
        });
    }

    public final void showSmartCardErrorDialog(JSONObject serverErrorDetails) {
        // Any exception while building or showing the dialog is only logged. No other action
        // follows.
        try {
            String message = getString(2131822337);
            MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", false, message, true, "", getString(2131820595), new IPopupDialogOnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    finishAffinityTask();
                }

                @Override
                public void onNegativeClick() {
                    finishAffinityTask();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showMacAddressErrorDialog(JSONObject serverErrorDetails) {
        // Same pattern as showSmartCardErrorDialog, with a different message.
        try {
            String message = getString(2131822396);
            MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", false, message, true, "", getString(2131820595), new IPopupDialogOnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    finishAffinityTask();
                }

                @Override
                public void onNegativeClick() {
                    finishAffinityTask();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final fallback after retries run out. Branches are checked in order, so a bypass-login
     * device never reaches the partner checks.
     */
    public final void onRetryTokenFailed(JSONObject serverErrorDetails) {
        CPLog.log(LOG_TAG, "TokenRetrieveMechanism: onRetryRetrieveTokenFailed");
        if (DeviceRecognizer.isBypassLoginDevice()) {
            CPLog.log(LOG_TAG, "TokenRetrieveMechanism: onRetryRetrieveTokenFailed::logout");
            // On a bypass-login device the user is logged out, and either logout outcome shows a
            // dialog that closes the task. The boolean passed to logout differs from the one in
            // the generic branch below.
            SSOModule.logout(this, new SSOModule.IGuestTokenListener() {
                @Override
                public void onGuestTokenReceived() {
                    String message = getString(2131822333);
                    MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(2131820595),
                            new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    finishAffinityTask();
                                }

                                @Override
                                public void onNegativeClick() {
                                    finishAffinityTask();
                                }
                            });
                }

                @Override
                public void onGuestTokenFailed(int errorCode, Throwable throwable) {
                    String message = getString(2131822332);
                    MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(2131820595),
                            new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    finishAffinityTask();
                                }

                                @Override
                                public void onNegativeClick() {
                                    finishAffinityTask();
                                }
                            });
                }
            }, true);
        } else if (FeatureModule.isPartnerFeatureEnabled()) {
            // With the partner feature enabled, the partner token dialog shows. A partner device
            // without that feature gets the smart card dialog instead.
            showPartnerTokenErrorDialog(serverErrorDetails);
        } else if (DeviceRecognizer.isPartnerDevice()) {
            showSmartCardErrorDialog(serverErrorDetails);
        } else {
            CPLog.log(LOG_TAG, "TokenRetrieveMechanism: onRetryRetrieveTokenFailed::logout");
            SSOModule.logout(this, new SSOModule.IGuestTokenListener() {
                @Override
                public void onGuestTokenReceived() {
                    // After logout with a guest token, a device that allows guests continues as
                    // guest; otherwise token retrieval starts over once with a fresh retry budget,
                    // and a second exhaustion shows the init failure dialog.
                    if (DeviceRecognizer.isGuestAllowed()) {
                        CPLog.log(LOG_TAG, "Go with Guest. Begin to browse STREAMVIEW.");
                        launchTopActivityOrMain(DispatcherActivity.this, fromRecommend, fromGlobalSearch, entryExtras);
                        finishActivity();
                    } else if (!tokenRetrievalRestarted) {
                        tokenRetrievalRestarted = true;
                        beginTokenRetrieval();
                    } else {
                        showInitFailureDialog();
                    }
                }

                @Override
                public void onGuestTokenFailed(int errorCode, Throwable throwable) {
                    // If logout cannot obtain a guest token, the task closes after the message.
                    String message = getString(2131822332);
                    MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, message, true, "", getString(2131820595),
                            new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    finishAffinityTask();
                                }

                                @Override
                                public void onNegativeClick() {
                                    finishAffinityTask();
                                }
                            });
                }
            }, false);
        }
    }

    /**
     * Notifies the partner at most once per day, based on the device time zone.
     *
     * @return true if the notification was sent now
     */
    public final boolean shouldNotifyPartnerToday() {
        // Only logged. The day test below uses DateUtils.isToday, which also follows the device's
        // default time zone.
        String hardwareTimezoneID = TimeZone.getDefault().getID();
        CPLog.log(LOG_TAG, "hasTheAppNotifiedThePartnerToday => The timezone in this hardware is: " + hardwareTimezoneID);

        boolean notified;
        // The default 0L is the epoch, which is never today, so a device with no stored time
        // notifies on first launch.
        if (DateUtils.isToday(Hawk.get("KEY_NOTIFY_PARTNER_TIME", 0L).longValue())) {
            CPLog.log(LOG_TAG, "hasTheAppNotifiedThePartnerToday, already called today! Give up this time!");
            notified = false;
        } else {
            // true only means the request was sent. postNotifyPartner2 stores the timestamp later
            // and only for a response code of "0", so a failed post lets a later launch the same
            // day try again.
            notified = true;
            postNotifyPartner2();
        }
        return notified;
    }

    public final void postNotifyPartner2() {
        try {
            // The try covers only creating and enqueuing the call. The callback runs later,
            // outside it.
            ServiceGenerator.createService(UserPartnerService.class)
                    .postNotifyPartner()
                    .enqueue(new retrofit2.Callback<NotifyPartnerResponse>() {
                        @Override
                        public void onResponse(Call<NotifyPartnerResponse> call, Response<NotifyPartnerResponse> response) {
                            // Only an HTTP success whose body code is "0" stores the notify time.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                NotifyPartnerResponse responseBody = response.body();
                                if (responseBody != null && responseBody.getCode().equalsIgnoreCase("0")) {
                                    CPLog.log(LOG_TAG, "notifyPartnerTheAppIsOn success!");
                                    Hawk.put("KEY_NOTIFY_PARTNER_TIME", Calendar.getInstance().getTimeInMillis());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NotifyPartnerResponse> call, Throwable t) {
                            CPLog.log(LOG_TAG, "notifyPartnerTheAppIsOn failed: " + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds entry state from getIntent. It resets the fields, takes the extras, applies develop
     * overrides and reads the two flags, then lets a recognised link add keys and force a flag.
     */
    public final void parseEntryIntent() {
        entryExtras = null;

        fromRecommend = false;
        fromGlobalSearch = false;

        Intent intent = getIntent();
        entryExtras = intent.getExtras();

        // Develop overrides are read only in develop mode. Empty values keep the current
        // environment and region.
        if (DevelopController.isDevelopMode()) {
            String environment = intent.getStringExtra("EXTRA_HOST_ENVIRONMENT");
            if (!TextUtils.isEmpty(environment)) {
                DevelopController.setHostEnvironment(environment);
            }
            CPLog.log(LOG_TAG, "Develop with host environment: " + DevelopController.getHostEnvironment().toString());

            String region = intent.getStringExtra("EXTRA_REGION");
            if (!TextUtils.isEmpty(region)) {
                DevelopController.setRegion(region);
            }
            CPLog.log(LOG_TAG, "Set develop region: " + DevelopController.getRegion());
        }

        fromRecommend = intent.getBooleanExtra("EXTRA_FROMRECOMMEND", false);
        fromGlobalSearch = intent.getBooleanExtra("EXTRA_FROMGLOBALSEARCH", false);
        CPLog.log(LOG_TAG, "EntryData: IsFromRecommend: " + fromRecommend);
        CPLog.log(LOG_TAG, "EntryData: IsFromGlobalSearch: " + fromGlobalSearch);

        try {
            Uri linkData = intent.getData();
            String linkUrlStr = intent.getDataString();
            // Only a link with both a Uri and a non-empty string form is examined.
            if (linkData != null && !TextUtils.isEmpty(linkUrlStr)) {
                CPLog.log(LOG_TAG, "EntryData: Link: " + linkData);
                // A web link on one of the two fixed hosts is treated as a deep link. Other links
                // are only checked for the search suggestion marker.
                if (AppIndexing.isWebLink(linkUrlStr) && (linkUrlStr.contains("www.streamview.example") || linkUrlStr.contains("www.zentevia.com"))) {
                    String lastSegment = linkData.getLastPathSegment();
                    if (!TextUtils.isEmpty(lastSegment)) {
                        // The last path segment picks the action. For example, segment video-123
                        // gives video id 123, stored with OPEN_VIDEO_ITEM. replace strips every
                        // occurrence of video-, not only a prefix.
                        if (lastSegment.contains("video-")) {
                            // Deep link for opening video item page.
                            String videoId = lastSegment.replace("video-", "");
                            // A bare video- segment leaves an empty id, so nothing is added.
                            if (!TextUtils.isEmpty(videoId)) {
                                // Update extra message.
                                if (entryExtras == null) {
                                    entryExtras = new Bundle();
                                }
                                entryExtras.putString("EXTRA_VIDEO_ID_FROM_ENTRY", videoId);
                                // Here the program type comes from the intent's own extra, unlike
                                // the search branch, which reads SearchManager.EXTRA_DATA_KEY from
                                // entryExtras.
                                String programType = intent.getStringExtra("EXTRA_PROGRAM_TYPE_FROM_ENTRY");
                                if (!TextUtils.isEmpty(programType)) {
                                    entryExtras.putString("EXTRA_PROGRAM_TYPE_FROM_ENTRY", programType);
                                }
                                // Both the bundle flag and the field are set, so the next screen
                                // and launchTopActivityOrMain agree that this is a deep-link
                                // entry.
                                entryExtras.putBoolean("EXTRA_FROMRECOMMEND", true);
                                entryExtras.putString("EXTRA_DEEP_LINK_ACTION", AppIndexing.DeepLinkAction.OPEN_VIDEO_ITEM.name());

                                fromRecommend = true;

                                CPLog.log(LOG_TAG, "EntryData: Action: ViewVideoItem");
                                CPLog.log(LOG_TAG, "EntryData: Segment: " + lastSegment);
                                CPLog.log(LOG_TAG, "EntryData: VideoId: " + videoId);
                            }
                        } else if (lastSegment.contains("sign-up")) {
                            // Deep link for the sign-up page.
                            // Update extra message.
                            if (entryExtras == null) {
                                entryExtras = new Bundle();
                            }
                            // Sign-up links carry no video id. launchTopActivityOrMain opens
                            // SignUpActivity for this action when the main frame is alive, and
                            // otherwise opens the main frame with these extras.
                            entryExtras.putString("EXTRA_DEEP_LINK_ACTION", AppIndexing.DeepLinkAction.SIGN_UP_SIGN_IN.name());
                            entryExtras.putBoolean("EXTRA_FROMRECOMMEND", true);

                            fromRecommend = true;

                            CPLog.log(LOG_TAG, "EntryData: Action: SignUp");
                        }
                    }
                } else if (linkUrlStr.contains("video_search_suggestions")) {
                    // Entry from a global search suggestion.
                    String videoId = linkData.getLastPathSegment();
                    // An id is accepted only if it contains a dash, tried first from the last path
                    // segment, then from SUGGEST_COLUMN_INTENT_DATA_ID. For example, segment abc
                    // falls back to the extra, and if that also lacks a dash, videoId becomes null
                    // and nothing changes.
                    if (TextUtils.isEmpty(videoId) || !videoId.contains("-")) {
                        videoId = intent.getStringExtra(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
                        if (TextUtils.isEmpty(videoId) || !videoId.contains("-")) {
                            videoId = null;
                        }
                    }

                    if (!TextUtils.isEmpty(videoId)) {
                        // Update extra message.
                        if (entryExtras == null) {
                            entryExtras = new Bundle();
                        }
                        entryExtras.putString("EXTRA_VIDEO_ID_FROM_ENTRY", videoId);
                        entryExtras.putBoolean("EXTRA_FROMGLOBALSEARCH", true);
                        // Read from entryExtras, so it is present only if the launching intent
                        // carried it.
                        String programType = entryExtras.getString(SearchManager.EXTRA_DATA_KEY);
                        if (!TextUtils.isEmpty(programType)) {
                            entryExtras.putString("EXTRA_PROGRAM_TYPE_FROM_ENTRY", programType);
                        }

                        fromGlobalSearch = true;

                        CPLog.log(LOG_TAG, "EntryData: Action: VideoSearch");
                        CPLog.log(LOG_TAG, "EntryData: VideoId: " + videoId);
                        CPLog.log(LOG_TAG, "EntryData: ProgramType: " + programType);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while parsing the link is only logged. Flags and keys set before it
            // remain.
            e.printStackTrace();
        }
    }

    /**
     * Closes only this activity. It is used once the next screen has been started.
     */
    public final void finishActivity() {
        finish();
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task with the same
     * affinity. Every dialog that ends the launch uses it.
     */
    public final void finishAffinityTask() {
        finishAffinity();
    }

    public final void logVersionInfo() {
        CPLog.log(LOG_TAG, "Previous Version Code: " + RecordTool.getVersionCode(this));
        CPLog.log(LOG_TAG, "Current Version Code: 283");
    }

    /**
     * Chooses the screen to open after tokens are ready. The top activity name comes from
     * ForegroundDetector, and an empty name or the dispatcher itself means MainFrameActivity. A
     * name that Class.forName cannot load also falls back to MainFrameActivity.
     */
    public static void launchTopActivityOrMain(Activity currentActivity, boolean isFromRecommend, boolean isFromGlobalSearch, Bundle extras) {
        CPLog.log(LOG_TAG, "launchTopActivityOrMainActivity");
        Class activityClass;
        String topActivityName = ForegroundDetector.getInstance().getCurrentActivityName();
        try {
            if (TextUtils.isEmpty(topActivityName)
                    || topActivityName.contains(DispatcherActivity.class.getName())) {
                // The top activity is empty or DispatcherActivity.
                topActivityName = MainFrameActivity.class.getName();
            }
            activityClass = Class.forName(topActivityName);
        } catch (Exception e) {
            activityClass = MainFrameActivity.class;
        }
        List<String> classNames = ForegroundDetector.getInstance().getActivityClassNames();
        for (String currentAlive : classNames) {
            CPLog.log(LOG_TAG, "Current alive activities: " + currentAlive);
        }
        // When the main frame is already alive, the entry flags decide. A recommend entry checks
        // the deep-link action, a search entry opens the main frame with extras, and neither
        // reopens the previous top activity without extras. Recommend is tested first, so it wins
        // when both flags are set.
        if (classNames.contains(MainFrameActivity.class.getName())) {
            CPLog.log(LOG_TAG, "Launch activity by top one: " + topActivityName);

            if (isFromRecommend) {
                // A missing action defaults to OPEN_VIDEO_ITEM. A string that valueOf cannot parse
                // keeps that default after logging.
                final AppIndexing.DeepLinkAction DEFAULT_ACTION = AppIndexing.DeepLinkAction.OPEN_VIDEO_ITEM;
                AppIndexing.DeepLinkAction action = DEFAULT_ACTION;
                if (extras != null) {
                    String actionStr = extras.getString("EXTRA_DEEP_LINK_ACTION");
                    if (actionStr != null) {
                        try {
                            action = AppIndexing.DeepLinkAction.valueOf(actionStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (action.equals(AppIndexing.DeepLinkAction.SIGN_UP_SIGN_IN)) {
                    launchActivityClass(currentActivity, SignUpActivity.class);
                } else {
                    launchMainFrame(currentActivity, extras);
                }
            } else if (isFromGlobalSearch) {
                launchMainFrame(currentActivity, extras);
            } else {
                // Keep the original page.
                launchActivityClass(currentActivity, activityClass);
            }
        } else {
            // Without a live main frame, a fresh one opens. Extras are passed only for recommend
            // or search entries, so plain launches start it without them.
            CPLog.log(LOG_TAG, "Launch MainActivity");

            if (isFromRecommend) {
                launchMainFrame(currentActivity, extras);
            } else if (isFromGlobalSearch) {
                launchMainFrame(currentActivity, extras);
            } else {
                launchMainFrame(currentActivity, null);
            }
        }
    }

    /**
     * Decides from the current activity whether the token needs the full dispatcher flow. It
     * returns at once when that activity is finished.
     */
    public static void checkTokenAndLaunch() {

        final Activity activity = CPApplication.getInstance().getCurrentActivity();

        if (CommonUtils.isActivityFinished(activity)) {
            return;
        }

        // A token near expiry goes straight to the dispatcher without calling checkToken.
        // Otherwise the check runs asynchronously.
        if (TokenManager.isTokenCloseToExpire()) {
            CPLog.log(LOG_TAG, "Token comes close to expire. Need to go through token acquisition mechanism.");
            launchDispatcher(activity, null);
        } else {
            TokenManager.checkToken(new TokenManager.CheckTokenResultListener() {
                @Override
                public void onCheckTokenSucceeded() {
                    // The activity may have gone while the check ran, so its liveness is tested
                    // again before launching from it.
                    if (!CommonUtils.isActivityAlive(activity)) {
                        return;
                    }

                    // A valid token still triggers the dispatcher when the player is on top. For
                    // any other screen, a valid token does nothing.
                    if (TextUtils.equals(activity.getClass().getName(), PlayerActivity.class.getName())) {
                        // Player page is on the top.
                        CPLog.log(LOG_TAG, "Token is valid, but player page is on top. Need to go through token inspection mechanism.");
                        launchDispatcher(activity, null);
                    }
                }

                @Override
                public void onCheckTokenFailed() {
                    CPLog.log(LOG_TAG, "Token was expired. Need to go through token acquisition mechanism.");
                    launchDispatcher(activity, null);
                }
            });
        }
    }

    /**
     * Guarded against a finished activity, because startActivity is called on it.
     */
    public static void launchDispatcher(Activity currentActivity, Bundle extras) {
        if (CommonUtils.isActivityFinished(currentActivity)) {
            return;
        }
        Intent intent = new Intent(currentActivity, DispatcherActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing dispatcher in the
        // task. The intent then goes to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }
        currentActivity.startActivity(intent);
    }

    public static void launchMainFrame(Activity currentActivity, Bundle extras) {
        launchMainFrameWithRefresh(currentActivity, extras, false);
    }

    /**
     * The refresh extra is added only when requested. On normal launches a receiver checking for
     * it finds it absent rather than false.
     */
    public static void launchMainFrameWithRefresh(Activity currentActivity, Bundle extras, boolean isNeedRefresh) {
        if (CommonUtils.isActivityFinished(currentActivity)) {
            return;
        }
        Intent intent = new Intent(currentActivity, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }

        if (isNeedRefresh) {
            intent.putExtra("refresh", true);
        }

        currentActivity.startActivity(intent);
        // The fade applies to the activity switch just started.
        currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the given class with the same clear-top, single-top flags and fade, but without
     * extras. It is used to return to the previous top screen and to open sign-up.
     */
    public static void launchActivityClass(Activity currentActivity, Class activityClass) {
        if (CommonUtils.isActivityFinished(currentActivity)) {
            return;
        }
        Intent intent = new Intent(currentActivity, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
