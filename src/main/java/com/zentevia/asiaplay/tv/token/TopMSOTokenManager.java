/*
 * Obtains tokens on TopMSO devices. With a stored refresh token (from RecordTool, else the Hawk
 * key REFRESH_TOKEN), it uses the base class check-and-refresh flow. Without one, it requests a
 * new token set from the OAuth service, identifying the device by its MAC address. It then saves
 * the returned tokens through RecordTool and reports onTokenSetReady or onApplyFailed.
 */
package com.zentevia.asiaplay.tv.token;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.model.auth.ApplyNewTokenSetResponse;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopMSOTokenManager extends TokenManager{
    public static final String TAG = TopMSOTokenManager.class.getSimpleName();

    @Override
    public void requestNewAccessRefreshTokenSet(TokenManagerCallBack callback) {
        try {
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet start!");

            String refreshToken = RecordTool.getRefreshToken(CPApplication.getInstance().getApplicationContext());
            if(TextUtils.isEmpty(refreshToken)){
                refreshToken = Hawk.get("REFRESH_TOKEN", null);
            }
            CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, refreshToken: " + (TextUtils.isEmpty(refreshToken) ? "empty" : "present"));

            if(TextUtils.isEmpty(refreshToken)){
                CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, No refresh token! So just apply new token set now!!");
                applyNewAccessTokenAndRefreshTokenSet(callback);
            } else{
                CPLog.debug(TAG,"requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
                refreshTokenIfNeeded(callback);
            }
        } catch (Exception e) {
            // Exceptions thrown while starting either path are only printed.
            e.printStackTrace();
        }
    }


    //Used when there is no refresh token yet.
    public void applyNewAccessTokenAndRefreshTokenSet(final TokenManagerCallBack callback){
        CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet start!");
        // Colons are stripped from the MAC address; for example, AA:BB:CC:DD:EE:FF becomes
        // AABBCCDDEEFF. In develop mode, a non-empty operator id replaces it entirely.
        String macAddress = CommonUtils.getMacAddress().replace(":","");
        if(DevelopController.isDevelopMode() && !TextUtils.isEmpty(DevelopController.getOperatorId())){
            macAddress = DevelopController.getOperatorId();
        }
        CPLog.debug(TAG,"mac address: " + macAddress);

        // An empty identifier ends the attempt with a mac_address_is_empty error before any
        // request is made. callback is used without a null check here and in the request
        // callbacks, so it must be non-null.
        if(TextUtils.isEmpty(macAddress)){
            CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet, mac address is empty");
            try {
                JSONObject json = new JSONObject();
                json.put("topmso_request_token_error", "mac_address_is_empty");
                callback.onApplyFailed(json);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The request uses a plain Retrofit Callback rather than CompatibleCallback, so transport
        // failures and unsuccessful HTTP replies are handled separately below.
        ServiceGenerator.getOAuthApiService().getTopMsoAccessToken("topmso_device", "CLIENT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", macAddress).enqueue(new Callback<AccessToken>() {
            @Override
            public void onFailure(Call<AccessToken> call, Throwable throwable) {
                try {
                    CPLog.error(TAG, throwable.getLocalizedMessage());
                    // A transport failure reports an empty JSONObject, not the exception.
                    callback.onApplyFailed(new JSONObject());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                CPLog.debug(TAG, "applyNewAccessTokenAndRefreshTokenSet response = " + response.toString());
                // Only a successful HTTP status with a non-null body is treated as a token set;
                // any other reply reports onApplyFailed with an empty JSONObject.
                if(response != null && response.isSuccessful() && response.body() != null) {
                    AccessToken responseData = response.body();
                    ApplyNewTokenSetResponse applyNewTokenSetResponse = new ApplyNewTokenSetResponse();

                    if(responseData != null) {
                        applyNewTokenSetResponse.setAccessToken(responseData.accessToken);
                        applyNewTokenSetResponse.setRefreshToken(responseData.refreshToken);
                        applyNewTokenSetResponse.setExpiresIn(responseData.expiresIn);
                        applyNewTokenSetResponse.setTokenType(responseData.tokenType);
                        applyNewTokenSetResponse.setScope(responseData.scope);
                        applyNewTokenSetResponse.setPartnerName(responseData.partnerName);
                    }

                    // Tokens are logged only as empty or present; the other fields are logged by
                    // value.
                    CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet access token: " + (TextUtils.isEmpty(applyNewTokenSetResponse.getAccessToken()) ? "empty" : "present"));
                    CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet expiresIn: " + applyNewTokenSetResponse.getExpiresIn());
                    CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet partner name: " + applyNewTokenSetResponse.getPartnerName());
                    CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet refresh token: " + (TextUtils.isEmpty(applyNewTokenSetResponse.getRefreshToken()) ? "empty" : "present"));
                    CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet scope: " + applyNewTokenSetResponse.getScope());
                    CPLog.debug(TAG,"applyNewAccessTokenAndRefreshTokenSet token type: " + applyNewTokenSetResponse.getTokenType());
                    // The new tokens are saved before the caller is told. Unlike
                    // IndihomeTokenManager, onTokenSetReady receives null here, not the response
                    // as JSON.
                    RecordTool.saveAccessToken(CPApplication.getInstance().getApplicationContext(), applyNewTokenSetResponse.getAccessToken(), applyNewTokenSetResponse.getRefreshToken(), applyNewTokenSetResponse.getExpiresIn().toString());
                    callback.onTokenSetReady(null);
                } else{
                    callback.onApplyFailed(new JSONObject());
                }
            }
        });
    }
}
