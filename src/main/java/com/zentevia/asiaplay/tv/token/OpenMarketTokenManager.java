/*
 * Handles tokens for devices that match no operator. A stored refresh token (from RecordTool, else
 * the Hawk key REFRESH_TOKEN) goes through the base class check-and-refresh flow; without one, the
 * user is treated as a guest.
 */
package com.zentevia.asiaplay.tv.token;

import android.text.TextUtils;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMarketTokenManager extends TokenManager {
    public static final String TAG = OpenMarketTokenManager.class.getSimpleName();

    @Override
    public void requestNewAccessRefreshTokenSet(TokenManagerCallBack callback) {
        CPLog.debug(TAG,"requestNewAccessRefreshTokenSet start!");

        String refreshToken = RecordTool.getRefreshToken(CPApplication.getInstance().getApplicationContext());
        if(TextUtils.isEmpty(refreshToken)){
            refreshToken = Hawk.get("REFRESH_TOKEN", null);
        }
        CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, refreshToken: " + (TextUtils.isEmpty(refreshToken) ? "empty" : "present"));

        // No new token set is requested here. onApplyFailed carries
        // user_is_guest_so_just_guest_oauth_token so the caller can continue with a guest token.
        // The callback is dereferenced without a null check, so callers must pass one.
        if(TextUtils.isEmpty(refreshToken)){
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, Not login in open market version! So just go through with guest token");
            try {
                JSONObject json = new JSONObject();
                json.put("open_market_request_token_error", "user_is_guest_so_just_guest_oauth_token");
                callback.onApplyFailed(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else{
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, requestRefreshAccessToken");
            refreshTokenIfNeeded(callback);
        }
    }
}
