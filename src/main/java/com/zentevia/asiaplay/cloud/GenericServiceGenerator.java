/*
 * Builds Retrofit service proxies for hosts given as a base URL, keeping one Retrofit per URL
 * string in a static map so repeated calls for the same host reuse one OkHttpClient. createService
 * is synchronized on the class, which guards lookups and inserts into that map.
 */
package com.zentevia.asiaplay.cloud;

import com.zentevia.asiaplay.cloud.utils.AutoValueUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for hosts outside the app's backend (config files, web CMS, Telkom): no
 * authorization or ASIAPLAY-* headers are added.
 */
public class GenericServiceGenerator {

    public static final Map<String, Retrofit> retrofits = new HashMap<>();

    /**
     * One client per base URL, for example "https://config.example". Retrofit needs a base URL that
     * ends in "/", so a missing one is added.
     */
    public static synchronized <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        // On a miss the client is a plain OkHttpClient with its default timeouts and no
        // interceptors, using the shared AutoValueUtils gson for JSON.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(AutoValueUtils.gson))
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // A fresh proxy is made on every call; only the Retrofit and its client are shared.
        return retrofit.create(serviceClass);
    }
}
