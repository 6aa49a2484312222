/*
 * Stores the account and password in Hawk as AES ciphertext, with the key and IV both derived by
 * hashing the current access and refresh tokens. saveCredential encrypts with the given pair, and
 * obtainAccountPassword must be given that same pair to decrypt. resaveEncryptFromPasswordAccount
 * decrypts with the old pair and encrypts with the new one, so without it, replacing the tokens
 * leaves the stored values unreadable. clearCredentials removes both entries.
 */
package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps the member's account and password, AES-encrypted with a key derived from the token set
 * they were saved with, so the app can log in again when the refresh token fails. The tokens are
 * needed to read them back; a token change re-encrypts them.
 */
public class UserCredentialStoreHelper {
    public static final String KEY_STORED_ACCOUNT = "KEY_STORED_ACCOUNT";
    public static final String KEY_STORED_PASSWORD = "KEY_STORED_PASSWORD";

    public static class StoredAccountInfo {
        public String account;
        public String password;

        public StoredAccountInfo(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    /**
     * The context is unused. Each value is encrypted separately, with the IV (index 1) and the key
     * (index 0) passed in the same order as in the decrypt calls.
     */
    public static void saveCredential(Context context, String account, String password, String accessToken, String refreshToken) throws UnsupportedEncodingException {
        String[] keyAndIv = deriveKeyAndIv(accessToken, refreshToken);
        Hawk.put(KEY_STORED_ACCOUNT, AESTool.encryptAes(keyAndIv[1], keyAndIv[0], account));
        Hawk.put(KEY_STORED_PASSWORD, AESTool.encryptAes(keyAndIv[1], keyAndIv[0], password));
    }

    /**
     * Null when nothing is stored or the tokens are not the ones the credentials were saved with.
     */
    public static StoredAccountInfo obtainAccountPassword(Context context, String accessToken, String refreshToken) {
        String storedAccount = Hawk.get(KEY_STORED_ACCOUNT, null);
        String storedPassword = Hawk.get(KEY_STORED_PASSWORD, null);
        // Either entry being missing or empty means nothing usable is stored.
        if (TextUtils.isEmpty(storedAccount) || TextUtils.isEmpty(storedPassword)) {
            return null;
        }
        try {
            String[] keyAndIv = deriveKeyAndIv(accessToken, refreshToken);
            String account = AESTool.decryptAes(keyAndIv[1], keyAndIv[0], storedAccount);
            String password = AESTool.decryptAes(keyAndIv[1], keyAndIv[0], storedPassword);
            // decryptAes hands back its input when the key does not fit.
            if (TextUtils.equals(account, storedAccount) || TextUtils.equals(password, storedPassword)) {
                // If either value failed to decrypt, neither one is returned.
                return null;
            }
            return new StoredAccountInfo(account, password);
        } catch (UnsupportedEncodingException e) {
            CPLog.errorWithThrowable("obtainAccountPassword", e);
            return null;
        }
    }

    public static void resaveEncryptFromPasswordAccount(Context context, String oldAccessToken, String oldRefreshToken, String newAccessToken, String newRefreshToken) {
        StoredAccountInfo info = obtainAccountPassword(context, oldAccessToken, oldRefreshToken);
        // When nothing is stored, or the values were stored under other tokens, storage is left
        // unchanged.
        if (info == null) {
            return;
        }
        try {
            saveCredential(context, info.account, info.password, newAccessToken, newRefreshToken);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged; the caller is not told.
            CPLog.errorWithThrowable("resaveEncryptFromPasswordAccount", e);
        }
    }

    public static void clearCredentials() {
        Hawk.delete(KEY_STORED_ACCOUNT);
        Hawk.delete(KEY_STORED_PASSWORD);
    }

    /**
     * A 32-character AES-256 key and a 16-character IV, from the SHA-256 of the two tokens.
     */
    public static String[] deriveKeyAndIv(String accessToken, String refreshToken) throws UnsupportedEncodingException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Null tokens are joined as the text "null", so they still yield a key.
            byte[] hash = digest.digest((accessToken + ":" + refreshToken).getBytes("UTF-8"));
            String hex = AESTool.toHexString(hash);
            // The key takes characters 0 to 31 and the IV 32 to 47, so the two never share
            // characters. Any characters past 48 go unused, and the hex string must hold at least
            // 48.
            return new String[]{hex.substring(0, 32), hex.substring(32, 48)};
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 must be present on every Java platform, so its absence is raised unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
