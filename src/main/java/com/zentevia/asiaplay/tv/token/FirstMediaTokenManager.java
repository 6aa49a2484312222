/*
 * Finds a smart card number and uses it to get a new access token set or to refresh the current
 * one. The number comes from extras. Outside production a property can override it, and when
 * develop mode is on the develop operator id overrides both; spaces are then removed. A cached
 * number is used only for launches flagged EXTRA_FROMRECOMMEND. A new token set is requested when
 * the card differs from the one that last got a token, or when no refresh token is stored. On
 * success the token is saved and passed to the callback as JSON.
 */
package com.zentevia.asiaplay.tv.token;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FirstMediaHelper;
import com.zentevia.asiaplay.tv.utils.PropertyUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

public class FirstMediaTokenManager extends TokenManager {

    public final String tag = FirstMediaTokenManager.class.getSimpleName();

    @Override
    public void requestNewAccessRefreshTokenSet(final TokenManagerCallBack callBack) {
        CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet");
        // Stays null unless a source below supplies it.
        String smartCardNo = null;
        boolean hasSmartCardNo = false;
        // extras may be null, so both lookups that read it are guarded.
        if (extras != null && extras.containsKey("SmartCardNumber")) {
            smartCardNo = extras.getString("SmartCardNumber");
        }
        CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, obtain SmartCardNumber : " + smartCardNo);
        // Later sources win: extras first, then the property outside production, then the develop
        // operator id; empty values never override.
        if (!DevelopController.isProdEnvironment()) {
            String propertySmartCardNo = PropertyUtils.getFmSmartCardNo();
            if (!TextUtils.isEmpty(propertySmartCardNo)) {
                smartCardNo = propertySmartCardNo;
            }
        }
        if (DevelopController.isDevelopEnabled()) {
            if (!TextUtils.isEmpty(DevelopController.getOperatorId())) {
                smartCardNo = DevelopController.getOperatorId();
            }
        }
        if (!TextUtils.isEmpty(smartCardNo)) {
            // For example, "1234 5678" becomes "12345678".
            smartCardNo = smartCardNo.replace(" ", "");
        }
        CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, use cache of smartCardNumber : " + smartCardNo);
        // Read before the put below, so it holds a number saved by an earlier call.
        String smartCardNoCache = Hawk.get("KEY_FIRSTMEDIA_SMART_CARD_NUMBER", null);
        if (!TextUtils.isEmpty(smartCardNo)) {
            hasSmartCardNo = true;
        } else {
            // The cached number is a fallback only for recommend launches; otherwise an empty
            // number fails.
            if (!TextUtils.isEmpty(smartCardNoCache)
                    && extras != null && extras.getBoolean("EXTRA_FROMRECOMMEND")) {
                smartCardNo = smartCardNoCache;
                hasSmartCardNo = true;
            }
        }

        if (!hasSmartCardNo) {
            CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, can't go through next step due to smartCardNo is empty");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("first_media_request_token_error", "smart_card_number_is_empty");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callBack.onApplyFailed(jsonObject);
            }
            return;
        }
        CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, firstmedia smart card number " + smartCardNo);
        // Stored before the comparison, so smartCardNoDb below always equals the number just
        // resolved.
        Hawk.put("KEY_FIRSTMEDIA_SMART_CARD_NUMBER", smartCardNo);

        String refreshToken = RecordTool.getRefreshToken(CPApplication.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = Hawk.get("REFRESH_TOKEN", null);
        }
        // This key is written only when a token request succeeds, so it names the card that last
        // got a token. It is null before the first success, which forces the new-token path; for
        // example, null against "123" does not match.
        String smartCardNoLast  = (String)Hawk.get("KEY_FIRSTMEDIA_SMART_CARD_NUMBER_CACHE");
        String smartCardNoDb = (String)Hawk.get("KEY_FIRSTMEDIA_SMART_CARD_NUMBER");
        if (!TextUtils.equals(smartCardNoLast, smartCardNoDb)) {
            CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, smart card number has already changed. " + smartCardNoDb);
            CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
            applyNewAccessTokenAndRefreshTokenSet(callBack);
        } else if (TextUtils.isEmpty(refreshToken)) {
            CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, refresh token is empty.");
            CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
            applyNewAccessTokenAndRefreshTokenSet(callBack);
        } else {
            CPLog.debugWithValue(tag, "requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
            refreshTokenIfNeeded(callBack);
        }
    }

    public void applyNewAccessTokenAndRefreshTokenSet(final TokenManagerCallBack callBack) {
        CPLog.debugWithValue(tag, "applyNewAccessTokenAndRefreshTokenSet start");
        // Read from Hawk, not passed in, so this depends on requestNewAccessRefreshTokenSet having
        // stored the number.
        final String smartCardNumber = (String)Hawk.get("KEY_FIRSTMEDIA_SMART_CARD_NUMBER");
        if (TextUtils.isEmpty(smartCardNumber)) {
            CPLog.debugWithValue(tag, "applyNewAccessTokenAndRefreshTokenSet: smart card number is empty!");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("first_media_request_token_error", "smart_card_number_is_empty");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callBack.onApplyFailed(jsonObject);
            }
            return;
        }
        // Asynchronous: the result arrives through onSuccess or onError, not as a return value.
        ServiceGenerator.getOAuthService()
                .getFirstMediaTokenBySmartCardNumber(smartCardNumber, FirstMediaHelper.getDeviceId())
                .enqueue(new CompatibleCallback<AccessToken>() {
            @Override
            public void onSuccess(final AccessToken accessToken) {
                CPLog.debugWithValue(tag, "applyNewAccessTokenAndRefreshTokenSet::getFirstMediaToken success!");
                // Recorded before the null check, so any successful response marks this card as
                // the last one used.
                Hawk.put("KEY_FIRSTMEDIA_SMART_CARD_NUMBER_CACHE", smartCardNumber);
                if (null != accessToken) {
                    JSONObject accessTokenJSONObject = null;
                    // The token is saved before conversion, so it is stored even if the JSON step
                    // fails.
                    RecordTool.saveAccessToken(CPApplication.getInstance().getApplicationContext(), accessToken);
                    try {
                        // Gson turns the token into a JSON string that is parsed into a
                        // JSONObject; on failure the callback receives null.
                        Gson gson = new Gson();
                        String accessTokenJSON = gson.toJson(accessToken);
                        if (null != accessTokenJSON) {
                            accessTokenJSONObject = new JSONObject(accessTokenJSON);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != callBack) {
                        callBack.onTokenSetReady(accessTokenJSONObject);
                    }
                } else {
                    if (null != callBack) {
                        // A successful call with no token body is reported as a failure with a
                        // null payload.
                        callBack.onApplyFailed(null);
                    }
                }
            }

            @Override
            public void onError(int i, JSONObject jsonObject, String errorMsg, Throwable throwable) {
                CPLog.debugWithValue(tag, "applyNewAccessTokenAndRefreshTokenSet::getFirstMediaToken fail!: " + errorMsg);
                if (null != callBack) {
                    // The server's error JSON is passed through, and the card cache key is left
                    // unchanged.
                    callBack.onApplyFailed(jsonObject);
                }
            }
        });
    }
}
