/*
 * Wraps the profile, payment and member-get-member web services, turning each asynchronous
 * Retrofit call into a value posted on a LiveData the caller supplies. Each require method queues
 * one request through CompatibleApiResponseCallback, which splits the outcome into onSuccess and
 * onError. Success posts the payload as received. Errors are logged with status code, error body,
 * message and throwable before a fallback value is posted. requireMeProfile also writes its result
 * into the shared ProfileCache singleton, the same instance that
 * HomeConfigRepository.getMembershipTier reads.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.MemberGetMemberService;
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.apiservice.UserPartnerService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.MGMPromotionCode;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.model.Order;
import com.zentevia.asiaplay.cloud.model.Preference;
import com.zentevia.asiaplay.cloud.model.TicketInfo;
import com.zentevia.asiaplay.tv.model.ParentalControlConfig;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ParentalControlHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Each require method starts an asynchronous call and returns the same LiveData it was given; the
 * value arrives later through postValue().
 */
public class ProfileRepository {

    public static final String logTag = ProfileRepository.class.getSimpleName();

    /**
     * These two service proxies are created when the repository is constructed and reused for
     * every request made through it.
     */
    public ProfileInfoApiService profileInfoApiService = ServiceGenerator.createService(ProfileInfoApiService.class);
    public PaymentApiService paymentApiService = ServiceGenerator.createService(PaymentApiService.class);
    public MemberGetMemberService memberGetMemberService;

    public ProfileRepository() {
        // The member-get-member service is assigned here rather than at its declaration;
        // requireMGMRewardTicketList depends on it being set by this constructor.
        memberGetMemberService = ServiceGenerator.createService(MemberGetMemberService.class);
        UserPartnerService userPartnerService = ServiceGenerator.createService(UserPartnerService.class);
    }

    public MutableLiveData<List<Order>> requireCurrentOrderList(final MutableLiveData<List<Order>> liveData) {

        paymentApiService.getMyCurrentOrder().enqueue(new CompatibleApiResponseCallback<List<Order>>() {

            @Override
            public void onSuccess(List<Order> orderList) {
                CPLog.debugWithValue(logTag, "requireCurrentOrderList onSuccess");
                // The list is posted as received, so a null payload reaches observers as null, the
                // same value onError posts; only the log tells the two apart.
                liveData.postValue(orderList);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "requireCurrentOrderList Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                // Any error posts null; the status code and error details are kept only in the
                // log.
                liveData.postValue(null);
            }
        });

        return liveData;
    }

    public MutableLiveData<List<TicketInfo>> requireSingleRentalTicketList(final MutableLiveData<List<TicketInfo>> liveData) {

        paymentApiService.getMyHotPickTicketDetails().enqueue(new CompatibleApiResponseCallback<List<TicketInfo>>() {

            @Override
            public void onSuccess(List<TicketInfo> ticketList) {
                CPLog.debugWithValue(logTag, "requireSingleRentalTicketList onSuccess");
                // Posted unchanged, so an empty list means the server returned no tickets, while
                // null means either an error or a null payload.
                liveData.postValue(ticketList);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "requireSingleRentalTicketList Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                liveData.postValue(null);
            }
        });
        return liveData;
    }

    public MutableLiveData<Me> requireMeProfile(final MutableLiveData<Me> liveData) {
        profileInfoApiService.getMe().enqueue(new CompatibleApiResponseCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                CPLog.debugWithValue(logTag, "requireMeProfile onSuccess");
                // The cache is updated only for a non-null profile and before postValue, so an
                // observer reacting to the new value already finds it in ProfileCache. A null
                // result leaves the cached profile untouched but still posts null.
                if (me != null) {
                    ProfileCache.getInstance().updateMe(me);
                }

                liveData.postValue(me);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "requireMeProfile Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                liveData.postValue(null);
            }
        });

        return liveData;
    }

    public MutableLiveData<ParentalControlConfig> requireParentalControl(final MutableLiveData<ParentalControlConfig> liveData) {
        profileInfoApiService.getParentalControlPin().enqueue(new CompatibleApiResponseCallback<List<Preference>>() {
            @Override
            public void onSuccess(List<Preference> preferenceList) {
                CPLog.debugWithValue(logTag, "requireParentalControl::getParentalControlPin onSuccess");
                // Parsing the preference list is left entirely to ParentalControlHelper, and
                // whatever it returns is posted as it is.
                ParentalControlConfig parentalControlConfig = ParentalControlHelper.parseParentalConfig(preferenceList);
                liveData.postValue(parentalControlConfig);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "requireParentalControl::getParentalControlPin Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                // Unlike the other require methods, an error posts a new non-null config that
                // carries the server's error string. Observers therefore detect failure by
                // checking errorMessage, not by testing for null.
                ParentalControlConfig errorConfig = new ParentalControlConfig();
                errorConfig.errorMessage = errorString;
                liveData.postValue(errorConfig);
            }
        });
        return liveData;
    }

    public MutableLiveData<List<MGMPromotionCode>> requireMGMRewardTicketList(final MutableLiveData<List<MGMPromotionCode>> liveData) {
        // This call depends on memberGetMemberService, which only the constructor assigns.
        memberGetMemberService.getMGMRewardPromoCodes().enqueue(new CompatibleApiResponseCallback<List<MGMPromotionCode>>() {
            @Override
            public void onSuccess(List<MGMPromotionCode> mgmPromoCodes) {
                CPLog.debugWithValue(logTag, "requireMGMRewardTicketList onSuccess");
                // Promo codes are posted as received; errors post null.
                liveData.postValue(mgmPromoCodes);
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorString, Throwable throwable) {
                CPLog.debugWithValue(logTag, "requireMGMRewardTicketList Failed., statusCode: " + statusCode
                        + ", error: " + (errorResponse == null ? null : errorResponse.toString())
                        + ", errorMessage: " + errorString
                        + ", Throwable: " + (throwable == null ? null : throwable.getMessage()));
                liveData.postValue(null);
            }
        });
        return liveData;
    }

}
