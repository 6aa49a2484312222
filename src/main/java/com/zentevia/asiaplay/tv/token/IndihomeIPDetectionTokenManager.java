/*
 * Gets a token set by IP detection: a session id is fetched from a fixed host and then exchanged
 * through the OAuth service for an AccessToken. requestNewAccessRefreshTokenSet compares the
 * externally detected IP with the one last saved in Hawk under "KEY_INDIHOME_IP". A changed IP
 * forces a new application even when a refresh token exists; otherwise a stored refresh token
 * decides between applying anew and refreshTokenIfNeeded. savedIp and externalIp are instance
 * state shared between the IP lookup callback and the token success callback, which writes the new
 * IP back only after a token arrives.
 */
package com.zentevia.asiaplay.tv.token;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.GenericServiceGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.IndihomeServerService;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.interfaces.OnGetResourceListener;
import com.zentevia.asiaplay.tv.network.NetworkConnectivityHelper;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.IndiHomeIPDetectionHelper;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class IndihomeIPDetectionTokenManager extends TokenManager {

    public static final String TAG = "IndihomeIPDetectionTokenManager";

    /**
     * savedIp holds the IP under which the last token was obtained and is reloaded from Hawk on
     * each request; externalIp is the one most recently detected. Both start empty.
     */
    public String savedIp = "";
    public String externalIp = "";

    public static String getTag() {
        return TAG;
    }

    /**
     * Each path in obtainAccessTokenByIpDetection ends in exactly one of these methods: session
     * failures go to onSessionIdFail, and after a session id is found, either onAccessTokenObtain
     * or onObtainTokenFail.
     */
    public interface OnIPDetectCallback {
        void onSessionIdFail(JSONObject errorJo);

        void onAccessTokenObtain(AccessToken accessToken);

        void onObtainTokenFail(JSONObject errorJo);
    }

    /**
     * Static and without side effects on this class: it neither stores the token nor touches
     * savedIp. detectCallback may be null, in which case every result is dropped.
     */
    public static void obtainAccessTokenByIpDetection(final OnIPDetectCallback detectCallback) {
        CPLog.v(TAG, "obtainAccessTokenByIpDetection");
        IndihomeServerService indihomeServerService = GenericServiceGenerator.createService(IndihomeServerService.class, "http://mysession.telkom.co.id");
        indihomeServerService.getTelComSessionId("UPOINT", IndiHomeIPDetectionHelper.buildUpointToken()).enqueue(new CompatibleCallback<ResponseBody>() {
            @Override
            public void onError(int statusCode, JSONObject errorJson, String errorMessage, Throwable t) {
                CPLog.d(getTag(), "getTelComSessionId onFailure: " + errorMessage);
                if (detectCallback != null) {
                    detectCallback.onSessionIdFail(errorJson);
                }
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                String sessionId = null;
                if (responseBody != null) {
                    try {
                        // The body is read once here. Any exception from reading, parsing or a
                        // missing "id" key is swallowed, which leaves sessionId null and ends in
                        // onSessionIdFail(null).
                        String responseString = responseBody.string();
                        JSONObject jsonObject = responseString != null ? new JSONObject(responseString) : null;
                        if (jsonObject != null) {
                            sessionId = jsonObject.getString("id");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(sessionId)) {
                    CPLog.d(getTag(), "getTelComSessionId onFailure.");
                    if (detectCallback != null) {
                        detectCallback.onSessionIdFail(null);
                    }
                } else {
                    CPLog.d(getTag(), "getTelComSessionId onSuccess");
                    // safety stays empty outside develop mode. In develop mode a non-empty
                    // operator id overrides the fake IP, and a null or empty result is reset to
                    // "", so the request always sends a non-null value.
                    String safety = "";
                    if (DevelopController.isDevelopEnabled()) {
                        safety = IndiHomeIPDetectionHelper.getFakeIpAddress();
                        if (!TextUtils.isEmpty(DevelopController.getOperatorId())) {
                            safety = DevelopController.getOperatorId();
                        }
                        if (TextUtils.isEmpty(safety)) {
                            safety = "";
                        }
                    }
                    ServiceGenerator.getOAuthService().getIndiHomeTokenBySession(sessionId, safety).enqueue(new CompatibleCallback<AccessToken>() {
                        @Override
                        public void onError(int statusCode, JSONObject errorJson, String errorMessage, Throwable t) {
                            CPLog.d(getTag(), "getIndiHomeTokenBySessionId  onFailure: " + errorMessage);
                            if (detectCallback != null) {
                                detectCallback.onObtainTokenFail(errorJson);
                            }
                        }

                        @Override
                        public void onSuccess(AccessToken accessToken) {
                            if (accessToken != null) {
                                CPLog.d(getTag(), "getIndiHomeTokenBySessionId  onSuccess");
                                if (detectCallback != null) {
                                    detectCallback.onAccessTokenObtain(accessToken);
                                }
                            } else {
                                if (detectCallback != null) {
                                    detectCallback.onObtainTokenFail(null);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void requestNewAccessRefreshTokenSet(final TokenManagerCallBack callBack) {
        // Reloaded on every request, so an IP written by an earlier successful application is the
        // one compared against the newly detected address.
        savedIp = Hawk.get("KEY_INDIHOME_IP", "");
        NetworkConnectivityHelper.getExternalIPAddress(new OnGetResourceListener<String>() {
            @Override
            public void onResult(String externalIP) {
                CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, NetworkConnectivityHelper.getExternalIPAddress = " + externalIP);
                externalIp = externalIP;
                Context context = CPApplication.getInstance().getApplicationContext();
                String refreshToken = RecordTool.getRefreshToken(context);
                // Same fallback order as elsewhere: the RecordTool value first, and Hawk only when
                // it is empty.
                if (TextUtils.isEmpty(refreshToken)) {
                    refreshToken = Hawk.get("REFRESH_TOKEN", null);
                }
                if (!TextUtils.equals(savedIp, externalIp)) {
                    CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, external ip has already changed. " + externalIp);
                    CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
                    applyNewAccessTokenAndRefreshTokenSet(callBack);
                } else {
                    if (TextUtils.isEmpty(refreshToken)) {
                        CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, refresh token token is empty.");
                        CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
                        applyNewAccessTokenAndRefreshTokenSet(callBack);
                    } else {
                        CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
                        refreshTokenIfNeeded(callBack);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Context context = CPApplication.getInstance().getApplicationContext();
                String refreshToken = RecordTool.getRefreshToken(context);
                if (TextUtils.isEmpty(refreshToken)) {
                    refreshToken = Hawk.get("REFRESH_TOKEN", null);
                }
                CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, refreshToken is empty: " + TextUtils.isEmpty(refreshToken));

                //沒有refresh Token才執行申請access token和refresh token流程
                if (TextUtils.isEmpty(refreshToken)) {
                    CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
                    applyNewAccessTokenAndRefreshTokenSet(callBack);
                } else {
                    CPLog.d(getTag(), "requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
                    refreshTokenIfNeeded(callBack);
                }
            }
        });
    }

    /**
     * Unlike a plain refresh, a successful token here is persisted before the callback fires: it
     * is saved through RecordTool, the current externalIp is recorded in both savedIp and Hawk,
     * and retrieveIndiHomeNumber is started.
     */
    public void applyNewAccessTokenAndRefreshTokenSet(final TokenManagerCallBack callBack) {
        CPLog.d(TAG, "applyNewAccessTokenAndRefreshTokenSet start");
        obtainAccessTokenByIpDetection(new OnIPDetectCallback() {
            @Override
            public void onSessionIdFail(JSONObject errorJo) {
                CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet::onSessionIdFail");
                if (callBack != null) {
                    callBack.onApplyFailed(errorJo);
                }
            }

            @Override
            public void onAccessTokenObtain(AccessToken accessToken) {
                CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet::onAccessTokenObtain");
                RecordTool.saveAccessToken(CPApplication.getInstance().getApplicationContext(), accessToken);
                // The IP is written only on success, so a failed application leaves the old saved
                // IP in place and the next request still sees a change and applies again.
                savedIp = externalIp;
                Hawk.put("KEY_INDIHOME_IP", externalIp);
                IndiHomeIPDetectionHelper.retrieveIndiHomeNumber();
                JSONObject jsonObject = null;
                // The AccessToken is converted through Gson into the JSON given to
                // onTokenSetReady; if the conversion fails, the callback receives null even though
                // the token has already been stored.
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(accessToken);
                    if (json != null) {
                        jsonObject = new JSONObject(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onTokenSetReady(jsonObject);
                }
            }

            @Override
            public void onObtainTokenFail(JSONObject errorJo) {
                CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet::onObtainTokenFail");
                if (callBack != null) {
                    callBack.onApplyFailed(errorJo);
                }
            }
        });
    }
}
