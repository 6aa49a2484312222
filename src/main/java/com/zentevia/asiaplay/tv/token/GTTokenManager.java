/*
 * Obtains a fresh token set for the TokenManager flow. requestNewAccessRefreshTokenSet looks for a
 * stored refresh token, first through RecordTool and then in Hawk under "REFRESH_TOKEN", and
 * either hands off to refreshTokenIfNeeded or starts a full application. The full application
 * reads the device user info and asks the account service for the account type of its phone. Only
 * when the returned phone matches and the type is non-empty does it call getFoxconnGTToken. Every
 * outcome reaches the caller through the TokenManagerCallBack, either as onTokenSetReady with the
 * server JSON or as onApplyFailed with an error object or null; nothing is returned directly.
 */
package com.zentevia.asiaplay.tv.token;

import android.content.Context;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.AccountApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.AccountTypeResult;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.model.FoxconnGTUserInfo;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class GTTokenManager extends TokenManager {

    public static final String TAG = "GTTokenManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * Any exception thrown while reading stored tokens or starting a request is only printed, and
     * in that case the callback is never invoked.
     */
    @Override
    public void requestNewAccessRefreshTokenSet(final TokenManagerCallBack callBack) {
        try {
            CPLog.d(TAG, "requestNewAccessRefreshTokenSet start!");
            Context context = CPApplication.getInstance().getApplicationContext();
            String refreshToken = RecordTool.getRefreshToken(context);
            // Hawk is only a fallback: it is consulted when RecordTool gives null or empty, so a
            // RecordTool value always wins.
            if (TextUtils.isEmpty(refreshToken)) {
                refreshToken = Hawk.get("REFRESH_TOKEN", null);
            }
            CPLog.d(TAG, "requestNewAccessRefreshTokenSet, refreshToken is empty: " + TextUtils.isEmpty(refreshToken));

            //沒有refresh Token才執行申請access token和refresh token流程
            if (TextUtils.isEmpty(refreshToken)) {
                CPLog.d(TAG, "requestNewAccessRefreshTokenSet, refresh token is empty.");
                CPLog.d(TAG, "requestNewAccessRefreshTokenSet, applyNewAccessTokenAndRefreshTokenSet!");
                applyNewAccessTokenAndRefreshTokenSet(callBack);
            } else {
                CPLog.d(TAG, "requestNewAccessRefreshTokenSet, requestRefreshAccessToken!");
                refreshTokenIfNeeded(callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup runs asynchronously, so this method returns before any callback fires. The
     * callback gets onApplyFailed for missing or incomplete user info, an account lookup error, a
     * null result, a phone mismatch or an empty type; only a non-empty type with a matching phone
     * continues to getFoxconnGTToken.
     */
    public void applyNewAccessTokenAndRefreshTokenSet(final TokenManagerCallBack callBack) {
        CPLog.d(TAG, "applyNewAccessTokenAndRefreshTokenSet start");
        Context applicationContext = CPApplication.getAppContext();
        FoxconnGTUserInfo userInfo = FoxconnGTTool.getFoxconnGTUserInfo(applicationContext);
        // errorJo is used only by the else branch for missing user info.
        JSONObject errorJo = null;
        if (userInfo != null && !userInfo.haveEmptyInfo()) {
            AccountApiService accountService = ServiceGenerator.createService(AccountApiService.class);
            String phone = userInfo.phone;
            accountService.getAccountTypeByCellPhone(phone).enqueue(new CompatibleApiResponseCallback<AccountTypeResult>() {
                @Override
                public void onSuccess(AccountTypeResult result) {
                    if (result != null) {
                        // AccountTypeResult转成JsonObject
                        JSONObject userTypeJo = null;
                        // The result is round-tripped through Gson into a JSONObject so that it
                        // can be passed to onApplyFailed on a phone mismatch; if parsing fails,
                        // userTypeJo stays null and onApplyFailed receives null.
                        Gson gson = new Gson();
                        String userTypeStr = gson.toJson(result);
                        if (userTypeStr != null) {
                            try {
                                userTypeJo = new JSONObject(userTypeStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        String userType = result.getType();
                        String cellPhone = result.getCellPhone();
                        CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet::user type : " + userType);
                        CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet::user cellPhone: " + cellPhone);

                        //帳號的手機號碼須與userInfo中的phone相同
                        if (!TextUtils.equals(userInfo.phone, cellPhone)) {
                            callBack.onApplyFailed(userTypeJo);
                            return;
                        }

                        //判斷user type，若為空則視為guest
                        if (TextUtils.isEmpty(userType)) {
                            CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet::FoxconnGT is GUEST.");
                            JSONObject errorResult = null;
                            try {
                                errorResult = new JSONObject();
                                errorResult.put("foxconn_gt_request_token_error", "user_is_guest_so_just_guest_oauth_token");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Kept in finally so the callback fires even if put throws;
                                // errorResult is then an object without the key, or null if
                                // construction failed.
                                callBack.onApplyFailed(errorResult);
                            }
                        } else {
                            CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet:: Start to do getFoxconnGTToken!");
                            getFoxconnGTToken(userInfo, callBack);
                        }
                    } else {
                        callBack.onApplyFailed(null);
                    }
                }

                @Override
                public void onError(int statusCode, JSONObject errorJson, String errorMessage, Throwable t) {
                    CPLog.d(getTag(), "applyNewAccessTokenAndRefreshTokenSet:: getAccountTypeByCellPhone failure");
                    callBack.onApplyFailed(errorJson);
                }
            });
        } else {
            try {
                CPLog.d(TAG, "applyNewAccessTokenAndRefreshTokenSet:: FoxconnGTUserInfo is null or empty!");
                errorJo = new JSONObject();
                errorJo.put("foxconn_gt_request_token_error", "foxconn_gt_user_Info_is_empty");
                callBack.onApplyFailed(errorJo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Re-checks the user info itself because it is public and can be reached without the checks in
     * applyNewAccessTokenAndRefreshTokenSet. A successful response is handed unchanged to
     * onTokenSetReady and is not stored here.
     */
    public final void getFoxconnGTToken(FoxconnGTUserInfo userInfo, final TokenManagerCallBack callBack) {
        if (userInfo != null && !userInfo.haveEmptyInfo()) {
            Context applicationContext = CPApplication.getInstance().getApplicationContext();
            API.getFoxconnGTTokenWithoutActivity(applicationContext, userInfo, new APITool.OnJsonSuccessListener() {
                @Override
                public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                    CPLog.d(getTag(), "getFoxconnGTToken onSuccess");
                    callBack.onTokenSetReady(response);
                }
            }, new APITool.OnFailureListener() {
                @Override
                public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String responseString) throws JSONException {
                    CPLog.d(getTag(), "getFoxconnGTToken fail:: response: " + errorResponse + "\nerrorMessage : " + responseString + "\nstatusCode : " + statusCode);
                    // errorResponse can be null when the failure body was not JSON, so a fresh
                    // object is created and the "errorReason" key is always present in what
                    // onApplyFailed receives from here.
                    if (errorResponse == null) {
                        errorResponse = new JSONObject();
                    }
                    errorResponse.put("errorReason", "Error in API.GetFoxconnGTTokenWithoutActivity's onFailure");
                    callBack.onApplyFailed(errorResponse);
                }
            });
        } else {
            try {
                JSONObject errorResponse = new JSONObject();
                errorResponse.put("errorReason", "Error in getFoxconnGTToken... " + "empty userInfo");
                callBack.onApplyFailed(errorResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
