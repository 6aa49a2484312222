/*
 * Builds and sends the legacy REST calls. Each static method fills a TempRequestParams as a query
 * string, a form or a JSON body, and makes an HttpClientTool with fresh auth, device and territory
 * headers. It hands both to an APITool request method chosen by HTTP verb and by whether it runs
 * against an Activity or a plain Context. The hosts are static and set by init, which runs at
 * class load and can run again, since every call reads BASE_URL or ACCOUNTS_URL at send time.
 * Several methods are alternate names that delegate to one another.
 */
package com.zentevia.asiaplay.tv.api;

import android.app.Activity;
import android.content.Context;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.model.FoxconnGTUserInfo;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.HttpClientTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The legacy REST client: JSON requests to the legacy (hp2) API host through HttpClientTool,
 * answered through APITool's listeners. Replies carry their payload under "data".
 */
public class API {
    /**
     * Root for most calls; in this class only the token requests use ACCOUNTS_URL.
     */
    public static String BASE_URL;
    public static String ACCOUNTS_URL;
    /**
     * The watch-log URL the players hand to the player kit. No watch-log endpoint is configured for
     * these hosts, so it stays unset and the kit skips its CMS watch log.
     */
    public static String domainCode;

    /**
     * Keys of the video-list caches that older versions kept in Hawk.
     */
    public static final String PROGRAM_SEED_KEY = "PROGRAM_SEED_KEY";
    public static final String PROGRAM_TRENDING_KEY = "PROGRAM_TRENDING_KEY";
    public static final String PROGRAM_LATEST_KEY = "PROGRAM_LATEST_KEY";
    public static final String PROGRAM_MOVIES_KEY = "PROGRAM_MOVIES_KEY";
    public static final String PROGRAM_CHINESE_MOVIES_KEY = "PROGRAM_CHINESE_MOVIES_KEY";
    public static final String PROGRAM_SERIES_KEY = "PROGRAM_SERIES_KEY";
    public static final String PROGRAM_FREE_PLAY_KEY = "PROGRAM_FREE_PLAY_KEY";
    public static final String PROGRAM_KIDS_KEY = "PROGRAM_KIDS_KEY";
    public static final String PROGRAM_AWARD_KEY = "PROGRAM_AWARD_KEY";
    public static final String NEW_MYLIST_KEY = "NEW_MYLIST_KEY";

    static {
        // Runs when the class is first used, so the URLs are set before any request method builds
        // one.
        init();
    }

    /**
     * Points the client at the hosts of the current environment.
     */
    public static void init() {
        // Both hosts come from one HostInfo, so they always belong to the same environment.
        ApiHostEnvironment.HostInfo hostInfo = ApiHostEnvironment.getLegacyHostInfo(DevelopController.getHostEnvironment(), null);
        BASE_URL = hostInfo.apiUrl;
        ACCOUNTS_URL = hostInfo.accountsUrl;
    }

    /**
     * Parameters sent as query parameters (GET), or as a form or JSON body (POST, PUT); they keep
     * the order they were put in.
     */
    public static class TempRequestParams extends RequestParams {
        /**
         * Strings and other values are stored apart, and toString writes all strings before all
         * other values, whatever order the put calls came in.
         */
        public final Map<String, String> stringParams = new LinkedHashMap<>();
        public final Map<String, Object> objectParams = new LinkedHashMap<>();
        /**
         * Fixed at construction: false for query and form parameters, true for a JSON body.
         */
        public final boolean jsonBody;

        public TempRequestParams(boolean jsonBody) {
            this.jsonBody = jsonBody;
        }

        public boolean isJsonBody() {
            return jsonBody;
        }

        /**
         * These overrides put values into this class's maps without calling the base put.
         */
        @Override
        public void put(String key, String value) {
            stringParams.put(key, value);
        }

        @Override
        public void put(String key, Object value) {
            objectParams.put(key, value);
        }

        @Override
        public void put(String key, int value) {
            // An int is boxed into objectParams, so it is written after all string parameters.
            objectParams.put(key, value);
        }

        @Override
        public String toString() {
            // put("a","1"), put("b",2), put("c","3") gives a=1&c=3&b=2, with the int last. Pairs
            // are joined without escaping, and a null value is written as the text null.
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                append(builder, entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Object> entry : objectParams.entrySet()) {
                append(builder, entry.getKey(), entry.getValue());
            }
            return builder.toString();
        }

        public static void append(StringBuilder builder, String key, Object value) {
            // The ampersand goes only between pairs, never before the first one.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(value);
        }
    }

    public static HttpClientTool createClient() {
        Context context = CPApplication.getAppContext();
        Map<String, String> headers = new HashMap<>();
        // Headers are built on every call, so a new access token or region takes effect on the
        // next request without any reset.
        headers.put("Authorization", "Bearer " + RecordTool.getAccessToken(context));
        headers.put("ASIAPLAY-DEVICE-TYPE", DeviceRecognizer.getApiHeader());
        headers.put("ASIAPLAY-TERRITORY", RegionIdentifier.getCurrentRegion());
        return new HttpClientTool(false, headers);
    }

    public static TempRequestParams query(String... keysAndValues) {
        TempRequestParams params = new TempRequestParams(false);
        // Arguments are read two at a time, so an odd trailing key has no value and is dropped;
        // query("a","1","b") holds only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    public static TempRequestParams jsonBody(String... keysAndValues) {
        // Same pairing rule as query, but the result is sent as a JSON body.
        TempRequestParams params = new TempRequestParams(true);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    // region Videos

    /**
     * The newest videos, for backgrounds.
     */
    public static void getVideos(Activity activity, int offset, int limit, final APITool.OnObjectSuccessListener successListener,
                                 APITool.OnFailureListener failureListener, Context context) {
        TempRequestParams params = query("offset", String.valueOf(offset), "limit", String.valueOf(limit));
        APITool.OnJsonSuccessListener listener = new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws org.json.JSONException {
                // A null success listener is allowed, and the reply is then discarded.
                if (successListener != null) {
                    successListener.onSuccess3(statusCode, headers, response);
                }
            }
        };
        // A non-null context selects the context-based request and activity is then ignored;
        // otherwise the request is tied to activity.
        if (context != null) {
            APITool.requestGet(createClient(), APITool.getNewReleasesUrl(), params, listener, failureListener, context);
        } else {
            APITool.requestGetFromActivity(activity, createClient(), APITool.getNewReleasesUrl(), params, listener, failureListener);
        }
    }

    public static void getEditorPicks(Activity activity, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/editorpicks", null, successListener, failureListener);
    }

    /**
     * The labels of a video ("data" is a list of {labelType, videoId}).
     */
    public static void getVideoLabels(Context context, String videoId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetWithContext(context, createClient(), BASE_URL + "/videos/" + videoId + "/labels", null, successListener, failureListener);
    }

    // endregion

    // region Orders and payment

    public static void getPricePlanList(Activity activity, String accountId, String videoId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Both ids go as query parameters, with userId first.
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/payment/priceplans", query("userId", accountId, "videoId", videoId), successListener, failureListener);
    }

    public static void getPlanList(Activity activity, String accountId, String videoId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Same request as getPricePlanList.
        getPricePlanList(activity, accountId, videoId, successListener, failureListener);
    }

    /**
     * Creates an order for a title (videoId) or a subscription plan (svodPricePlanId).
     */
    public static void initOrder(Activity activity, String videoId, String promotionCode, String svodPricePlanId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Same endpoint and body as createOrder; only this one is bound to an Activity instead of
        // a Context.
        APITool.requestPostFromActivity(activity, createClient(), BASE_URL + "/payment",
                jsonBody("movieId", videoId, "promotionCode", promotionCode, "svodPricePlanId", svodPricePlanId), successListener, failureListener);
    }

    public static void createOrder(Context context, String videoId, String promotionCode, String svodPricePlanId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestPostWithContext(context, createClient(), BASE_URL + "/payment",
                jsonBody("movieId", videoId, "promotionCode", promotionCode, "svodPricePlanId", svodPricePlanId), successListener, failureListener);
    }

    public static void calculatePrice(Context context, String orderId, String promotionCode, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetWithContext(context, createClient(), BASE_URL + "/payment/calculatePrice", query("orderId", orderId, "promotionCode", promotionCode), successListener, failureListener);
    }

    public static void calculateOrderPrice(Context context, String orderId, String promotionCode, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        calculatePrice(context, orderId, promotionCode, successListener, failureListener);
    }

    public static void applyPromotionCode(Context context, String promotionCode, String orderId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // The order id goes in the path, and only the promotion code goes in the body.
        APITool.requestPutWithContext(context, createClient(), BASE_URL + "/payment/" + orderId, jsonBody("promotionCode", promotionCode), successListener, failureListener);
    }

    public static void updateOrderByPromotionCode(Context context, String promotionCode, String orderId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        applyPromotionCode(context, promotionCode, orderId, successListener, failureListener);
    }

    public static void getPromotionCodeInfo(Context context, String promotionCode, String pricePlanId, String videoId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetWithContext(context, createClient(), BASE_URL + "/payment/validatePromotionCode",
                query("promotionCode", promotionCode, "pricePlanId", pricePlanId, "videoId", videoId), successListener, failureListener);
    }

    public static void validatePromotionCode(Context context, String promotionCode, String pricePlanId, String videoId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        getPromotionCodeInfo(context, promotionCode, pricePlanId, videoId, successListener, failureListener);
    }

    public static void createZeroOrder(Context context, String orderId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Posts an empty JSON body, so the order is named only by the path.
        APITool.requestPostWithContext(context, createClient(), BASE_URL + "/payment/zeroOrder/" + orderId, jsonBody(), successListener, failureListener);
    }

    /**
     * Charges a TopMSO order to the operator's bill.
     */
    public static void initializeTopMSOOrder(Context context, String orderId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestPostWithContext(context, createClient(), BASE_URL + "/payment/topmso/paymentInit", jsonBody("orderId", orderId), successListener, failureListener);
    }

    public static void queryPaymentResult(Context context, String orderId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetWithContext(context, createClient(), BASE_URL + "/payment/getOrderResult/" + orderId, null, successListener, failureListener);
    }

    public static void getMyValidOrderData(Activity activity, String orderId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/me/payment/orders/" + orderId, null, successListener, failureListener);
    }

    public static void getMyCurrentOrder(Activity activity, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/me/payment/orders/current", null, successListener, failureListener);
    }

    public static void getPurchaseHistory(Activity activity, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/me/payment/orders/history", null, successListener, failureListener);
    }

    public static void getMyOrders(Activity activity, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        getPurchaseHistory(activity, successListener, failureListener);
    }

    public static void redeemTicket(Activity activity, String videoId, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Posts an empty JSON body, with the title id in the path.
        APITool.requestPostFromActivity(activity, createClient(), BASE_URL + "/payment/redeem/" + videoId, jsonBody(), successListener, failureListener);
    }

    // endregion

    // region Foxconn GT

    public static void checkFoxconnGTUser(Activity activity, String cellPhone, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // The phone number is part of the path, not a query parameter.
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/accounts/cellphone/" + cellPhone + "/accountType", null, successListener, failureListener);
    }

    /**
     * Token for the GT box's signed-in user, from the accounts host.
     */
    public static TempRequestParams foxconnGTTokenParams(FoxconnGTUserInfo userInfo) {
        // Sent as form parameters, not JSON, because jsonBody is false here.
        TempRequestParams params = new TempRequestParams(false);
        params.put("grant_type", "foxconn_gt");
        params.put("user_id", userInfo.userId);
        params.put("token", userInfo.token);
        params.put("device_code", userInfo.deviceCode);
        params.put("cellphone", userInfo.phone);
        return params;
    }

    public static void requestFoxconnGTToken(Activity activity, FoxconnGTUserInfo userInfo, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Token requests go to ACCOUNTS_URL instead of BASE_URL, and the reply passes through
        // savingToken first.
        APITool.requestPostFromActivity(activity, createClient(), ACCOUNTS_URL + "/oauth/token", foxconnGTTokenParams(userInfo), savingToken(successListener), failureListener);
    }

    public static void getFoxconnGTTokenWithoutActivity(Context context, FoxconnGTUserInfo userInfo, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestPostWithContext(context, createClient(), ACCOUNTS_URL + "/oauth/token", foxconnGTTokenParams(userInfo), savingToken(successListener), failureListener);
    }

    /**
     * The GT user's token set is stored before the caller goes on with it (the profile, the password).
     */
    public static APITool.OnJsonSuccessListener savingToken(final APITool.OnJsonSuccessListener listener) {
        return new APITool.OnJsonSuccessListener() {
            @Override
            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws org.json.JSONException {
                // The save happens first, so a request that the listener starts builds its headers
                // in createClient after the new token is stored.
                RecordTool.saveAccessTokenFromJson(CPApplication.getAppContext(), response);
                // listener must not be null here, unlike the success listener in getVideos.
                listener.onSuccess2(statusCode, headers, response);
            }
        };
    }

    /**
     * Sets the signed-in member's password.
     */
    public static void updatePassword(Activity activity, String password, String oldPassword, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // Both passwords go in the JSON body, the new one first.
        APITool.requestPutFromActivity(activity, createClient(), BASE_URL + "/me/password", jsonBody("password", password, "oldPassword", oldPassword), successListener, failureListener);
    }

    /**
     * The URL of the GT operator's service page, in data.URL.
     */
    public static void fetchFoxconnGTServiceUrl(Context context, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetWithContext(context, createClient(), BASE_URL + "/partners/foxconngt/serviceUrl", null, successListener, failureListener);
    }

    // endregion

    // region Notifications

    public static void getNotifications(Activity activity, int limit, int offset, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // limit comes before offset in the query; the Context overload below sends the same
        // request.
        APITool.requestGetFromActivity(activity, createClient(), BASE_URL + "/me/notifications", query("limit", String.valueOf(limit), "offset", String.valueOf(offset)), successListener, failureListener);
    }

    public static void getNotificationWithoutActivity(Context context, int limit, int offset, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestGetWithContext(context, createClient(), BASE_URL + "/me/notifications", query("limit", String.valueOf(limit), "offset", String.valueOf(offset)), successListener, failureListener);
    }

    public static void updateNotificationStatus(Context context, String notificationId, String status, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // The notification id goes in the path and the new status in the body.
        APITool.requestPutWithContext(context, createClient(), BASE_URL + "/me/notifications/" + notificationId, jsonBody("status", status), successListener, failureListener);
    }

    // endregion

    // region Parental control

    /**
     * Sends an OTP to the account's phone or e-mail; data.activate_otp_code identifies it.
     */
    public static void sendParentalControlOtp(Context context, String contentRatingCode, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        APITool.requestPostWithContext(context, createClient(), BASE_URL + "/me/parentalControl/otp", jsonBody("contentRatingCode", contentRatingCode), successListener, failureListener);
    }

    /**
     * data.valid tells whether the code matches the one sent to the e-mail or mobile number.
     */
    public static void validateParentalControlOtp(Context context, String activateCode, String emailOrMobile, APITool.OnJsonSuccessListener successListener, APITool.OnFailureListener failureListener) {
        // The code is sent as activateCode and the e-mail or mobile as account.
        APITool.requestPostWithContext(context, createClient(), BASE_URL + "/me/parentalControl/otp/validation", jsonBody("activateCode", activateCode, "account", emailOrMobile), successListener, failureListener);
    }

    // endregion
}
