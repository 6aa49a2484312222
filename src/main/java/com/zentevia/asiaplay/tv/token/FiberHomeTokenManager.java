/*
 * Gets tokens for this platform through the IndiHome token flow it extends. If a refresh token is
 * stored, it takes the refresh path. Otherwise it configures the IndiHome device id and id, then
 * requests a new token set. If setting the id fails, the callback gets a JSON error.
 */
package com.zentevia.asiaplay.tv.token;

import android.text.TextUtils;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.IndiHomeHelper;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

public class FiberHomeTokenManager extends IndihomeTokenManager{
    public static final String TAG = FirstMediaTokenManager.class.getSimpleName();

    @Override
    public void requestNewAccessRefreshTokenSet(TokenManagerCallBack callBack) {
        try {
            CPLog.debugWithValue(TAG, "requestNewAccessRefreshTokenSet start!");
            // Reads the refresh token from RecordTool first and uses the Hawk "REFRESH_TOKEN"
            // entry only when that is empty.
            String refreshToken = RecordTool.getRefreshToken(CPApplication.getInstance().getApplicationContext());
            if (TextUtils.isEmpty(refreshToken)) {
                refreshToken = Hawk.get("REFRESH_TOKEN", null);
            }
            CPLog.debugWithValue(TAG, "requestNewAccessRefreshTokenSet, refreshToken present: " + !TextUtils.isEmpty(refreshToken));
            if (TextUtils.isEmpty(refreshToken)) {
                CPLog.debugWithValue(TAG, "requestNewAccessRefreshTokenSet, refresh token token is empty.");
                CPLog.debugWithValue(TAG, "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
                applyNewAccessTokenAndRefreshTokenSet(callBack);
            } else {
                CPLog.debugWithValue(TAG, "requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
                refreshTokenIfNeeded(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyNewAccessTokenAndRefreshTokenSet(final TokenManagerCallBack callBack) {
        // The device id is configured before the id is set, and the id comes from
        // getIndiHomeIdForPlatform.
        IndiHomeHelper.configIndiHomeDeviceId();
        int id = IndiHomeHelper.setIndiHomeId(IndiHomeHelper.getIndiHomeIdForPlatform());
        CPLog.debugWithValue(TAG, "configIndiHomeId, result = " + id);
        // A result of 0 counts as success; any other value is reported as
        // "indihome_id_is_not_found".
        if (id == 0) {
            CPLog.debugWithValue(TAG, "configIndiHomeId success.");
            getIndiHomeToken(callBack);
        } else {
            CPLog.debugWithValue(TAG, "configIndiHomeId failed.");
            // With a null callback, the failure is only logged.
            if (callBack != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("indihome_request_token_error", "indihome_id_is_not_found");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.onApplyFailed(jsonObject);
            }
        }
    }
}
