/*
 * Base class for operator-specific token managers that holds the shared OAuth refresh logic.
 * Subclasses implement requestNewAccessRefreshTokenSet and can call refreshTokenIfNeeded. That
 * method checks the stored expiry, validates the access token with the server and, when needed,
 * falls through to refreshAccessToken and then recoverRefreshAccessToken. New tokens are stored
 * through RecordTool, and each refresh step reports to TokenManagerCallBack when it is non-null.
 * Tokens and expiry times live in RecordTool and Hawk, not in instance fields.
 */
package com.zentevia.asiaplay.tv.token;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.OAuthApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.CheckTokenValue;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.model.auth.RefreshTokenResponse;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.UserCredentialStoreHelper;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

public abstract class TokenManager{
    public static final String TAG = TokenManager.class.getSimpleName();

    /**
     * ORed into both expiry checks to force a refresh. With the trailing false operand it
     * evaluates to false, so those checks depend only on the stored times.
     */
    public static final boolean forceRefresh = DevelopController.isDevelopMode() && false;
    public Bundle extras;
    /**
     * Read and written by subclasses that wait for a service connection, so a late connection can
     * tell that a timeout was already reported.
     */
    public boolean connectionTimedOut = false;

    public void setExtras(final Bundle extras) {
        this.extras = extras;
    }

    public final void clearRecords(){
        RecordTool.clearRecords(CPApplication.getInstance().getApplicationContext());
    }

    public final void refreshAccessToken(final TokenManagerCallBack callback){
        // This path reads only the Hawk copy of the refresh token and decrypts it before sending.
        // An empty value skips the network call and goes straight to credential recovery.
        String refreshToken = Hawk.get("REFRESH_TOKEN", null);
        if(!TextUtils.isEmpty(refreshToken)){
            refreshToken = RecordTool.decrypt(refreshToken);
            final OAuthApiService oAuthApiService = ServiceGenerator.getOAuthApiService();
            CPLog.debug(TAG,"refreshAccessToken::Try to get new access token by refresh token!");
            oAuthApiService.refreshToken("refresh_token", refreshToken).enqueue(new CompatibleCallback<AccessToken>() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    CPLog.debug(TAG,"refreshAccessToken::refreshToken onSuccess!");
                    RefreshTokenResponse response = null;
                    if(accessToken != null) {
                        response = new RefreshTokenResponse();
                        response.setAccessToken(accessToken.accessToken);
                        response.setRefreshToken(accessToken.refreshToken);
                        response.setExpiresIn((long) accessToken.expiresIn);
                        response.setTokenType(accessToken.tokenType);
                    }
                    // A response counts only if both the access token and the refresh token are
                    // non-empty. A null body or a missing token is handled like a failed request.
                    boolean isTokensValid = (response != null) && !TextUtils.isEmpty(response.getAccessToken()) && !TextUtils.isEmpty(response.getRefreshToken());
                    if(isTokensValid) {
                        CPLog.debug(TAG,"refreshAccessToken::refreshToken get new access token!");
                        // expiresIn is stored as a decimal string; for example, 3600 becomes
                        // "3600".
                        RecordTool.saveAccessToken(CPApplication.getInstance().getApplicationContext(), response.getAccessToken(), response.getRefreshToken(), Long.toString(response.getExpiresIn()));

                        if(callback != null){
                            callback.onTokenRefreshed(response);
                        }
                    } else{
                        CPLog.debug(TAG,"refreshAccessToken::refreshToken get null token set.");
                        //Refresh access token failed! Try to re-login with the stored credentials.
                        recoverRefreshAccessToken(callback);
                    }
                }

                @Override
                public void onError(int errorCode, JSONObject jsonObject, String errorMessage, Throwable throwable) {
                    CPLog.debug(TAG,"refreshAccessToken::refreshToken get new access token failed.");
                    //Refresh access token failed! Try to re-login with the stored credentials.
                    recoverRefreshAccessToken(callback);
                }
            });
        } else{
            //Current login user with refresh token is empty.
            //Try to re-login with the stored credentials.
            recoverRefreshAccessToken(callback);
        }
    }

    public final void recoverRefreshAccessToken(final TokenManagerCallBack callback) {
        CPLog.debug(TAG,"recoverRefreshAccessToken");
        Context context = CPApplication.getInstance().getApplicationContext();
        // Stored account credentials are looked up only when the feature is enabled for the
        // current region; otherwise recovery goes straight to clearing records.
        boolean isUserCredentialEnabled = FeatureModule.isUserCredentialEnabled(context, RegionIdentifier.getCurrentRegion());
        final String account, password;
        boolean useUserCredential = false;
        UserCredentialStoreHelper.StoredAccountInfo info = null;
        if (isUserCredentialEnabled) {
            //Stored account credentials are only used when the feature is enabled.
            String accessToken = RecordTool.getAccessToken(context);
            String refreshToken = RecordTool.getRefreshToken(context);
            // The current access and refresh tokens are passed in to look up the stored account. A
            // null result means there is nothing to re-login with.
            info = UserCredentialStoreHelper.obtainAccountPassword(context, accessToken, refreshToken);
            useUserCredential = (info != null);
        }
        if (useUserCredential && info != null) {
            //Re-login with the stored credentials.
            CPLog.verbose("UserCredentialStoreHelper", "recoverRefreshAccessToken::obtainAccountPassword success and re-login: " + info.account);
            account = info.account;
            password = info.password;

            final OAuthApiService oAuthApiService = ServiceGenerator.getOAuthApiService();

            // Re-login uses the OAuth password grant with the stored account and password.
            oAuthApiService.getPasswordToken("password", account, password).enqueue(new CompatibleCallback<AccessToken>() {
                @Override
                public void onSuccess(AccessToken response) {
                    String accessToken = response.accessToken;
                    String refreshToken = response.refreshToken;
                    int expiresIn = response.expiresIn;

                    RefreshTokenResponse refreshTokenResponse = new RefreshTokenResponse();
                    refreshTokenResponse.setAccessToken(accessToken);
                    refreshTokenResponse.setRefreshToken(refreshToken);
                    refreshTokenResponse.setExpiresIn((long) expiresIn);

                    boolean isTokensValid = !TextUtils.isEmpty(refreshTokenResponse.getAccessToken()) && !TextUtils.isEmpty(refreshTokenResponse.getRefreshToken());
                    if (isTokensValid) {
                        CPLog.debug(TAG, "recoverRefreshAccessToken: re-login success! " + response);
                        RecordTool.saveAccessToken(CPApplication.getInstance().getApplicationContext(), refreshTokenResponse.getAccessToken(), refreshTokenResponse.getRefreshToken(), Long.toString(refreshTokenResponse.getExpiresIn()));

                        if (callback != null) {
                            callback.onTokenRefreshed(refreshTokenResponse);
                        }
                    } else {
                        // A reply without both tokens reports onRefreshFailed(null). Unlike the
                        // error path, it leaves stored credentials and records in place.
                        CPLog.debug(TAG, "recoverRefreshAccessToken: re-login failed: accessToken is null");
                        if (callback != null) {
                            callback.onRefreshFailed(null);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, JSONObject jsonObject, String errorMessage, Throwable throwable) {
                    // A failed re-login clears both the stored credentials and the token records
                    // before passing the server's error body to the callback.
                    CPLog.debug(TAG, "recoverRefreshAccessToken: re-login fail! " + errorMessage);
                    // clear stored account password
                    UserCredentialStoreHelper.clearCredentials();
                    //clear stored tokens
                    clearRecords();

                    if (callback != null) {
                        callback.onRefreshFailed(jsonObject);
                    }
                }
            });
        } else {
            //clear stored tokens
            clearRecords();
            if (callback != null) {
                callback.onRefreshFailed(null);
            }
        }
    }

    public void refreshTokenIfNeeded(final TokenManagerCallBack callback){
        // An expired token is refreshed right away. Otherwise the stored access token is checked
        // with the server first, and a rejection there also leads to refreshAccessToken.
        boolean isExpired = isTokenExpired();

        if(isExpired){
            refreshAccessToken(callback);
        } else {
            final String accessToken = RecordTool.getAccessToken(CPApplication.getContext());

            // With no stored access token, the server check is skipped and onRefreshFailed(null)
            // is reported.
            if(TextUtils.isEmpty(accessToken)) {
                if (callback != null) {
                    callback.onRefreshFailed(null);
                }
                return;
            }

            final OAuthApiService oAuthApiService = ServiceGenerator.getOAuthApiService();
            oAuthApiService.checkToken(accessToken).enqueue(new CompatibleCallback<CheckTokenValue>() {
                @Override
                public void onSuccess(CheckTokenValue response) {
                    if(callback != null) {
                        // Any successful check reply counts as valid; the CheckTokenValue body is
                        // not inspected.
                        callback.onTokenValid(true);
                    }

                }

                @Override
                public void onError(int errorCode, JSONObject jsonObject, String errorMessage, Throwable throwable) {
                    refreshAccessToken(callback);
                }
            });
        }
    }

    public abstract void requestNewAccessRefreshTokenSet(TokenManagerCallBack callback);

    /**
     * The five outcomes a token request can end in: a still-valid token, a failed refresh, a
     * failed apply for a new set, a refreshed token pair, or a newly issued set as JSON.
     */
    public interface TokenManagerCallBack{
        void onTokenValid(boolean isValid);
        void onRefreshFailed(JSONObject jsonObject);
        void onApplyFailed(JSONObject jsonObject);
        void onTokenRefreshed(RefreshTokenResponse refreshTokenResponse);
        void onTokenSetReady(JSONObject jsonObject);
    }

    public static boolean isTokenExpired(){
        boolean isExpired = false;
        long expiredTime = RecordTool.getTokenExpiredTime();
        // A stored expiry of zero or less means no expiry is known and is treated as not expired.
        // The value is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds; for example, an expiry of 1000 checked at 2000 counts as expired.
        if(expiredTime > 0) {
            long currentTime = System.currentTimeMillis();

            if(expiredTime < currentTime){
                isExpired = true;
            }
        }
        isExpired |= forceRefresh;
        return isExpired;
    }

    /**
     * True once the scheduled refresh time (two thirds of the token's lifetime) has passed; false
     * when no refresh time is stored.
     */
    public static boolean isTokenCloseToExpire(){
        long refreshTime = RecordTool.getAutoRefreshTokenTime();
        return (refreshTime > 0 && refreshTime < System.currentTimeMillis()) || forceRefresh;
    }

    /**
     * Checks the stored access token with the server and reports through listener, which must be
     * non-null. The token is sent even when it is empty.
     */
    public static void checkToken(final CheckTokenResultListener listener){
        String accessToken = RecordTool.getAccessToken(CPApplication.getContext());

        ServiceGenerator.getOAuthApiService().checkToken(accessToken).enqueue(new CompatibleCallback<CheckTokenValue>() {
            @Override
            public void onSuccess(CheckTokenValue response) {
                listener.onCheckTokenSucceeded();
            }

            @Override
            public void onError(int errorCode, JSONObject jsonObject, String errorMessage, Throwable throwable) {
                listener.onCheckTokenFailed();
            }
        });
    }

    public interface CheckTokenResultListener{
        void onCheckTokenSucceeded();
        void onCheckTokenFailed();
    }

}
