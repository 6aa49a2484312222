/*
 * Takes one playback request through a chain of checks and, when the server refuses playback,
 * routes it to ticket redemption, a promotion offer or a payment screen. A caller sets option
 * flags in the extras Bundle and a callback through the chained setters, then calls an entry point
 * such as playProgramMedia, payForMediaId or launchTvodPackPayment. The main path runs rating
 * check, device registration and play-token request, then playProgram. A token error goes to
 * handleNonPlayable, whose server error code picks a retry, a dialog or the price-plan lookup in
 * executePaymentPlanScenario and processPaymentPlanScenario. Every step re-reads the shared
 * activityRef and stops with "INTERRUPTION" if the screen is gone, and most paths finish by
 * calling onPlayableProgram or onFailure and then endProcess.
 */
package com.zentevia.asiaplay.tv.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiparam.RequestPlayTokenParams;
import com.zentevia.asiaplay.cloud.apiservice.MemberGetMemberService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.ErrorResponse;
import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;
import com.zentevia.asiaplay.cloud.model.MyPlay;
import com.zentevia.asiaplay.cloud.model.TicketInfo;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.model3.PricePlanScenarioTicket;
import com.zentevia.asiaplay.cloud.model3.type.TicketType;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericResourceType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.abtest.ABTestManager;
import com.zentevia.asiaplay.tv.activity.PlayerActivity;
import com.zentevia.asiaplay.tv.activity.payment.FirstMediaTVodPackPaymentActivity;
import com.zentevia.asiaplay.tv.activity.payment.GTPaymentActivity;
import com.zentevia.asiaplay.tv.activity.payment.IndiHomeTVodPackPaymentActivity;
import com.zentevia.asiaplay.tv.activity.payment.OpenMarketPaymentActivity;
import com.zentevia.asiaplay.tv.activity.payment.PaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.RedeemTicketDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.IPopupRedeemTicketDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.model.abtest.MyExperimentGroup;
import com.zentevia.asiaplay.tv.models.MediaPaymentModel;
import com.zentevia.asiaplay.tv.models.ProgramMediaModel;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.payment.PaymentIntentBuilder;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ContentRatingHelper;
import com.zentevia.asiaplay.tv.utils.ErrorHandler;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.ParentalControlHelper;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.RegionStringSwitcher;
import com.google.gson.JsonObject;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the state of one request at a time: each entry point overwrites activityRef and
 * startProcess overwrites startTime, so starting a second request on the same instance while the
 * first is still waiting on a network reply or a dialog makes both continue against the newer
 * activity. Steps hand control to each other directly or from asynchronous callbacks, and none
 * returns a result value.
 */
public class MediaPaymentControl {

    public static final String logTag = MediaPaymentControl.class.getSimpleName();
    /**
     * Set only by playProgramMedia, payForMediaId and launchTvodPackPayment, just before
     * startProcess. The field starts out null, so calling any later step such as
     * playWithTokenVerification before one of those entry points throws NullPointerException at
     * activityRef.get(). Because the reference is weak, a finished screen can be collected
     * mid-flow, and the steps then report "INTERRUPTION".
     */
    public WeakReference<FragmentActivity> activityRef;
    /**
     * Optional listener: every report in this class is guarded by a null check, so without a
     * callback the flow still runs and shows its dialogs but the caller hears nothing. It should
     * be set before an entry point is called.
     */
    public MediaPaymentCallback callback;
    /**
     * Option flags read by the steps under the keys FORCE_TOKEN_VERIFICATION, CONTINUE_WATCH,
     * SKIP_RATING_WARNING, WITHOUT_DEVICE_VERIFICATION and WITHOUT_TOKEN_VERIFICATION. A key never
     * set reads as false, so a fresh instance runs every check.
     */
    public Bundle extras;
    /**
     * Wall-clock milliseconds taken by startProcess; endProcess reads it only for the duration it
     * logs.
     */
    public long startTime;

    /**
     * A non-null Bundle is kept as the same object, so the setters below write their flags into
     * the caller's Bundle. A null argument gets an empty Bundle, which keeps extras non-null for
     * every getBoolean call later on.
     */
    public MediaPaymentControl(Bundle arg) {
        if (arg != null) {
            extras = arg;
        } else {
            extras = new Bundle();
        }
    }

    /**
     * Same as newInstanceWithExtras(null): all options start false.
     */
    public static MediaPaymentControl newInstance() {
        return newInstanceWithExtras(null);
    }

    public static MediaPaymentControl newInstanceWithExtras(Bundle arg) {
        return new MediaPaymentControl(arg);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Option: Force the play token request.
     *
     * @param fgForceToken true for force token request
     * @return self instance
     */
    public MediaPaymentControl setForceTokenVerification(boolean fgForceToken) {
        // Read only by playWithTokenVerification, where it is ORed with that method's own fgForce
        // argument.
        extras.putBoolean("FORCE_TOKEN_VERIFICATION", fgForceToken);
        return this;
    }

    /**
     * Used only by handleNonPlayable: when a token error matches none of its specific codes, this
     * flag makes it ask through showContinueWatchDialog before it fetches the price plan.
     */
    public MediaPaymentControl setContinueWatch(boolean fgContinueWatch) {
        extras.putBoolean("CONTINUE_WATCH", fgContinueWatch);
        return this;
    }

    /**
     * Refer to MediaPaymentCallback. A callback should be set before playProgramMedia method
     *
     * @param callback MediaPaymentCallback callback
     * @return self instance
     */
    public MediaPaymentControl setCallback(MediaPaymentCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * When true, playWithRatingVerification goes straight to device verification, whatever the
     * rating.
     */
    public MediaPaymentControl setSkipRatingWarning(boolean fgSkipRatingWarning) {
        extras.putBoolean("SKIP_RATING_WARNING", fgSkipRatingWarning);
        return this;
    }

    /**
     * When true, playWithDeviceVerification passes straight to the token step, and
     * playProgramMedia also drops its login requirement.
     */
    public MediaPaymentControl setWithoutDeviceVerification(boolean fgBypassDeviceVerification) {
        extras.putBoolean("WITHOUT_DEVICE_VERIFICATION", fgBypassDeviceVerification);
        return this;
    }

    /**
     * When true, playWithTokenVerification launches playback without any token request, and
     * playProgramMedia also drops its login requirement.
     */
    public MediaPaymentControl setWithoutTokenVerification(boolean fgBypassTokenVerification) {
        extras.putBoolean("WITHOUT_TOKEN_VERIFICATION", fgBypassTokenVerification);
        return this;
    }

    /**
     * Option: a title that needs no payment (a free trailer) is played without the play-token
     * check, and so without the login gate.
     */
    public MediaPaymentControl setPaymentRequired(boolean fgPaymentRequired) {
        // The flag is inverted: passing false sets WITHOUT_TOKEN_VERIFICATION to true, and passing
        // true clears it.
        return setWithoutTokenVerification(!fgPaymentRequired);
    }

    /**
     * Option: trailer playback registers no device.
     */
    public MediaPaymentControl setTrailerPlayback(boolean fgTrailerPlayback) {
        return setWithoutDeviceVerification(fgTrailerPlayback);
    }

    /**
     * Option: playback starts without the rating warning.
     */
    public MediaPaymentControl setAutoPlay(boolean fgAutoPlay) {
        return setSkipRatingWarning(fgAutoPlay);
    }

    /**
     * Option: a title played straight from a continue-watching list.
     */
    public MediaPaymentControl setDirectPlay(boolean fgDirectPlay) {
        return setContinueWatch(fgDirectPlay);
    }

    /**
     * Plays a program or material with rating, device and token verification
     *
     * @param activity FragmentActivity used to show PC man and dialog
     * @param model    program model, used when not null; otherwise the material model is used
     */
    public void playProgramOrMaterial(FragmentActivity activity, GenericProgramModel model, GenericMaterialModel materialModel, String watchType, int seasonNumber) {
        // The program model wins when both are given. With both null the method returns at once:
        // no callback, no loading dialog, and activityRef stays as it was.
        ProgramMediaModel mediaModel;
        if (model != null) {
            mediaModel = new ProgramMediaModel(model, watchType);
        } else if (materialModel != null) {
            mediaModel = new ProgramMediaModel(materialModel, watchType);
        } else {
            return;
        }
        playProgramMedia(activity, mediaModel, watchType, seasonNumber);
    }

    /**
     * Needs activityRef to be set already, since it dereferences the field. The loading dialog it
     * shows is what every later endProcess call dismisses.
     */
    public final void startProcess() {
        startTime = System.currentTimeMillis();

        if (activityRef.get() != null) {
            CommonUtils.showLoadingDialog(activityRef.get());
        }
    }

    /**
     * Called at the end of terminal paths. Some paths reach it more than once, and every call
     * measures from the same startTime. For example, startTime 1000 and an end at 3500 log a
     * process time of 2500.
     */
    public final void endProcess() {
        if (activityRef.get() != null) {
            CommonUtils.dismissPcManLoadingDialog();
        }

        long endTime = System.currentTimeMillis();
        CPLog.debugWithValue(logTag, "End Process Media Payment: process time: " + (endTime - startTime));
    }

    /**
     * Last step of a successful check chain, reached from the token step, from handleNonPlayable
     * and from the PLAYABLE price-plan case. The activity is checked again because the call often
     * arrives from a network callback.
     */
    public final void playProgram(final ProgramMediaModel model) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        // Channels are not launched here: the callback receives the model and starts playback
        // itself. Every other program type opens PlayerActivity first, then gets the same
        // callback.
        if (TextUtils.equals(model.programType, GenericResourceType.CHANNEL.getType())) {
            CPLog.debugWithValue(logTag, "Ready to play channel program now.");
            if (callback != null) {
                callback.onPlayableProgram(model);
            }
            endProcess();
        } else {
            CPLog.debugWithValue(logTag, "Ready to play program now.");
            PlayerActivity.launch(activity, model);

            if (callback != null) {
                callback.onPlayableProgram(model);
            }
            endProcess();
        }
    }

    /**
     * Main entry point. Order: destroyed-activity check, login gate, record the activity, show
     * loading, fill watchType and seasonNumber into the model, then the rating step. The two early
     * returns come before startProcess, so they report without calling endProcess.
     */
    public void playProgramMedia(FragmentActivity activity, ProgramMediaModel model, String watchType, int seasonNumber) {
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            return;
        }

        // Login is not required if device or token verification is bypassed
        boolean fgSkipPermission = extras.getBoolean("WITHOUT_DEVICE_VERIFICATION", false)
                || extras.getBoolean("WITHOUT_TOKEN_VERIFICATION", false);
        // Either bypass flag is enough to skip the gate. Example: logged out with both flags false
        // shows sign-up and reports "MEDIA". Logged out with WITHOUT_TOKEN_VERIFICATION true
        // continues to playback.
        if (!SSOModule.isLoggedIn() && !fgSkipPermission) {
            SSOModule.showSignUp(activity);
            if (callback != null) {
                callback.onFailure("MEDIA");
            }
            return;
        }

        // Record activity locally
        activityRef = new WeakReference<>(activity);

        // Must follow the activityRef assignment, since startProcess reads that field.
        startProcess();

        // A caller-supplied watch type always wins. When it is empty, one is derived from the
        // resource type in model.programType. A type outside the listed ones leaves watchType empty,
        // and model.watchType is then left unchanged.
        if (TextUtils.isEmpty(watchType)) {
            if (TextUtils.equals(model.programType, GenericResourceType.MOVIE.getType())) {
                watchType = "movie";
            } else if (TextUtils.equals(model.programType, GenericResourceType.EPISODE.getType())) {
                watchType = "episode";
            } else if (TextUtils.equals(model.programType, GenericResourceType.CHANNEL.getType())
                    || TextUtils.equals(model.programType, GenericResourceType.EPG_ITEM.getType())) {
                watchType = "channel";
            } else if (TextUtils.equals(model.programType, GenericResourceType.TRAILER.getType())
                    || TextUtils.equals(model.programType, GenericResourceType.EPK.getType())) {
                watchType = "trailer";
            }
        }
        if (!TextUtils.isEmpty(watchType)) {
            model.watchType = watchType;
        }

        // Zero or a negative value keeps the season already in the model; playGenericProgram
        // always passes 0.
        if (seasonNumber > 0) {
            model.seasonNumber = seasonNumber;
        }

        // From here on, every failure or finish path calls endProcess, because the loading dialog
        // is now showing.
        playWithRatingVerification(model);
    }


    /**
     * Important!
     * This method should be only triggered from playProgramMedia, every condition should check by child methods.
     */
    public final void playWithRatingVerification(final ProgramMediaModel model) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        CPLog.debugWithValue(logTag, "Execute Media Play With Rating Verification.");

        // The check below is true when the caller asked to skip the warning or when
        // ContentRatingHelper has no message for this rating. Either way the parental-control
        // lookup is skipped and device verification starts directly.
        String material_rating = model.rating;
        boolean isRestrictedRating = extras.getBoolean("SKIP_RATING_WARNING", false)
                || !ContentRatingHelper.hasRatingMessage(material_rating);
        if (isRestrictedRating) {
            playWithDeviceVerification(model, false);
        } else {
            // Parental control verification, show dialog if parental control is enabled
            ParentalControlHelper.fetchSettingAndCheck(activity, material_rating, new ParentalControlHelper.ParentalPassListener() {
                @Override
                public void onResult(int result) {
                    // Uses the activity captured when the check started, not a fresh activityRef
                    // read, so a screen destroyed during the lookup stops the flow here.
                    if (CommonUtils.isFragmentActivityDestroyed(activity)) {
                        if (callback != null) {
                            callback.onFailure("INTERRUPTION");
                        }
                        endProcess();
                        return;
                    }

                    if (1 == result) {
                        playWithDeviceVerification(model, false);
                    } else if (2 == result) {
                        // Password check
                        IPopupDialogOnButtonClickListener listener = new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                playWithDeviceVerification(model, false);
                            }

                            @Override
                            public void onNegativeClick() {
                                if (callback != null) {
                                    callback.onFailure("MEDIA");
                                }
                                endProcess();
                            }
                        };
                        // Confirming the dialog continues to device verification without the force
                        // flag. Declining reports "MEDIA" and ends the process.
                        ContentRatingHelper.showRatingDialog(activity, model.rating, listener);
                    } else {
                        if (callback != null) {
                            callback.onFailure("MEDIA");
                        }
                        endProcess();
                    }
                }
            });
        }
    }

    /**
     * Registers or updates this device with the server before the token request. fgForce is false
     * on the normal path and true only when handleNonPlayable got a device-not-found code. Every
     * success path continues to playWithTokenVerification with fgForce false.
     */
    public final void playWithDeviceVerification(final ProgramMediaModel model, boolean fgForce) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        CPLog.debugWithValue(logTag, "Execute Media Play With Device Verification.");

        // Registration is skipped entirely, and the token step still runs unless it is bypassed
        // too.
        if (extras.getBoolean("WITHOUT_DEVICE_VERIFICATION", false)) {
            playWithTokenVerification(model, false);
            return;
        }

        // Shared by both registration calls below. Only onAddSuccess continues the flow. The other
        // three outcomes report "MEDIA" and end, and two of them first show the server's error
        // JSON in a dialog. The device-limit outcome shows nothing from here.
        final DeviceRecognizer.AddDeviceListener listener = new DeviceRecognizer.AddDeviceListener() {
            @Override
            public void onAddSuccess() {
                CPLog.debugWithValue(getLogTag(), "addOrUpdateDevice onSuccess");
                playWithTokenVerification(model, false);
            }

            @Override
            public void onAddFailure(JSONObject errorObj, String errorString) {
                CPLog.debugWithValue(getLogTag(), "addOrUpdateDevice onFailure " + errorString);
                ErrorHandler.showApiErrorDialogFromObject(activity, errorObj, false, null);
                if (callback != null) {
                    callback.onFailure("MEDIA");
                }
                endProcess();
            }

            @Override
            public void onDuplicateDevice(JSONObject errorObj, String errorString) {
                CPLog.debugWithValue(getLogTag(), "addOrUpdateDevice onDeviceInfoUpdateFailure");
                ErrorHandler.showApiErrorDialogFromObject(activity, errorObj, false, null);
                if (callback != null) {
                    callback.onFailure("MEDIA");
                }
                endProcess();
            }

            @Override
            public void onDeviceLimitReached() {
                CPLog.debugWithValue(getLogTag(), "addOrUpdateDevice onDevicesManagerProcess");
                if (callback != null) {
                    callback.onFailure("MEDIA");
                }
                endProcess();
            }
        };

        // Forced registration happens only when FeatureModule.isFeatureDevice() is true. Otherwise
        // the request is failed and ended first, so the loading dialog is gone before
        // forceLogoutAndRequestLogin runs.
        if (fgForce) {
            if (FeatureModule.isFeatureDevice()) {
                CPLog.debugWithValue(logTag, "Begin force register device.");
                DeviceRecognizer.doAddDevice(activity, listener);
            } else {
                CPLog.debugWithValue(logTag, "Device not auto login, force to log out.");
                if (callback != null) {
                    callback.onFailure("MEDIA");
                }
                endProcess();

                DeviceRecognizer.forceLogoutAndRequestLogin(activity, true);
            }
        } else {
            CPLog.debugWithValue(logTag, "Begin add or update device.");
            DeviceRecognizer.addOrUpdateDeviceInfo(activity, listener, true);
        }
    }

    /**
     * Asks the server for a play token. Success stores it in model.myPlay and calls playProgram.
     * Any error passes the server's error JSON to handleNonPlayable. fgForce is true only when
     * handleNonPlayable retries after the server reported this same device as already playing.
     */
    public final void playWithTokenVerification(final ProgramMediaModel model, boolean fgForce) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        CPLog.debugWithValue(logTag, "Execute Media Play With Token Verification.");

        // With token verification bypassed, model.myPlay keeps whatever value it already had.
        if (extras.getBoolean("WITHOUT_TOKEN_VERIFICATION", false)) {
            playProgram(model);
            return;
        }

        boolean fgForceToken = extras.getBoolean("FORCE_TOKEN_VERIFICATION", false);
        // The same local device id is compared by handleNonPlayable against the id in a 300001
        // error, which decides whether a forced retry is made.
        String deviceId = RecordTool.getUserDeviceId(activity);
        String mediaId = model.programId;
        // The request carries the label that GenericModelUtils.mapTypeLabel gives for
        // model.programType, not the raw type string.
        String mediaType = GenericModelUtils.mapTypeLabel(model.programType);
        String watchType = model.watchType;
        // Either source forces the request. Example: fgForce false with FORCE_TOKEN_VERIFICATION
        // true still sends force(true).
        boolean isForce = fgForce || fgForceToken;

        CPLog.debugWithValue(logTag, "request play token: deviceId: " + deviceId + ", programId: " + mediaId + ", programType: " + mediaType +
                ", watchType: " + watchType + ", isForce: " + isForce);

        ProgramApiService service = NewServiceApiGenerator.createService(ProgramApiService.class);
        RequestPlayTokenParams requestPlayTokenParams = new RequestPlayTokenParams(mediaId, watchType, mediaType, deviceId);
        requestPlayTokenParams.force(isForce);
        // Asynchronous: the method returns at once, and the flow resumes in onError or onSuccess.
        service.requestPlayTokenForMovieAndPreview(requestPlayTokenParams).enqueue(
                new CompatibleApiResponseCallback<MyPlay>() {
                    @Override
                    public void onError(int code, JSONObject errorObj, String errorString, Throwable throwable) {
                        CPLog.debugWithValue(getLogTag(), "requestPlayToken failure");
                        handleNonPlayable(errorObj, model);
                    }

                    @Override
                    public void onSuccess(MyPlay result) {
                        CPLog.debugWithValue(getLogTag(), "requestPlayToken success.");
                        // Stored before playProgram so the model handed to PlayerActivity.launch
                        // and to the callback carries the token.
                        model.myPlay = result;
                        playProgram(model);
                    }
                }
        );
    }

    /**
     * Turns a refused token request into the next action, based on the server error code matched
     * through ErrorHandler.isSameErrorCode. A null error object, or one that
     * ErrorResponse.getInstanceFromJson does not turn into a response, ends with "MEDIA". Only the
     * last two branches use the payment model built below.
     */
    public final void handleNonPlayable(JSONObject errorObj, final ProgramMediaModel model) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        ErrorResponse errorResponse = errorObj != null ? ErrorResponse.getInstanceFromJson(errorObj) : null;
        if (errorResponse == null) {
            if (callback != null) {
                callback.onFailure("MEDIA");
            }
            endProcess();
            return;
        }

        String errorCode = errorResponse.getErrorCode();
        CPLog.debugWithValue(logTag, "Media Non-Playable: errorResponse:" + errorObj);
        CPLog.debugWithValue(logTag, "Media Non-Playable: errorCode: " + errorCode);

        final MediaPaymentModel mediaPaymentModel = new MediaPaymentModel(model);

        // Code 300001: playback is already active on a device. If the deviceId in the error's info
        // object equals this device's id, the token is requested again with force. Otherwise
        // model.myPlay is cleared and the model still goes to playProgram.
        if (ErrorHandler.isSameErrorCode(errorResponse.getErrorCode(), "300001")) {

            CPLog.debugWithValue(logTag, "Other device is playing.");

            JSONObject info = errorObj.optJSONObject("info");
            // A missing info object gives null here; TextUtils.equals then returns true only if
            // the local id is null as well.
            String playingDeviceId = info != null ? info.optString("deviceId") : null;
            String localDeviceId = RecordTool.getUserDeviceId(activity);
            boolean sameDeviceId = TextUtils.equals(playingDeviceId, localDeviceId);

            if (sameDeviceId) {
                CPLog.debugWithValue(logTag, "The same device, request play token force.");
                playWithTokenVerification(model, true);
            } else {
                model.myPlay = null;
                playProgram(model);
            }
        } else if (ErrorHandler.isSameErrorCode(errorResponse.getErrorCode(), "270001")) {

            CPLog.debugWithValue(logTag, "Device is not found");
            // Code 270001 re-runs device registration in forced mode; its success path requests
            // the token again.
            playWithDeviceVerification(model, true);

        } else if (ErrorHandler.isSameErrorCode(errorResponse.getErrorCode(), "110012")) {

            // Codes 110012, 930017, 300004 and 121001 each show their own message dialog and end
            // the request with "MEDIA".
            showDeviceLimitDialog();

        } else if (ErrorHandler.isSameErrorCode(errorResponse.getErrorCode(), "930017")) {

            showDeviceInUseDialog(errorObj);

        } else if (ErrorHandler.isSameErrorCode(errorResponse.getErrorCode(), "300004")) {

            showGenericErrorDialog();

        } else if (ErrorHandler.isSameErrorCode(errorResponse.getErrorCode(), "121001")) {

            showRegionErrorDialog();

        } else if (extras.getBoolean("CONTINUE_WATCH", false)) {

            showContinueWatchDialog(mediaPaymentModel);

        } else {

            executePaymentPlanScenario(mediaPaymentModel);

        }
    }

    /**
     * The failure is reported straight after the dialog is shown, without waiting for it to be
     * dismissed. The dialog has no button listener.
     */
    public final void showDeviceLimitDialog() {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        MessageDialog.getInstance().showInManager(activity.getSupportFragmentManager(), false, "", true,
                activity.getString(R.string.message_popup_device_limit_reached), "", activity.getString(R.string.text_got_it), null);
        if (callback != null) {
            callback.onFailure("MEDIA");
        }
        endProcess();
    }

    /**
     * Shows the name of the device that holds the playback, read from info.deviceName in the
     * error. A missing info object makes getJSONObject throw, which is caught, so the message is
     * formatted with an empty name. A null errorObj shows no dialog but still reports "MEDIA".
     */
    public final void showDeviceInUseDialog(JSONObject errorObj) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        if (errorObj != null) {
            String deviceName = "";
            try {
                deviceName = errorObj.getJSONObject("info").optString("deviceName");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager(), false, "", true,
                    String.format(activity.getString(R.string.message_popup_device_in_use), deviceName), true, "", activity.getString(R.string.text_got_it), null);
        }
        if (callback != null) {
            callback.onFailure("MEDIA");
        }
        endProcess();
    }

    /**
     * Fixed message from a string resource, with no server detail; the request ends with "MEDIA"
     * right after the dialog is shown.
     */
    public final void showGenericErrorDialog() {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        String errorMsg = activity.getString(R.string.api_error_message_900999);
        MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager(), false, "", true, errorMsg, true, "", activity.getString(R.string.text_got_it), null);
        if (callback != null) {
            callback.onFailure("MEDIA");
        }
        endProcess();
    }

    /**
     * Same shape as showGenericErrorDialog, with the region message resource.
     */
    public final void showRegionErrorDialog() {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        String errorMsg = activity.getString(R.string.api_error_message_121001);
        MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager(), false, "", true, errorMsg, true, "", activity.getString(R.string.text_got_it), null);
        if (callback != null) {
            callback.onFailure("MEDIA");
        }
        endProcess();
    }

    // Fetch the price plan scenario of the program and handle buy/play action
    public final void executePaymentPlanScenario(final MediaPaymentModel mediaPaymentModel) {
        if (CommonUtils.isFragmentActivityDestroyed(activityRef.get())) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        CPLog.debugWithValue(logTag, "executePaymentPlanScenario");

        final String programId = mediaPaymentModel.mediaId;
        // An empty media id skips the network call, and processPaymentPlanScenario, given a null
        // scenario, goes straight to the payment page.
        if (TextUtils.isEmpty(programId)) {
            processPaymentPlanScenario(mediaPaymentModel, null);
            return;
        }

        GqlCacheManager gqlCacheManager = GqlCacheManager.getInstance();
        // The GraphQL query text is assembled by GqlCacheManager from a stored query file with its
        // fragments, and the only variable is programId.
        String query = gqlCacheManager.buildQueryWithFragments(CPApplication.getAppContext(), GqlEndPoint.PAYMENT, GqlFileNameConstant.pricePlanScenarioQuery);
        JsonObject variables = new JsonObject();
        variables.addProperty("programId", programId);
        GqlBodyParam gqlBodyParam = new GqlBodyParam.Builder()
                .setQuery(query)
                .setVariables(variables)
                .build();

        GqlPaymentApiService gqlPaymentApiService = ServiceGenerator.createService(GqlPaymentApiService.class);
        gqlPaymentApiService.getPricePlanScenario(gqlBodyParam)
                .enqueue(new GqlApiResponseCallback<GqlPricePlanScenario>(gqlBodyParam.query) {
                    @Override
                    public void onError(Throwable t, GqlBaseErrors gqlBaseErrors) {
                        CPLog.debugWithValue(getLogTag(), "getPricePlanScenario with programId failed."
                                + ", throwable: " + (t != null ? t.getMessage() : null)
                                + ", statusCode: " + (gqlBaseErrors != null ? gqlBaseErrors.code : null)
                                + ", errorMessage: " + (gqlBaseErrors != null ? gqlBaseErrors.message : null)
                                + ", apiError errorCode :" + (gqlBaseErrors != null ? gqlBaseErrors.error : null));

                        // Network or GraphQL errors are only logged, then reported as "PAYMENT".
                        // No dialog is shown here.
                        if (callback != null) {
                            callback.onFailure("PAYMENT");
                        }
                        endProcess();
                    }

                    @Override
                    public void onSuccess(GqlPricePlanScenario gqlPricePlanScenario) {
                        CPLog.debugWithValue(getLogTag(), "getPricePlanScenario with programId: "
                                + programId + " succeeded.");

                        // A successful call with no scenario body is treated the same as an error.
                        if (gqlPricePlanScenario == null) {
                            if (callback != null) {
                                callback.onFailure("PAYMENT");
                            }
                            endProcess();
                            return;
                        }

                        processPaymentPlanScenario(mediaPaymentModel, gqlPricePlanScenario);
                    }
                });
    }

    /**
     * Decides the next action from the server's behavior type for this program. A null scenario
     * opens the payment page. A null model is rebuilt from the scenario; otherwise the scenario
     * and its behavior type are copied into the existing model, which later steps read as
     * model.pricePlanScenario and model.behaviorType.
     */
    public final void processPaymentPlanScenario(MediaPaymentModel model, GqlPricePlanScenario gqlPricePlanScenario) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        if (gqlPricePlanScenario == null) {
            showPaymentPlanPage(model);
            return;
        }

        CPLog.debugWithValue(logTag, "Process payment plan scenario: " + gqlPricePlanScenario.toString());

        // init media payment model
        if (model == null) {
            model = new MediaPaymentModel(gqlPricePlanScenario);
        } else {
            model.pricePlanScenario = gqlPricePlanScenario;
            model.behaviorType = gqlPricePlanScenario.behaviorType;
        }

        // behaviorType must be non-null here, since a switch over a null enum value throws
        // NullPointerException.
        switch (gqlPricePlanScenario.behaviorType) {

            case PLAYABLE:
                CPLog.debugWithValue(logTag, "Process payment plan scenario: launch player directly");
                // Plays model.programMediaModel, the program model held by the payment model. A payment model
                // built only from a scenario or a media id may not carry one.
                playProgram(model.programMediaModel);
                break;

            case PAY_REQUIRED:
                CPLog.debugWithValue(logTag, "Process payment plan scenario: handlePaymentWithPlan");
                handlePaymentWithPlan(model);
                break;

            case LOGIN_REQUIRED:
                CPLog.debugWithValue(logTag, "Process payment plan scenario: launchSingleSignOn to request login");
                SSOModule.showSignUp(activity);
                if (callback != null) {
                    callback.onFailure("PAYMENT");
                }
                endProcess();
                break;

            // Branches on the ticket in the scenario. Count above 0: TRYME asks to use the ticket,
            // HOTPICK loads the ticket list first. Count 0 or below: TRYME shows the no-ticket
            // dialog, HOTPICK looks for a reward promotion. A null ticket is handled like
            // PAY_REQUIRED. A ticket of any other type matches no branch, so neither the callback
            // nor endProcess runs.
            case REDEEMABLE: {
                PricePlanScenarioTicket ticket = gqlPricePlanScenario.ticket;
                if (ticket != null) {
                    if (ticket.count > 0) {
                        if (ticket.type == TicketType.TRYME) {
                            CPLog.debugWithValue(logTag, "Process payment plan scenario: play with ask try me ticket");
                            handleTryMeTicket(model);
                        } else if (ticket.type == TicketType.HOTPICK) {
                            CPLog.debugWithValue(logTag, "Process payment plan scenario: Has Single Rental Ticket, inquire redeem, cancel (then show plan) or redeem (then play) ");

                            // This returns null and has already ended the request when model.programMediaModel is
                            // null, yet the flow still goes on to show the dialog.
                            RedeemAction redeemAction = createRedeemAction(model);

                            loadHotPickTicketDetails(model, redeemAction);
                        }
                    } else {
                        if (ticket.type == TicketType.TRYME) {
                            CPLog.debugWithValue(logTag, "Process payment plan scenario: show fan no ticket popup dialog");

                            showNoTicketDialog(model);
                        } else if (ticket.type == TicketType.HOTPICK) {
                            CPLog.debugWithValue(logTag, "Process payment plan scenario: No Single Rental Ticket, inquire cancel or pay now or other");
                            handleNoSingleRentalTicket(model);
                        }
                    }
                } else {
                    CPLog.debugWithValue(logTag, "Process payment plan scenario: handlePaymentWithPlan");
                    handlePaymentWithPlan(model);
                }
                break;
            }
            // Both types end with "PAYMENT" and show no dialog of their own.
            case UNAVAILABLE:
            case NOT_SUPPORTED:
                if (callback != null) {
                    callback.onFailure("PAYMENT");
                }
                endProcess();
                break;

            // A behavior type not listed above leaves the request open: no callback and no
            // endProcess.
            default:
                break;
        }
    }

    /**
     * Reached only from handleNonPlayable when CONTINUE_WATCH is set. The positive button runs the
     * price-plan lookup, and the negative one ends with "MEDIA". The loading dialog stays up while
     * the question is shown.
     */
    public final void showContinueWatchDialog(final MediaPaymentModel model) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        IPopupDialogOnButtonClickListener listener = new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                executePaymentPlanScenario(model);
            }

            @Override
            public void onNegativeClick() {
                if (callback != null) {
                    callback.onFailure("MEDIA");
                }
                endProcess();
            }
        };
        MessageDialog.getInstance().showDialog(activity.getSupportFragmentManager(), false, "", true, activity.getString(R.string.message_popup_continue_watch), true, "",
                activity.getString(R.string.text_got_it), listener);
    }

    /**
     * Picks the message variant for the ticket dialogs from the A/B experiment groups stored under
     * this class's full name. The first group with experiment id "campaign_1" whose group id is
     * empty, "_0", "_1" or "_2" decides the result, with empty mapping to "_0". A campaign_1 group
     * with any other id is skipped and the loop goes on. With no match the result is "_0".
     * Example: groups (other, _1) then (campaign_1, _2) return "_2".
     */
    public final String getPaymentVariant() {
        List<MyExperimentGroup> myExperimentGroups = ABTestManager.getExperimentGroups(MediaPaymentControl.class.getName());
        if (myExperimentGroups != null && myExperimentGroups.size() > 0) {
            CPLog.debugWithValue(logTag, "configABTestBehaviors... got mMyExperimentGroups!");
            for (MyExperimentGroup myExperimentGroup : myExperimentGroups) {
                if (myExperimentGroup == null) continue;
                String expId = myExperimentGroup.getExperimentId();
                String groupId = myExperimentGroup.getGroup().getGroupId();
                // Built only for the debug logs below.
                String groupValue = expId + groupId;
                CPLog.debugWithValue(logTag, "exp id: " + expId);
                CPLog.debugWithValue(logTag, "group id: " + groupId);
                CPLog.debugWithValue(logTag, "exp value: " + groupValue);
                if ("campaign_1".equals(expId)) {
                    if (TextUtils.isEmpty(groupId)) {
                        return "_0";
                    }
                    if (TextUtils.equals(groupId, "_0")) {
                        return "_0";
                    }
                    if (TextUtils.equals(groupId, "_1")) {
                        return "_1";
                    }
                    if (TextUtils.equals(groupId, "_2")) {
                        return "_2";
                    }
                }
            }
        }

        return "_0";
    }

    /**
     * Shown when the try-me ticket count is zero. The message comes from getPaymentVariant, which
     * only returns "_0", "_1" or "_2", so one of the three branches always replaces the default.
     * The positive button opens the payment page.
     */
    public final void showNoTicketDialog(final MediaPaymentModel model) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        String msg = activity.getString(R.string.THAUX_001_01);

        String variant = getPaymentVariant();
        if (TextUtils.equals(variant, "_0")) {
            msg = activity.getString(R.string.THAUX_001_01);
        } else if (TextUtils.equals(variant, "_1")) {
            msg = activity.getString(R.string.THTM_011_018);
        } else if (TextUtils.equals(variant, "_2")) {
            msg = activity.getString(R.string.THTM_011_033);
        }

        IPopupDialogOnButtonClickListener dialogListener = new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                showPaymentPlanPage(model);
            }

            // Cancel is reported through onPlayableProgram(null), not onFailure, so the caller
            // gets a null model for a user who declined.
            @Override
            public void onNegativeClick() {
                if (callback != null) {
                    callback.onPlayableProgram(null);
                }
                endProcess();
            }
        };
        MessageDialog.getInstance().showInManager(activity.getSupportFragmentManager(), false, "", false,
                msg, activity.getString(R.string.text_dialog_cancel), activity.getString(R.string.text_view_plan), dialogListener);
    }

    /**
     * Used when no reward promotion code can be offered for a program without a rental ticket. Its
     * buttons act like those of showNoTicketDialog, with a fixed message.
     */
    public final void showPromoFallbackDialog(final MediaPaymentModel model) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        IPopupDialogOnButtonClickListener dialogListener = new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                showPaymentPlanPage(model);
            }

            @Override
            public void onNegativeClick() {
                if (callback != null) {
                    callback.onPlayableProgram(null);
                }
                endProcess();
            }
        };
        MessageDialog.getInstance().showInManager(activity.getSupportFragmentManager(), false, "", false, activity.getString(R.string.THCM_004_12),
                activity.getString(R.string.text_dialog_cancel), activity.getString(R.string.text_promo_fallback_dialog_positive), dialogListener);
    }

    /**
     * Opens the payment page with no promotion: null code and type, code type 0.
     */
    public final void showPaymentPlanPage(MediaPaymentModel model) {
        showPaymentPlanPageWithPromo(model, null, null, 0);
    }

    /**
     * Opens the payment screen that fits the device and then ends the request at once, reporting
     * onPlayableProgram(null) without waiting for a payment result. ticketCode and
     * promotionCodeType are used by every route, ticketType only on GT devices. model must be
     * non-null, since upgradeType is read before any other check.
     */
    public final void showPaymentPlanPageWithPromo(MediaPaymentModel model, String ticketCode, String ticketType, int promotionCodeType) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        CPLog.debugWithValue(logTag, "showPaymentPlanPage");

        int upgradeType = model.upgradeType;

        // Records a begin_checkout event when the model has a program, or when upgradeType is 0 or
        // below. Example: no program with upgradeType 2 records nothing, and no program with
        // upgradeType 0 records an SVOD checkout.
        if (model.programMediaModel != null || upgradeType <= 0) {
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            if (model.programMediaModel == null) {
                builder.setItemCategory("SVOD");
            } else {
                builder.setItemCategory("TVOD");
                builder.setItemId(model.mediaId);
                builder.setItemName(model.titleEng);

                // Only the movie type counts as a movie; any other value, including null, is
                // tracked as a series.
                String itemVariant = TextUtils.equals(model.mediaType,
                        GenericResourceType.MOVIE.getType()) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES;
                builder.setItemVariant(itemVariant);
            }
            AnalyticsTracker.getInstance().trackEvent(activity, "begin_checkout", builder.build());
        }

        // A Video exists only when a program model is present; null tells the payment screens this
        // is not a single-program purchase.
        Video video = null;
        if (model.programMediaModel != null) {
            video = new Video(model.mediaId);
            video.videoTitleLocal = model.title;
            video.videoTitleEng = model.titleEng;
        }

        // GT devices get plain intent extras instead of PaymentIntentBuilder. A promotion is
        // passed only when the code is non-empty and ticketType is non-null.
        if (DeviceRecognizer.isGtDevice()) {
            CPLog.verboseWithValue(logTag, "GT showPaymentPlanPage");
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), GTPaymentActivity.class);
            intent.putExtra("programId", model.mediaId);
            intent.putExtra("programTitle", model.title);
            intent.putExtra("programTitleEng", model.titleEng);
            if (!TextUtils.isEmpty(ticketCode) && ticketType != null) {
                intent.putExtra("promotionCode", ticketCode);
                intent.putExtra("promotionType", ticketType.toString());
            }
            intent.putExtra("pricePlanScenarioBehaviorType", model.behaviorType != null ? model.behaviorType.toString() : null);
            activity.startActivity(intent);
        } else if (FeatureModule.isTelcoDevice()) {
            PaymentIntentBuilder paymentIntentBuilder = new PaymentIntentBuilder();
            if (!TextUtils.isEmpty(ticketCode)) {
                paymentIntentBuilder.setPromotionCode(ticketCode, promotionCodeType);
            }
            paymentIntentBuilder.setUpgradeType(upgradeType);
            paymentIntentBuilder.setVideo(video);
            paymentIntentBuilder.setPromotionMode(PaymentHelper.getPaymentFlowMode());
            paymentIntentBuilder.setPricePlanScenarioBehaviorType(model.behaviorType != null ? model.behaviorType.toString() : null);

            Intent intent = paymentIntentBuilder.buildIntent(activity);
            // The request type follows the Video built above: a single program when a program
            // model exists, SVOD otherwise.
            intent.putExtra("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", video != null ? "REQUEST_PAY_SINGLE_PROGRAM" : "REQUEST_PAY_SVOD");
            // PaymentHelper.shouldRequirePayment() chooses between the telco pack screen and the
            // general PaymentActivity; the cable branch below makes the same choice with its own
            // pack screen.
            if (PaymentHelper.shouldRequirePayment()) {
                intent.setClass(activity, IndiHomeTVodPackPaymentActivity.class);
            } else {
                intent.setClass(activity, PaymentActivity.class);
            }
            activity.startActivity(intent);
        } else if (DeviceRecognizer.isCableDevice()) {
            // Unlike the telco and open-market routes, the cable route sets no upgrade type and no
            // promotion mode.
            PaymentIntentBuilder builder = new PaymentIntentBuilder();
            if (!TextUtils.isEmpty(ticketCode)) {
                builder.setPromotionCode(ticketCode, promotionCodeType);
            }
            builder.setVideo(video);
            builder.setPricePlanScenarioBehaviorType(model.behaviorType != null ? model.behaviorType.toString() : null);

            Intent intent = builder.buildIntent(activity);
            if (PaymentHelper.shouldRequirePayment()) {
                intent.setClass(activity, FirstMediaTVodPackPaymentActivity.class);
            } else {
                intent.setClass(activity, PaymentActivity.class);
            }
            activity.startActivity(intent);
        } else {
            // Only this fallback route hands the program model itself to the payment screen.
            PaymentIntentBuilder builder = new PaymentIntentBuilder();
            if (!TextUtils.isEmpty(ticketCode)) {
                builder.setPromotionCode(ticketCode, promotionCodeType);
            }
            builder.setUpgradeType(upgradeType);
            builder.setProgramMediaModel(model.programMediaModel);
            builder.setVideo(video);
            builder.setPricePlanScenarioBehaviorType(model.behaviorType != null ? model.behaviorType.toString() : null);

            Intent intent = builder.buildIntent(activity);
            intent.setClass(activity, OpenMarketPaymentActivity.class);
            activity.startActivity(intent);
        }

        if (callback != null) {
            callback.onPlayableProgram(null);
        }
        endProcess();
    }

    /**
     * Asks before spending a try-me ticket. model.pricePlanScenario must be set, since it is read
     * without a null check; processPaymentPlanScenario sets it before calling here. Confirming
     * builds a RedeemAction and redeems, cancelling reports onPlayableProgram(null), and a missing
     * or non-TRYME ticket ends with "PAYMENT".
     */
    public final void handleTryMeTicket(final MediaPaymentModel model) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        PricePlanScenarioTicket ticket = model.pricePlanScenario.ticket;
        if (ticket != null && ticket.type == TicketType.TRYME) {
            // RegionStringSwitcher is given one string resource per region setter, and
            // getRegionString resolves the message against the activity. This is the default
            // message when no variant branch replaces it.
            final RegionStringSwitcher messageSwitcher = new RegionStringSwitcher();
            messageSwitcher.setTwString(2131821361);
            messageSwitcher.setIdString(2131821359);
            messageSwitcher.setSgString(2131821360);
            String msg = messageSwitcher.getRegionString(activityRef.get());

            String variant = getPaymentVariant();
            if (TextUtils.equals(variant, "_0")) {
                final RegionStringSwitcher regionStringSwitcher = new RegionStringSwitcher();
                regionStringSwitcher.setTwString(2131821361);
                regionStringSwitcher.setIdString(2131821359);
                regionStringSwitcher.setSgString(2131821360);
                msg = regionStringSwitcher.getRegionString(activityRef.get());
            } else if (TextUtils.equals(variant, "_1")) {
                // Variant "_1" formats the ticket count minus one into its message: a count of 3
                // shows 2.
                msg = String.format(activity.getString(2131822131),
                        model.pricePlanScenario.ticket.count - 1);
            } else if (TextUtils.equals(variant, "_2")) {
                final RegionStringSwitcher regionStringSwitcherVariant = new RegionStringSwitcher();
                regionStringSwitcherVariant.setTwString(2131821365);
                regionStringSwitcherVariant.setSgString(2131821364);
                regionStringSwitcherVariant.setIdString(2131821363);
                // Variant "_2" formats the same count-minus-one number into a region template. If
                // the template resolves to null, the default message is kept.
                String stringTemplate = regionStringSwitcherVariant.getRegionString(activityRef.get());
                if (stringTemplate != null) {
                    msg = String.format(stringTemplate,
                            model.pricePlanScenario.ticket.count - 1);
                }
            }

            IPopupDialogOnButtonClickListener dialogListener = new IPopupDialogOnButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // If the model has no program, createRedeemAction has already reported
                    // "PAYMENT" and ended, and redeemTicket then stops at its own program check.
                    RedeemAction action = createRedeemAction(model);
                    redeemTicket(model, action);
                }

                @Override
                public void onNegativeClick() {
                    if (callback != null) {
                        callback.onPlayableProgram(null);
                    }
                    endProcess();
                }
            };
            MessageDialog.getInstance().showInManager(activity.getSupportFragmentManager(), false, "", false,
                    msg, activity.getString(R.string.text_dialog_cancel), activity.getString(R.string.text_positive_button_open), dialogListener);
        } else {
            if (callback != null) {
                callback.onFailure("PAYMENT");
            }
            endProcess();
        }
    }


    ////////////////////////////////Redeem Ticket Process START////////////////////////////////
    public final void loadHotPickTicketDetails(final MediaPaymentModel model, final RedeemAction redeemAction) {
        final FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        PaymentApiService service = ServiceGenerator.createService(PaymentApiService.class);
        service.getMyHotPickTicketDetails().enqueue(new CompatibleApiResponseCallback<List<TicketInfo>>() {
            @Override
            public void onError(int code, JSONObject errorObj, String errorString, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure("PAYMENT");
                }
                endProcess();
            }

            @Override
            public void onSuccess(List<TicketInfo> result) {
                int ticketCount = result != null ? result.size() : 0;
                // Shows the list size minus one, floored at zero: 3 tickets show 2, and an empty
                // or null list shows 0.
                String message = String.format(activity.getResources().getString(R.string.THAUX_006_07), ticketCount > 0 ? ticketCount - 1 : 0);
                IPopupRedeemTicketDialogOnButtonClickListener dialogListener = new IPopupRedeemTicketDialogOnButtonClickListener() {

                    @Override
                    public void onPositiveClick() {
                        // redeemAction can be null when model.programMediaModel was null. In that case
                        // redeemTicket stops at its own model.programMediaModel check before using it.
                        redeemTicket(model, redeemAction);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (callback != null) {
                            callback.onPlayableProgram(null);
                        }
                        endProcess();
                    }

                    @Override
                    public void onRedeemClick() {
                        CPLog.verbose("PaymentControl::showSingleRentalTicketRedeemConfirm single rental click");
                        showPaymentPlanPage(model);
                    }
                };

                // Three outcomes: positive redeems the ticket, negative reports
                // onPlayableProgram(null), and onRedeemClick opens the payment page without a
                // promotion.
                RedeemTicketDialog.getInstance2().showInManager(activity.getSupportFragmentManager(), false, "", true,
                        message, activity.getString(R.string.text_dialog_cancel),
                        activity.getString(R.string.THAUX_006_01), dialogListener);
            }
        });
    }

    /**
     * Offers a reward promotion code found by handlePaymentWithPlan or handleNoSingleRentalTicket.
     * availableTicketCount is the size of the code list, shown minus one and floored at zero. An
     * empty promoID ends with "PAYMENT".
     */
    public final void showRewardTicketRedeemConfirm(final MediaPaymentModel model,
                                                    final String promoID, final int availableTicketCount) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        if (TextUtils.isEmpty(promoID)) {
            if (callback != null) {
                callback.onFailure("PAYMENT");
            }
            endProcess();
            return;
        }

        String message = String.format(activity.getResources().getString(R.string.THAUX_006_10), availableTicketCount > 0 ? availableTicketCount - 1 : 0);
        IPopupRedeemTicketDialogOnButtonClickListener dialogListener = new IPopupRedeemTicketDialogOnButtonClickListener() {

            @Override
            public void onPositiveClick() {
                // Opens the payment page with the reward code, type "TVOD" and promotion code type
                // 123, which reaches setPromotionCode on the non-GT routes.
                showPaymentPlanPageWithPromo(model, promoID, "TVOD", 123);
            }

            @Override
            public void onNegativeClick() {
                if (callback != null) {
                    callback.onPlayableProgram(null);
                }
                endProcess();
            }

            @Override
            public void onRedeemClick() {
                CPLog.verboseWithValue(getLogTag(), "showRewardTicketRedeemConfirm single rental click");
                showPaymentPlanPage(model);
            }
        };

        RedeemTicketDialog.getInstance2().showInManager(activity.getSupportFragmentManager(), false, "", true,
                message, activity.getString(R.string.text_dialog_cancel),
                activity.getString(R.string.THAUX_006_01), dialogListener);
        // Runs straight after the dialog is shown, so the loading dialog is dismissed while the
        // user decides; each button's path calls endProcess again.
        endProcess();
    }

    /**
     * Returns null after reporting "PAYMENT" and ending when the model has no program, since a
     * successful redeem must have something to play. The programId given to RedeemAction is not
     * stored there.
     */
    public final RedeemAction createRedeemAction(final MediaPaymentModel model) {
        if (model.programMediaModel == null) {
            if (callback != null) {
                callback.onFailure("PAYMENT");
            }
            endProcess();
            return null;
        }

        return new RedeemAction(model.mediaId) {
            @Override
            public void onRedeemResult(boolean success, String msg) {
                // A successful redeem plays the program the payment model was built for; the order
                // id in msg is not used.
                if (success) {
                    CPLog.debugWithValue(getLogTag(), "Redeem Success and play");
                    playProgram(model.programMediaModel);
                } else {
                    CPLog.debugWithValue(getLogTag(), "Redeem failure");
                    if (callback != null) {
                        callback.onFailure("PAYMENT");
                    }
                    endProcess();
                }
            }
        };
    }

    /**
     * Sends the redeem request for model.mediaId and reports through the given action. A null
     * model or one without a program ends with "PAYMENT" before any request is made. action is
     * used without a null check, once a reply arrives.
     */
    public final void redeemTicket(final MediaPaymentModel model, final RedeemAction action) {
        final FragmentActivity activity = this.activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        if (model == null || model.programMediaModel == null) {
            if (callback != null) {
                callback.onFailure("PAYMENT");
            }
            endProcess();
            return;
        }

        // The analytics event name depends on the scenario's ticket type; a missing scenario,
        // missing ticket or other type tracks nothing.
        TicketType ticketType = model.pricePlanScenario != null && model.pricePlanScenario.ticket != null ? model.pricePlanScenario.ticket.type : null;

        if (ticketType == TicketType.TRYME) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setItemName(model.titleEng);
            builder.setItemId(model.mediaId);
            String itemVariant = TextUtils.equals(model.mediaType,
                    GenericResourceType.MOVIE.getType()) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES;
            builder.setItemVariant(itemVariant);
            tracker.trackEvent(activity, "TryMeRedeemSuccess", builder.build());
        } else if (ticketType == TicketType.HOTPICK) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setItemName(model.titleEng);
            builder.setItemId(model.mediaId);
            String itemVariant = TextUtils.equals(model.mediaType,
                    GenericResourceType.MOVIE.getType()) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES;
            builder.setItemVariant(itemVariant);
            tracker.trackEvent(activity, "TicketCreditRedeemSuccess", builder.build());
        }

        APITool.OnJsonSuccessListener successListener = new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject result) throws JSONException {

                // The activity is read again here because the reply can arrive after the screen
                // has closed.
                FragmentActivity activity = activityRef.get();
                if (CommonUtils.isFragmentActivityDestroyed(activity)) {
                    if (callback != null) {
                        callback.onFailure("INTERRUPTION");
                    }
                    endProcess();
                    return;
                }

                // The order id comes from data.orderId in the reply. If either key is missing,
                // getJSONObject or getString throws JSONException, which onSuccess2 declares and
                // passes on to APITool.
                String txt_orderId = result.getJSONObject("data").getString("orderId");
                action.onRedeemResult(true, txt_orderId);
            }
        };
        APITool.OnFailureListener failureListener = new APITool.OnFailureListener() {
            @Override
            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject response, String errorResponse) {
                CPLog.debugWithValue(getLogTag(), "redeem fail: " + response);

                FragmentActivity activity = activityRef.get();
                if (CommonUtils.isFragmentActivityDestroyed(activity)) {
                    if (callback != null) {
                        callback.onFailure("INTERRUPTION");
                    }
                    endProcess();
                    return;
                }

                // Any failure reply, whatever its status or body, reaches the action as a plain
                // false with no message.
                action.onRedeemResult(false, null);
            }
        };
        API.redeemTicket(activity, model.mediaId, successListener, failureListener);
    }

    /**
     * For PAY_REQUIRED, and for REDEEMABLE with no ticket. Without a program model or media id, or
     * when FeatureModule.isNotInFallbackList() is false, the payment page opens directly.
     * Otherwise the member reward promotion codes are fetched first.
     */
    public final void handlePaymentWithPlan(final MediaPaymentModel model) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        if (model.programMediaModel == null || TextUtils.isEmpty(model.mediaId)) {
            showPaymentPlanPage(model);
            return;
        }

        if (!FeatureModule.isNotInFallbackList()) {
            showPaymentPlanPage(model);
            return;
        }

        // Query the member-get-member reward promotion codes
        MemberGetMemberService memberService = ServiceGenerator.createService(MemberGetMemberService.class);
        Call<ApiResponse<List<MGMPromotionCode>>> callRewordPromocode = memberService.getMGMRewardPromoCodes();
        callRewordPromocode.enqueue(new Callback<ApiResponse<List<MGMPromotionCode>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<MGMPromotionCode>>> call, Response<ApiResponse<List<MGMPromotionCode>>> response) {
                CPLog.debugWithValue(getLogTag(), "handlePaymentWithPlan getMGMRewardPromoCodes onSuccess");
                // A non-2xx reply falls back to the plain payment page, like a transport failure.
                if (!response.isSuccessful()) {
                    showPaymentPlanPage(model);
                } else {
                    ApiResponse<List<MGMPromotionCode>> responseBody = response.body();
                    Iterator<MGMPromotionCode> iterator = responseBody != null && responseBody.data != null ? responseBody.data.iterator() : null;
                    // Only the first code in the list is looked at: ["", "ABC"] opens the plain
                    // payment page, while ["ABC", "DEF"] offers "ABC" with a count of 2.
                    if (iterator != null) {
                        if (iterator.hasNext()) {
                            MGMPromotionCode promotionCode = iterator.next();
                            if (!TextUtils.isEmpty(promotionCode.promotionCode())) {
                                CPLog.debugWithValue(getLogTag(), "handlePaymentWithPlan getMGMRewardPromoCodes promotionCode: " + promotionCode.promotionCode());
                                String promoID = promotionCode.promotionCode();
                                showRewardTicketRedeemConfirm(model, promoID, responseBody.data.size());
                                return;
                            }
                        }
                    }
                    showPaymentPlanPage(model);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<MGMPromotionCode>>> call, Throwable t) {
                CPLog.debugWithValue(getLogTag(), "handlePaymentWithPlan getMGMRewardPromoCodes onFailure: " + t.getMessage());
                // Transport failures also end on the plain payment page, so the request never ends
                // in an error from this step.
                showPaymentPlanPage(model);
            }
        });
    }

    /**
     * For HOTPICK scenarios with no tickets left. It follows the same lookup and first-code rule
     * as handlePaymentWithPlan but falls back to showPromoFallbackDialog, and it runs without
     * first checking for a program model or media id.
     */
    public final void handleNoSingleRentalTicket(final MediaPaymentModel model) {
        FragmentActivity activity = activityRef.get();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            endProcess();
            return;
        }

        if (!FeatureModule.isNotInFallbackList()) {
            showPromoFallbackDialog(model);
            return;
        }

        // Query the member-get-member reward promotion codes
        MemberGetMemberService memberService = ServiceGenerator.createService(MemberGetMemberService.class);
        Call<ApiResponse<List<MGMPromotionCode>>> callRewordPromocode = memberService.getMGMRewardPromoCodes();
        callRewordPromocode.enqueue(new Callback<ApiResponse<List<MGMPromotionCode>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<MGMPromotionCode>>> call, Response<ApiResponse<List<MGMPromotionCode>>> response) {
                CPLog.debugWithValue(getLogTag(), "handleNoSingleRentalTicket getMGMRewardPromoCodes onSuccess");
                if (!response.isSuccessful()) {
                    showPromoFallbackDialog(model);
                } else {
                    ApiResponse<List<MGMPromotionCode>> responseBody = response.body();
                    Iterator<MGMPromotionCode> iterator = responseBody != null && responseBody.data != null ? responseBody.data.iterator() : null;
                    if (iterator != null) {
                        if (iterator.hasNext()) {
                            MGMPromotionCode promotionCode = iterator.next();
                            if (!TextUtils.isEmpty(promotionCode.promotionCode())) {
                                CPLog.debugWithValue(getLogTag(), "handleNoSingleRentalTicket getMGMRewardPromoCodes promotionCode: " + promotionCode.promotionCode());
                                String promoID = promotionCode.promotionCode();
                                showRewardTicketRedeemConfirm(model, promoID, responseBody.data.size());
                                return;
                            }
                        }
                    }
                    showPromoFallbackDialog(model);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<MGMPromotionCode>>> call, Throwable t) {
                CPLog.debugWithValue(getLogTag(), "handleNoSingleRentalTicket getMGMRewardPromoCodes onFailure: " + t.getMessage());
                showPromoFallbackDialog(model);
            }
        });
    }

    ////////////////////////////////Redeem Ticket Process END////////////////////////////////


    ////////////////////////////////Payment Process START////////////////////////////////
    public void payForMediaId(FragmentActivity activity, int mediaId) {
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            return;
        }

        // Checked before activityRef and startProcess are set, so a refused request shows sign-up
        // without any loading dialog.
        if (!SSOModule.isLoggedIn()) {
            SSOModule.showSignUp(activity);
            if (callback != null) {
                callback.onFailure("PAYMENT");
            }
            return;
        }

        MediaPaymentModel paymentModel = new MediaPaymentModel(mediaId);

        activityRef = new WeakReference<>(activity);
        startProcess();
        executePaymentPlanScenario(paymentModel);
    }

    /**
     * Passes no watch type and season 0, so playProgramMedia derives both from the model.
     */
    public void playGenericProgram(FragmentActivity activity, GenericProgramModel program) {
        playProgramOrMaterial(activity, program, null, null, 0);
    }

    /**
     * Opens the TVOD pack purchase screen directly, without a price-plan lookup. Only telco and
     * cable devices get a screen; on any other device the loading dialog is shown and dismissed
     * with nothing opened. No callback runs on success.
     */
    public void launchTvodPackPayment(FragmentActivity activity) {
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (callback != null) {
                callback.onFailure("INTERRUPTION");
            }
            return;
        }

        if (!SSOModule.isLoggedIn()) {
            SSOModule.showSignUp(activity);
            if (callback != null) {
                callback.onFailure("PAYMENT");
            }
            return;
        }

        activityRef = new WeakReference<>(activity);
        startProcess();

        if (FeatureModule.isTelcoDevice()) {
            PaymentIntentBuilder builder = new PaymentIntentBuilder();
            Intent intent = builder.buildIntent(activity);
            intent.putExtra("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", "REQUEST_PAY_TVOD_PACK");
            intent.setClass(activity, IndiHomeTVodPackPaymentActivity.class);
            activity.startActivity(intent);
        } else if (DeviceRecognizer.isCableDevice()) {
            PaymentIntentBuilder builder = new PaymentIntentBuilder();
            Intent intent = builder.buildIntent(activity);
            intent.putExtra("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", "REQUEST_PAY_TVOD_PACK");
            intent.setClass(activity, FirstMediaTVodPackPaymentActivity.class);
            activity.startActivity(intent);
        }

        // Runs as soon as the payment activity has been started; the purchase result is not
        // awaited here.
        endProcess();
    }

    ////////////////////////////////Payment Process END////////////////////////////////

    public abstract static class RedeemAction {
        public RedeemAction(String programId) {
        }

        /**
         * success true carries the order id from the redeem reply in msg; false always carries
         * null.
         */
        public abstract void onRedeemResult(boolean success, String msg);
    }

    /**
     * onPlayableProgram gets the model when playback was launched or, for channels, is ready to
     * start. It gets null when the flow ended by opening a payment page or when the user cancelled
     * a ticket or promotion dialog. onFailure gets "INTERRUPTION" when the screen is gone, "MEDIA"
     * for playback-check failures and "PAYMENT" for price-plan and redeem failures.
     */
    public interface MediaPaymentCallback {

        void onPlayableProgram(ProgramMediaModel model);

        void onFailure(String type);
    }
}
