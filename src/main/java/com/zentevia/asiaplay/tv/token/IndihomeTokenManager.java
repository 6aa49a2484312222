/*
 * Obtains or refreshes the OAuth token set on IndiHome devices. requestNewAccessRefreshTokenSet
 * picks a path from the stored refresh token. With one, it reuses the base class check-and-refresh
 * flow and also checks whether the device's IndiHome id changed. Without one, it connects to the
 * IndiHome service (or, in develop mode with an operator id, uses that id), configures the id, and
 * calls getIndiHomeToken to request a fresh set. The serviceConnected flag and the inherited
 * connectionTimedOut are shared between a 10-second timeout task and the service connection
 * callback, so whichever runs first decides the outcome.
 */
package com.zentevia.asiaplay.tv.token;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.events.NotifyClearAppRecordEvent;
import com.zentevia.asiaplay.tv.interfaces.IPTVAidlServiceConnectionCallback;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.ScheduledExecutorChecker;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IndihomeTokenManager extends TokenManager {
    public static final String TAG = IndihomeTokenManager.class.getSimpleName();

    /**
     * Set only by a successful service connection, and read by the timeout task to decide whether
     * to report a connection timeout. Reset to false before each connection attempt.
     */
    public boolean serviceConnected = false;

    @Override
    public void requestNewAccessRefreshTokenSet(final TokenManagerCallBack callback) {
        try {
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet start!");

            // The refresh token comes from RecordTool first, and from the Hawk key REFRESH_TOKEN
            // only when that is empty, so a token in either store is enough to take the refresh
            // path.
            String refreshToken = RecordTool.getRefreshToken(CPApplication.getInstance().getApplicationContext());
            if(TextUtils.isEmpty(refreshToken)){
                refreshToken = Hawk.get("REFRESH_TOKEN", null);
            }
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, refreshToken: " + (TextUtils.isEmpty(refreshToken) ? "empty" : "present"));

            if(TextUtils.isEmpty(refreshToken)){
                CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, refresh token token is empty.");
                CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
                applyNewAccessTokenAndRefreshTokenSet(callback);
            } else{
                CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
                // Both calls start asynchronous work and return at once, so the id-change check
                // runs alongside the token check rather than after it. The id check never touches
                // the callback.
                refreshTokenIfNeeded(callback);
                clearRecordIfIndiHomeIdChanged();
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the work are caught here; they are printed and
            // not reported to the callback.
            e.printStackTrace();
        }
    }

    public void applyNewAccessTokenAndRefreshTokenSet(final TokenManagerCallBack callback){
        try {
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet start!");
            // Develop mode with an operator id skips the IndiHome service and configures that id
            // directly. The work is posted to the main looper, so it runs on the main thread
            // whichever thread called this method.
            if(DevelopController.isDevelopMode() && !TextUtils.isEmpty(DevelopController.getOperatorId())){
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    IndiHomeHelper.resetConfig();
                    int r = IndiHomeHelper.configIndiHomeId(DevelopController.getOperatorId());
                    if(r == 0){
                        //success
                        CPLog.debug(TAG, "configIndiHomeId success.");
                        getIndiHomeToken(callback);
                    } else {
                        CPLog.debug(TAG, "configIndiHomeId failed.");
                        // configIndiHomeId returns 0 on success. A result of -2 maps to a format
                        // error, and every other nonzero result, for example -1, maps to id not
                        // found.
                        String idErrorCode = (r == -2) ? "indihome_id_format_incorrect" : "indihome_id_is_not_found";
                        if (callback != null) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("indihome_request_token_error", idErrorCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onApplyFailed(json);
                        }
                    }
                });
            } else{
                // Both flags are cleared before the timer starts, so values left by an earlier
                // attempt do not decide this one.
                serviceConnected = false;
                connectionTimedOut = false;
                // Starts a 10-second timer. If the service has not connected when it fires,
                // connectionTimedOut is set and the callback gets an
                // indihome_service_connection_timeout error.
                ScheduledExecutorChecker.start(10, TimeUnit.SECONDS, new ScheduledExecutorChecker.IScheduledExecutorListener() {
                    @Override
                    public void onTimeout() {
                        if(!serviceConnected){
                            CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet, startIndiHomeService timeout");
                            connectionTimedOut = true;
                            if (callback != null) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("indihome_request_token_error", "indihome_service_connection_timeout");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.onApplyFailed(json);
                            }
                        }
                    }
                });
                IndiHomeHelper.startIndiHomeService(CPApplication.getInstance().getApplicationContext(), new IPTVAidlServiceConnectionCallback() {
                    @Override
                    public void onServiceDisconnected() {
                        if(!DevelopController.isNotDevelopEnabled()) {
                            Toast.makeText(CPApplication.getInstance().getApplicationContext(), "onServiceDisconnected !!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onServiceConnected() {
                        // A connection that arrives after the timeout has already reported failure
                        // is closed without touching the callback, so the caller does not get a
                        // second result for this attempt.
                        if(connectionTimedOut){
                            IndiHomeHelper.disconnectService(CPApplication.getInstance().getApplicationContext());
                            return;
                        }
                        serviceConnected = true;
                        if(!DevelopController.isNotDevelopEnabled()) {
                            Toast.makeText(CPApplication.getInstance().getApplicationContext(), "onServiceConnected !!", Toast.LENGTH_SHORT).show();
                        }
                        // The config is reset and then loaded with the id read from the connected
                        // service. The result codes map to errors the same way as in the
                        // develop-mode branch.
                        IndiHomeHelper.resetConfig();
                        int r = IndiHomeHelper.configIndiHomeId(IndiHomeHelper.getIndiHomeIdFromService());
                        CPLog.debug(TAG, "configIndiHomeId, result = " + r);
                        if(r == 0){
                            //success
                            CPLog.debug(TAG, "configIndiHomeId success.");
                            getIndiHomeToken(callback);
                        } else {
                            CPLog.debug(TAG, "configIndiHomeId failed.");
                            String idErrorCode = (r == -2) ? "indihome_id_format_incorrect" : "indihome_id_is_not_found";
                            if (callback != null) {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("indihome_request_token_error", idErrorCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.onApplyFailed(json);
                            }
                        }
                        // The service is disconnected after the id is configured, whether
                        // configuration succeeded or not. getIndiHomeToken reads the id and device
                        // id from IndiHomeHelper, not from the service connection.
                        IndiHomeHelper.disconnectService(CPApplication.getInstance().getApplicationContext());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Requests a token set for the configured IndiHome id and device id.
    public void getIndiHomeToken(final TokenManagerCallBack callback) {
        final String indiHomeId = IndiHomeHelper.getIndiHomeId();
        final String deviceId = IndiHomeHelper.getDeviceId();
        CPLog.debug(TAG, "indiHomeId: " + indiHomeId);
        CPLog.debug(TAG, "deviceId: " + deviceId);
        // Without both an IndiHome id and a device id no request is made, and onApplyFailed gets
        // null rather than an error object.
        if(TextUtils.isEmpty(indiHomeId) || TextUtils.isEmpty(deviceId)){
            if (callback != null) {
                callback.onApplyFailed(null);
            }
            return;
        }

        ServiceGenerator.getOAuthApiService().getIndiHomeTokenByIndiHomeNumber(indiHomeId, deviceId).enqueue(new CompatibleCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken response) {
                JSONObject responseJson = null;
                try {
                    if(response != null) {
                        // The AccessToken is serialised with Gson and parsed back into a
                        // JSONObject so the callback receives the token fields as JSON. If parsing
                        // fails, responseJson stays null but the token is still saved.
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(response);
                        if (jsonStr != null) {
                            try {
                                responseJson = new JSONObject(jsonStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    CPLog.debug(TAG, "getIndiHomeToken::getIndiHomeTokenByIndiHomeNumber success");
                    // The id and device id captured before the request are saved together with the
                    // new token.
                    IndiHomeHelper.saveIndiHomeInfo(CPApplication.getInstance().getApplicationContext(), indiHomeId, deviceId);
                    RecordTool.saveAccessToken(CPApplication.getInstance().getApplicationContext(), response);
                    if(callback != null){
                        callback.onTokenSetReady(responseJson);
                    }
                } catch (Exception e){
                    // If saving fails, the caller gets onApplyFailed with whatever JSON was built
                    // so far, which may be null.
                    e.printStackTrace();
                    if(callback != null) {
                        callback.onApplyFailed(responseJson);
                    }
                }
            }

            @Override
            public void onError(int code, JSONObject response, String errorMessage, Throwable throwable) {
                CPLog.debug(TAG, "getIndiHomeToken::getIndiHomeTokenByIndiHomeNumber failed.");
                if(callback != null){
                    // The server's error body is passed on unchanged and may be null.
                    callback.onApplyFailed(response);
                }
            }
        });
    }

    public final void clearRecordIfIndiHomeIdChanged(){
        // When a develop operator id is set and already equals the configured IndiHome id, the
        // service connection is skipped.
        if(!TextUtils.isEmpty(DevelopController.getOperatorId()) && TextUtils.equals(DevelopController.getOperatorId(), IndiHomeHelper.getIndiHomeId())){
            return;
        }
        IndiHomeHelper.startIndiHomeService(CPApplication.getInstance().getApplicationContext(), new IPTVAidlServiceConnectionCallback() {
            @Override
            public void onServiceDisconnected() {

            }

            @Override
            public void onServiceConnected() {
                // Compares the id reported by the service with the stored one and, when they
                // differ, posts NotifyClearAppRecordEvent on the default EventBus. The service is
                // then disconnected either way.
                if(IndiHomeHelper.isIndiHomeIdChanged(IndiHomeHelper.getIndiHomeIdFromService())) {
                    EventBus.getDefault().post(new NotifyClearAppRecordEvent());
                }
                IndiHomeHelper.disconnectService(CPApplication.getInstance().getApplicationContext());
            }
        });

    }
}
