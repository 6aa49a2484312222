package com.zentevia.asiaplay.tv.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zentevia.asiaplay.cloud.GenericServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.ConfigService;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.configmodel.PromotionConfig;
import com.zentevia.asiaplay.cloud.model.configmodel.PromotionConfigs;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.exception.ConfigNotAvailableException;
import com.zentevia.asiaplay.tv.interfaces.IJsonConfigDownloadListener;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenericConfigUtils {
    public static final String TAG = GenericConfigUtils.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    public static void download(@Nullable final IJsonConfigDownloadListener downloadListener) {
        CPLog.debugWithValue(TAG, "Download PromotionConfigs.");
        // Default 0 means never downloaded, so the first call always goes to the network.
        Long refreshTime = Hawk.get("KEY_PROMOTION_CONFIG_REFRESH_TIME", 0L);
        long current = System.currentTimeMillis();
        // 12 hours in milliseconds: 3,600,000 × 12 = 43,200,000.
        long nextRefreshTime12Hrs = 3600000l * 12;
        // Within the 12-hour window the listener gets onError(-1, null), the same code
        // used for network failure but with no exception.
        if (refreshTime > 0 && (current - refreshTime < nextRefreshTime12Hrs)) {
            CPLog.debugWithValue(TAG, "PromotionConfig already downloaded over the last 12 hours.");
            if (downloadListener != null) {
                downloadListener.onError(-1, null);
            }
            return;
        }

        ConfigService service = GenericServiceGenerator.createService(ConfigService.class, "https://updates.example");
        // Production builds use the production file; every other environment uses the UAT file.
        Call<ApiResponse<PromotionConfigs>> cfgCall = DevelopController.isProdEnvironment() ? service.downloadPromotionConfigFile() : service.downloadPromotionConfigFileFromUAT();
        cfgCall.enqueue(new Callback<ApiResponse<PromotionConfigs>>() {
            @Override
            public void onResponse(Call<ApiResponse<PromotionConfigs>> call, Response<ApiResponse<PromotionConfigs>> response) {
                CPLog.debugWithValue(TAG, "Download PromotionConfigs Success.");
                if (response.isSuccessful()) {
                    ApiResponse<PromotionConfigs> body = response.body();
                    if (body != null && body.data != null) {
                        try {
                            // The refresh time is written after the config, so a failed write of
                            // the config leaves the old timestamp and allows a retry.
                            Hawk.put("KEY_PROMOTION_CONFIG", body.data);
                            Hawk.put("KEY_PROMOTION_CONFIG_REFRESH_TIME", System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success is reported even if the cache write threw.
                        if (downloadListener != null) {
                            downloadListener.onSuccess();
                        }
                    } else {
                        if (downloadListener != null) {
                            // A successful response with no body or no data is reported with a
                            // ConfigNotAvailableException.
                            downloadListener.onError(response.code(), new ConfigNotAvailableException());
                        }
                    }
                } else if (downloadListener != null) {
                    downloadListener.onError(response.code(), null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PromotionConfigs>> call, Throwable t) {
                CPLog.debugWithValue(TAG, "Download PromotionConfigs failed.");
                if (downloadListener != null) {
                    downloadListener.onError(-1, new Exception(t));
                }
            }
        });
    }

    /**
     * Returns the plans of the first config whose group equals the cached device group; returns
     * null when nothing is cached, there is no match, or reading fails.
     */
    @Nullable
    public static List<String> getHardBundlePlans() {
        try {
            PromotionConfigs promotionConfigs = Hawk.get("KEY_PROMOTION_CONFIG", null);

            if (promotionConfigs != null) {
                String group = DeviceRecognizer.getCachedGroup();
                for (PromotionConfig config : promotionConfigs.promotionConfigs) {
                    if (TextUtils.equals(config.group, group)) {
                        return config.hardBundlePromotionPlans;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
