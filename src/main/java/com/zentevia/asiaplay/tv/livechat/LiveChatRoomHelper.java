/*
 * Builds and sends the request that opens a live chat room for either a guest or a member, then
 * reports the outcome through OnRoomCreationResponse. createLiveChatRoom delegates to
 * requestLiveChatRoom. That method fills a VendorLiveChatRoomParams through createGuestParams or
 * createMemberParams, builds a Retrofit LiveChatService on the shared OkHttpClient from
 * getHttpClient, and enqueues an asynchronous POST. The device id cache and the HTTP client are
 * static state shared by the whole process and filled lazily on first use. The reply is parsed as
 * JSON for code, message and data.url, and whether a url was found decides between the created and
 * failed callbacks.
 */
package com.zentevia.asiaplay.tv.livechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
    對livechat room產生初始連線請求.
    建立livechat room有兩種不同的方式，分別是訪客(guest)與會員(member)，兩者的差別僅在於填入的欄位不同。
 */
public class LiveChatRoomHelper {
    /**
     * Read once when the class loads, so toggling develop mode afterwards doesn't change the
     * logging interceptor or the verbose output in this class.
     */
    public static final boolean                     isDebug = DevelopController.isDevelopEnabled();
    public static       String                      cachedDeviceId = null;//此次app開啟只需取得一次，所以僅在第一次取得後就填充給下次使用
    /**
     * Null until the first getHttpClient call builds it; after that every request reuses this one
     * client.
     */
    public static       OkHttpClient                httpClient;
    public static       HttpLoggingInterceptor      loggingInterceptor;

    static {
        // Forwards each OkHttp log line to CPLog with a fixed prefix; the interceptor is only
        // attached to the client when isDebug is true.
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                 CPLog.debugWithValue("LiveChatRoomHelper", "CPLog CP_OKHTTP " + message);
            }
        });
        // BODY level logs request and response headers and full bodies, which includes the JSON
        // params sent here.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup throws and
     * packageInfo stays null.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Builds the Authorization header value by concatenation: a token "abc" gives "Bearer abc",
     * and a null token gives "Bearer null".
     */
    public static String bearerToken(String accessToken) {
        return "Bearer "+accessToken;
    }

    public static String getDeviceModel() {
        return DeviceRecognizer.getModel();
    }

    /**
     * A value stored through RecordTool wins; otherwise the system ANDROID_ID is used, and either
     * result is cached. Only a null cache triggers the lookup, so a null result is looked up again
     * on the next call.
     */
    public static String getDeviceId(Context context) {
        if(cachedDeviceId == null) {
            if(RecordTool.hasAndroidId(context))
                cachedDeviceId = RecordTool.getAndroidId(context);
            else
                cachedDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return cachedDeviceId;
    }

    /**
     * Delegates to RegionIdentifier for the region sent as the location field.
     */
    public static String getRegion(Context context) {
        return RegionIdentifier.getCurrentRegion();
    }

    /**
     * synchronized so that concurrent first calls can't build two clients; once the client is
     * built, every caller gets the same instance.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if(httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Redirects are followed, including ones that switch between HTTP and HTTPS, and
            // failed connections are retried.
            builder.followRedirects(true);
            builder.followSslRedirects(true);
            builder.retryOnConnectionFailure(true);

            // Rebuilds each request with its original method and body
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    Request.Builder requestBuilder = original.newBuilder();
                    requestBuilder.method(original.method(), original.body());
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            };
            builder.addInterceptor(headerInterceptor);

            // Added after the header interceptor, so in debug builds the logger sees the rebuilt
            // request; OkHttp runs application interceptors in the order they were added.
            if(isDebug) {
                builder.addInterceptor(loggingInterceptor);
            }

            httpClient = builder.build();
        }

        return httpClient;
    }

    /**
     * Guest params leave uid null and never set email, nickname or avatar.
     * GsonConverterFactory.create() uses a default Gson, which drops null fields from the JSON
     * body.
     */
    public static VendorLiveChatRoomParams createGuestParams(Context context, String accessToken) {
        VendorLiveChatRoomParams vendorLiveChatRoomParams = new VendorLiveChatRoomParams();
        vendorLiveChatRoomParams.source = "app";
        vendorLiveChatRoomParams.accessToken = accessToken;
        vendorLiveChatRoomParams.uid = null;//guest is null
        vendorLiveChatRoomParams.location = getRegion(context);
        vendorLiveChatRoomParams.osType = "Android";
        // osVersion is the API level as text, e.g. 33 becomes "33", not the release name.
        vendorLiveChatRoomParams.osVersion = Integer.toString(Build.VERSION.SDK_INT);
        vendorLiveChatRoomParams.appVersion = getAppVersionName(context);
        vendorLiveChatRoomParams.deviceModel = getDeviceModel();
        vendorLiveChatRoomParams.customerType = "guest";
        // session_id is the cached device id, so repeated requests within one process send the
        // same value.
        vendorLiveChatRoomParams.sessionId = getDeviceId(context);
        return vendorLiveChatRoomParams;
    }

    /**
     * Sets the same shared fields as the guest case, but customerType is member and uid, email,
     * nickname and avatar come from the caller. Here the parameter order puts email before
     * nickname.
     */
    public static VendorLiveChatRoomParams createMemberParams(Context context, String accessToken, String uid, String email, String nickname, String avatar) {
        VendorLiveChatRoomParams vendorLiveChatRoomParams = new VendorLiveChatRoomParams();
        vendorLiveChatRoomParams.source = "app";
        vendorLiveChatRoomParams.accessToken = accessToken;
        vendorLiveChatRoomParams.uid = uid;
        vendorLiveChatRoomParams.location = getRegion(context);
        vendorLiveChatRoomParams.osType = "Android";
        vendorLiveChatRoomParams.osVersion = Integer.toString(Build.VERSION.SDK_INT);
        vendorLiveChatRoomParams.appVersion = getAppVersionName(context);
        vendorLiveChatRoomParams.deviceModel = getDeviceModel();
        vendorLiveChatRoomParams.customerType = "member";
        vendorLiveChatRoomParams.nickname = nickname;
        vendorLiveChatRoomParams.email = email;
        vendorLiveChatRoomParams.avatar = avatar;
        vendorLiveChatRoomParams.sessionId = getDeviceId(context);
        return vendorLiveChatRoomParams;
    }

    /**
     * a method to request livechat room.
     */
    public static void requestLiveChatRoom(Context context, String accessToken, String uid, String nickname, String email, boolean isMember, OnRoomCreationResponse listener) {
        // Chooses member or guest params from isMember. The member call reorders nickname and
        // email to match createMemberParams and always passes a null avatar. For guests, uid,
        // nickname and email are not used.
        VendorLiveChatRoomParams vendorLiveChatRoomParams;
        if(isMember) vendorLiveChatRoomParams = createMemberParams(context, accessToken, uid, email, nickname, null);
        else         vendorLiveChatRoomParams = createGuestParams(context, accessToken);

        //debug
        CPLog.debugWithValue(LiveChatRoomHelper.class.getSimpleName(), "from = " + vendorLiveChatRoomParams.source
                                                                                          + ", accessToken = " + (vendorLiveChatRoomParams.accessToken != null ? "***" : null)
                                                                                          + ", uid = " + vendorLiveChatRoomParams.uid
                                                                                          + ", location = " + vendorLiveChatRoomParams.location
                                                                                          + ", osType = " + vendorLiveChatRoomParams.osType
                                                                                          + ", osVersion = " + vendorLiveChatRoomParams.osVersion
                                                                                          + ", appVersion = " + vendorLiveChatRoomParams.appVersion
                                                                                          + ", deviceModel = " + vendorLiveChatRoomParams.deviceModel
                                                                                          + ", customerType = " + vendorLiveChatRoomParams.customerType
                                                                                          + ", email = " + vendorLiveChatRoomParams.email
                                                                                          + ", nickname = " + vendorLiveChatRoomParams.nickname
                                                                                          + ", avatar = " + vendorLiveChatRoomParams.avatar
                                                                                          + ", session_id = " + vendorLiveChatRoomParams.sessionId
        );

        // Uses the production host unless develop mode is enabled, and the UAT host otherwise;
        // this reads the flag at call time rather than the cached isDebug.
        String baseLiveServerURL = !DevelopController.isDevelopEnabled()
                ? "https://support-api.example"
                : "https://uat-support-api.example";
        // Each request builds a new Retrofit and service proxy, but all of them share the single
        // OkHttpClient and its interceptors.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseLiveServerURL);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(getHttpClient());

        Retrofit            retrofit = builder.build();
        LiveChatService livechatService = retrofit.create(LiveChatService.class);
        String              auth = bearerToken(accessToken);
        if(isDebug) {
            CPLog.verboseWithValue("LiveChatRoomHelper", "authorization=>" + auth);
            CPLog.verboseWithValue("LiveChatRoomHelper", "asiaplay terrtory=>" + RegionIdentifier.getCurrentRegion());
            if(vendorLiveChatRoomParams != null) CPLog.verboseWithValue("LiveChatRoomHelper", "vendorLiveChatRoomParams=>\n" + new Gson().toJson(vendorLiveChatRoomParams));
        }

        // The territory header and the location field both come from
        // RegionIdentifier.getCurrentRegion(). enqueue returns at once, and on Android Retrofit
        // delivers onResponse or onFailure on the main thread.
        livechatService.postChatRoomRequest(auth, RegionIdentifier.getCurrentRegion(), vendorLiveChatRoomParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // These defaults remain when the body can't be read: no url, code "0", null
                // message, not successful.
                int statusCode = response.code();
                String url = null, respCode = "0", msg = null;
                boolean isSuccess = false;
                // isSuccessful means an HTTP status from 200 to 299; any other status goes to the
                // error branch.
                if(response.isSuccessful()) {
                    ResponseBody resultBody = response.body();
                    if(resultBody != null) {
                        // try-with-resources closes the body even when parsing throws; string()
                        // consumes the body, so it can be read only once.
                        try(ResponseBody body = resultBody) {
                            String resultTxt = resultBody.string();
                            JSONObject obj = new JSONObject(resultTxt);
                            // optJSONObject and optString don't throw on missing keys. A missing
                            // data object leaves url null, while a data object without url yields
                            // an empty string.
                            JSONObject data = obj.optJSONObject("data");
                            if(data != null) {
                                url = data.optString("url");
                            }

                            // Once parsing reaches here, code and message replace the defaults; a
                            // missing key gives an empty string, so respCode becomes "" rather
                            // than "0".
                            respCode = obj.optString("code");
                            msg = obj.optString("message");
                        } catch (Exception e) {
                            // Malformed JSON lands here with url still null, so the response is
                            // reported as failed.
                            e.printStackTrace();
                        }
                    }
                    // Success depends only on finding a data object, not on the code value. For
                    // example, {"code":"9","data":{"url":"u"}} still reports created, with
                    // respCode "9".
                    isSuccess = url != null;
                } else {
                    // The error body is parsed the same way to recover code and message for
                    // onRoomCreationFailed. A null error body throws inside the try, and the empty
                    // catch keeps the defaults.
                    ResponseBody resultBody = response.errorBody();
                    try(ResponseBody body = resultBody) {
                        String resultTxt = resultBody.string();
                        JSONObject obj = new JSONObject(resultTxt);
                        JSONObject data = obj.optJSONObject("data");
                        if(data != null) {
                            url = data.optString("url");
                        }

                        respCode = obj.optString("code");
                        msg = obj.optString("message");
                    } catch (Exception e) {
                    }
                    // An error response is never reported as created, even with a data object.
                    isSuccess = false;
                }

                if(isDebug) CPLog.verboseWithValue("LiveChatRoomHelper", "createLiveChatRoom: statusCode: " + statusCode + " " + respCode + " " + msg + " " + url);
                // Each HTTP response triggers exactly one of the two callbacks, and a null
                // listener discards the result.
                if(listener != null) {
                    if(isSuccess) listener.onRoomCreated(respCode, msg, url);
                    else         listener.onRoomCreationFailed(respCode, msg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response exists, e.g. no connection or a timeout, so
                // onRoomCreationError receives the Throwable instead of a code.
                if(listener != null) listener.onRoomCreationError(t);
                if(isDebug) CPLog.verbose("createLiveChatRoom: onFailure: ");
            }
        });
    }

    /**
     * Takes the same arguments, in the same order, as requestLiveChatRoom, which it calls
     * directly.
     */
    public static void createLiveChatRoom(Context context, String accessToken, String uid, String nickname, String email, boolean isMember, OnRoomCreationResponse listener) {
        requestLiveChatRoom(context, accessToken, uid, nickname, email, isMember, listener);
    }

    // Creates a callback to receive result.
    public interface OnRoomCreationResponse {
        /**
         * onRoomCreationFailed gets code "0" and a null message when nothing was parsed, or empty
         * strings when the JSON lacked those keys. onRoomCreated always receives a non-null url.
         */
        void onRoomCreationFailed(String respCode, String msg);
        void onRoomCreated(String respCode, String msg, String url);
        void onRoomCreationError(Throwable exception);
    }
}
