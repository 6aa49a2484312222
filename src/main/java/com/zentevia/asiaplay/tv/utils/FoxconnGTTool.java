package com.zentevia.asiaplay.tv.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.model.FoxconnGTUserInfo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FoxconnGTTool {
    public static final String TAG = FoxconnGTTool.class.getSimpleName();
    public static String serviceUrl = "";

    /**
     * Reads the first row from the content provider and decrypts each non-empty column; null and
     * empty values are kept as they are.
     */
    public static FoxconnGTUserInfo getFoxconnGTUserInfo(@NonNull Context context) {
        // AES key and IV used to decrypt the provider's values
        final String EN_KEY = "AES_KEY_00000000";
        final String EN_IV = "AES_IV_000000000";
        String USER_ID = "user_id";
        String TOKEN =  "token";
        String DEVICECODE = "device_code";
        String PHONE = "phone";

        String URL_INSTUDIO_PROVIDER = "content://com.instudio.user_info";
        String URI_LOGIN_INFO = URL_INSTUDIO_PROVIDER + "/login_info";
        FoxconnGTUserInfo foxconnGTUserInfo = new FoxconnGTUserInfo();
        String[] projection = new String[] { USER_ID, TOKEN, DEVICECODE, PHONE };
        Uri uri = Uri.parse(URI_LOGIN_INFO);
        // query may return null, for example when no provider matches, and the method then returns
        // an empty FoxconnGTUserInfo.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A missing column or a failed decryption skips setInfo entirely, so the result
                // holds no partial values.
                try {
                    int ix_userId = cursor.getColumnIndexOrThrow(projection[0]);
                    int ix_token = cursor.getColumnIndexOrThrow(projection[1]);
                    int ix_device_code = cursor.getColumnIndexOrThrow(projection[2]);
                    int ix_phone = cursor.getColumnIndexOrThrow(projection[3]);
                    String userId = cursor.getString(ix_userId);
                    String token =  cursor.getString(ix_token);
                    String deviceCode =  cursor.getString(ix_device_code);
                    String phone = cursor.getString(ix_phone);

                    userId = (userId == null || userId.isEmpty()) ? userId : AESTool.decryptAesWithKey(EN_KEY, EN_IV, userId);
                    token = (token == null || token.isEmpty()) ? token : AESTool.decryptAesWithKey(EN_KEY, EN_IV, token);
                    deviceCode = (deviceCode == null || deviceCode.isEmpty()) ? deviceCode : AESTool.decryptAesWithKey(EN_KEY, EN_IV, deviceCode);
                    phone = (phone == null || phone.isEmpty()) ? phone : AESTool.decryptAesWithKey(EN_KEY, EN_IV, phone);
                    foxconnGTUserInfo.setInfo(userId, token, deviceCode, phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed whether or not the row was read.
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the token is masked in the log; the other values are logged in plain text.
        CPLog.debugWithValue(TAG, "getFoxconnGTUserInfo, userId = " + foxconnGTUserInfo.userId + ", token = " + (foxconnGTUserInfo.token != null ? "***" : null) + ", deviceCode = " + foxconnGTUserInfo.deviceCode + ", phone = " + foxconnGTUserInfo.phone);
        return foxconnGTUserInfo;
    }

    /**
     * Fire and forget: serviceUrl changes only on a response with a non-empty data.URL, and
     * failures leave the previous value.
     */
    public static void fetchServiceUrl(Context context) {
        API.fetchFoxconnGTServiceUrl(context, new APITool.OnJsonSuccessListener() {
                    @Override
                    public void onSuccess2(int statusCode, Header[] headers, @Nullable JSONObject data) throws JSONException {
                        if (data != null) {
                            JSONObject payload = data.optJSONObject("data");
                            if (payload != null) {
                                String url = payload.optString("URL");
                                if (!TextUtils.isEmpty(url)) {
                                    serviceUrl = url;
                                }
                            }
                        }
                    }
                },
                new APITool.OnFailureListener() {
                    @Override
                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, @Nullable JSONObject errorResponse, String responseString) throws JSONException {

                    }
                });
    }

}
