/*
 * Fetches the home tab configuration from the web CMS for the current membership tier and region,
 * and posts the first entry to a LiveData the caller supplies. requireHomeListConfig gets both
 * query values from the two static helpers on the calling thread, queues the request and returns
 * the same LiveData at once. The config arrives later through postValue; a failure or an empty
 * reply posts null instead.
 */
package com.zentevia.asiaplay.tv.repository;

import androidx.lifecycle.MutableLiveData;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.WebCMSService;
import com.zentevia.asiaplay.cloud.model.HomeListConfig;
import com.zentevia.asiaplay.cloud.model.TabManagerResponse;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeConfigRepository {

    public final String logTag = HomeConfigRepository.class.getSimpleName();

    public WebCMSService webCmsService = ServiceGenerator.createService(WebCMSService.class);

    public MutableLiveData<HomeListConfig> requireHomeListConfig(
            final MutableLiveData<HomeListConfig> liveData) {
        // Tier and region are read once here, before the request is queued, so a login or region
        // change while the call runs does not affect it.
        final String membershipTier = getMembershipTier();
        final String regionCode = getRegionCode();
        webCmsService.getTabManagerList(membershipTier, regionCode).enqueue(new Callback<TabManagerResponse>() {
            @Override
            public void onResponse(Call<TabManagerResponse> call, Response<TabManagerResponse> response) {
                CPLog.debugWithValue(logTag, "requireHomeListConfig onSuccess");

                // Retrofit gives a null body for non-2xx replies, so HTTP errors also end up
                // posting null here.
                if (response == null || response.body() == null) {
                    liveData.postValue(null);
                    return;
                }

                final TabManagerResponse tabManagerResponse = response.body();
                if (tabManagerResponse.data == null || tabManagerResponse.data.size() <= 0) {
                    liveData.postValue(null);
                    return;
                }

                // Only the first config is used; any further entries in data are ignored.
                final HomeListConfig config = tabManagerResponse.data.get(0);
                liveData.postValue(config);
            }

            @Override
            public void onFailure(Call<TabManagerResponse> call, Throwable throwable) {
                CPLog.debugWithValue(logTag, "requireHomeListConfig onFailure");
                liveData.postValue(null);
            }
        });
        return liveData;
    }

    public static String getMembershipTier() {
        // The checks run in order and the first match wins. A logged-out user gets "default"
        // whatever ProfileCache holds, and only a logged-in profile that is neither free nor trial
        // falls through to "basic".
        if (!SSOModule.isLoggedIn()) {
            return "default";
        } else if (ProfileCache.getInstance().isFree()) {
            return "vip";
        } else if (ProfileCache.getInstance().isTrial()) {
            return "premium";
        } else {
            return "basic";
        }
    }

    public static String getRegionCode() {
        if (RegionIdentifier.isTaiwan()) {
            return "TW";
        }

        if (RegionIdentifier.isSingapore()) {
            return "SG";
        }

        if (RegionIdentifier.isIndonesia()) {
            return "ID";
        }
        // When no region check matches, the result is "TW", the same value Taiwan gets.
        return "TW";
    }
}
