/*
 * Stores access and refresh tokens for the API clients. saveAccessToken encrypts both with AES
 * into Hawk and writes an auto-refresh time at two thirds of the token lifetime. It also mirrors
 * the tokens into RecordTool preferences, caches the token in memory for 30 seconds, and then
 * passes the old and new pair to the listener. initInstance must run first, because it builds Hawk
 * and sets the singleton that getInstance returns.
 */
package com.zentevia.asiaplay.tv.api;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.token.TokenHelperInterface;
import com.zentevia.asiaplay.tv.utils.AESTool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

public class TokenHelper implements TokenHelperInterface {
    /**
     * Process-wide singleton set by initInstance; getInstance() returns null until initInstance
     * has run.
     */
    public volatile static TokenHelper instance;
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";
    private static final String KEY_ACCESS_TOKEN_EXPIRES_IN = "KEY_ACCESS_TOKEN_EXPIRES_IN";
    private static final String KEY_AUTO_REFRESH_TOKEN_TIME = "KEY_AUTO_REFRESH_TOKEN_TIME";
    /**
     * In-memory copy of the last saved token with its save time; getAccessTokenIfValid reads it.
     */
    public AccessTokenInfo accessTokenInfo;
    /**
     * Application context used to mirror tokens into RecordTool preferences; null if initInstance
     * received a null context.
     */
    public Context context;

    private static final String KEY = "REPLACE_WITH_KEY";
    private static final String IV = "REPLACE_WITH_IV_REPLACE_WITH_IV_";

    public interface TokenChangedListener {
        void onTokenChanged(AccessToken oldToken, AccessToken newToken);
    }

    /**
     * Holds a single listener, and setting a new one replaces the old. It is called synchronously
     * at the end of saveAccessToken.
     */
    public TokenChangedListener listener;

    /**
     * encrypt and decrypt use the same key and IV, so each stored token round-trips through this
     * pair.
     */
    public static final String decrypt(String input) {
        return AESTool.decryptAes(KEY, IV, input);
    }

    public static final String encrypt(String input) {
        return AESTool.encryptAes(KEY, IV, input);
    }

    public static final long computeRefreshTime(long lastAccessTokenTime, int accessTokenExpiredInTime) {
        // Casting to long before the multiply keeps large expiresIn values from overflowing int.
        // Example: a last time of 1,000,000 ms and 3600 s gives 3,600,000 ms; two thirds of that
        // is 2,400,000, so the result is 3,400,000.
        long accessTokenExpiredDuration = (long) accessTokenExpiredInTime * 1000;
        long estimatedRefreshLongValue = lastAccessTokenTime + accessTokenExpiredDuration * 2 / 3;
        return estimatedRefreshLongValue;
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls ignore their
     * context.
     */
    public static synchronized TokenHelper initInstance(Context context) {
        if (instance == null) {
            if(!Hawk.isBuilt())
                Hawk.init(context).build();
            instance = new TokenHelper();
            if (context != null)
                instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static TokenHelper getInstance() {
        return instance;
    }

    /**
     * With a null context, this only returns the current instance, which may still be null.
     */
    public static TokenHelper getInstance(Context context) {
        if (context != null)
            initInstance(context);
        return instance;
    }

    @Override
    public synchronized AccessToken getAccessTokenIfValid(long currentTime) {
        AccessToken localAccessToken = null;

        AccessTokenInfo tempTokenInfo = accessTokenInfo;
        // The cached token is returned only within 30,000 ms of being saved, whatever its
        // expiresIn. Example: if saved at 1,000,000, a call at 1,029,999 gets the token and a call
        // at 1,030,000 gets null.
        if (tempTokenInfo != null && currentTime - tempTokenInfo.timestamp < 1000 * 30L) {//30sec
            localAccessToken = tempTokenInfo.token;
        }
        return localAccessToken;
    }

    @Override
    public boolean hasRefreshToken(){
        // Checks only that the key exists, not that the stored value decrypts.
        return Hawk.contains(KEY_REFRESH_TOKEN);
    }

    @Override
    public synchronized void saveAccessToken(AccessToken token) {
        if (token != null) {
            // Read before anything is overwritten, so the listener receives the previous pair.
            String oldAccessToken = decrypt(Hawk.get(KEY_ACCESS_TOKEN, ""));
            String oldRefreshToken = decrypt(Hawk.get(KEY_REFRESH_TOKEN, ""));
            String newAccessToken, newRefreshToken;
            long currentTime = System.currentTimeMillis();
            // With no refresh token, the stored refresh token and its auto-refresh time are
            // removed, so hasRefreshToken becomes false.
            if (TextUtils.isEmpty(token.refreshToken)) {
                Hawk.delete(KEY_REFRESH_TOKEN);
                Hawk.delete(KEY_AUTO_REFRESH_TOKEN_TIME);
                Hawk.put(KEY_ACCESS_TOKEN, encrypt(token.accessToken));
                Hawk.put(KEY_ACCESS_TOKEN_EXPIRES_IN, token.expiresIn);
                newAccessToken = token.accessToken;
                newRefreshToken = null;
            } else {
                Hawk.put(KEY_ACCESS_TOKEN, encrypt(token.accessToken));
                Hawk.put(KEY_REFRESH_TOKEN, encrypt(token.refreshToken));
                Hawk.put(KEY_ACCESS_TOKEN_EXPIRES_IN, token.expiresIn);
                newAccessToken = token.accessToken;
                newRefreshToken = token.refreshToken;
            }

            long nextAutoGetAccessTokenTime = computeRefreshTime(currentTime, token.expiresIn);

            // A non-positive time is not stored, and the key is removed instead.
            if (nextAutoGetAccessTokenTime > 0)
                Hawk.put(KEY_AUTO_REFRESH_TOKEN_TIME, nextAutoGetAccessTokenTime);
            else
                Hawk.delete(KEY_AUTO_REFRESH_TOKEN_TIME);

            // Restarts the 30-second cache window at the current time.
            accessTokenInfo = new AccessTokenInfo(token, currentTime);

            CPLog.verboseWithValue("TokenHelper resetAccessToken:", "set, expiresIn=> " + token.expiresIn);

            // The preference mirror is best effort: exceptions are caught and ignored, so a
            // failure here does not prevent the listener call below.
            try {
                if(context != null) {
                    RecordTool.getEditor(context).putString("access_token", encrypt(token.accessToken)).commit();
                    // Only null is checked here, so an empty refresh token is written to
                    // preferences while the Hawk branch above removes it.
                    if (token.refreshToken != null) {
                        RecordTool.getEditor(context).putString("refresh_token", encrypt(token.refreshToken)).commit();
                    } else {
                        RecordTool.getEditor(context).remove("refresh_token").commit();
                    }
                }
            } catch (Exception e){
            }

            if (listener != null) {
                // The old token carries only the two strings, while the new token is passed as
                // given.
                AccessToken oldToken = new AccessToken();
                oldToken.accessToken = oldAccessToken;
                oldToken.refreshToken = oldRefreshToken;
                listener.onTokenChanged(oldToken, token);
            }
        }
    }

    @Override
    public String getRefreshToken() {
        // Decrypts the stored value, or the default empty string when the key is absent.
        return decrypt(Hawk.get(KEY_REFRESH_TOKEN, ""));
    }

    @Override
    public String getAccessToken() {
        return decrypt(Hawk.get(KEY_ACCESS_TOKEN, ""));
    }

    /**
     * Clears only Hawk storage. The in-memory cache and the RecordTool copies are left in place,
     * so getAccessTokenIfValid can still return the token for up to 30 seconds.
     */
    public void clearTokens() {
        Hawk.delete(KEY_REFRESH_TOKEN);
        Hawk.delete(KEY_AUTO_REFRESH_TOKEN_TIME);
        Hawk.delete(KEY_ACCESS_TOKEN);
        Hawk.delete(KEY_ACCESS_TOKEN_EXPIRES_IN);
    }

    public void setTokenChangedListener(TokenChangedListener t){
        listener = t;
    }

    public static class AccessTokenInfo {
        public AccessToken token;
        public long timestamp;
        public AccessTokenInfo(AccessToken token, long timestamp) {
            this.token = token;
            this.timestamp = timestamp;
        }
    }
}
