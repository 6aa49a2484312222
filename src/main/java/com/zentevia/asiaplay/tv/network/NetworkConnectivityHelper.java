/*
 * Answers whether a network is connected, either at once or by polling until a deadline, and asks
 * the geo service for the public IP asynchronously.
 */
package com.zentevia.asiaplay.tv.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.GeoInfo;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.interfaces.OnGetResourceListener;

import org.json.JSONObject;

/**
 * Network state checks.
 */
public class NetworkConnectivityHelper {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) CPApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as
        // disconnected.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Waits up to timeoutMs for a connected network, checking every 500 ms.
     */
    public static boolean isNetworkAvailable(long timeoutMs) {
        // Uses uptime, which does not jump when the wall clock is changed, and sleeps on the
        // calling thread. For example, a timeout of 1200 ms checks at about 0, 500, 1000 and 1500
        // ms and returns false after the last check, while a timeout of 0 checks once.
        long deadline = SystemClock.uptimeMillis() + timeoutMs;
        while (!isNetworkConnected()) {
            if (SystemClock.uptimeMillis() >= deadline) {
                return false;
            }
            SystemClock.sleep(500);
        }
        return true;
    }

    /**
     * The device's public IP as the geo service sees it.
     */
    public static void getExternalIPAddress(final OnGetResourceListener<String> listener) {
        // The answer arrives later through the listener, not as a return value.
        ServiceGenerator.getGeoService().getGeo().enqueue(new CompatibleApiResponseCallback<GeoInfo>() {
            @Override
            public void onSuccess(GeoInfo result) {
                if (result != null && result.publicIp != null && !result.publicIp.isEmpty()) {
                    listener.onResult(result.publicIp);
                } else {
                    // A missing result or blank IP is reported as an error, so onResult only ever
                    // receives a non-empty IP.
                    listener.onError("ERROR_GET_EMPTY_RESOURCE");
                }
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorMessage, Throwable throwable) {
                // Only the message is passed on; the status code, error body and throwable are
                // dropped.
                listener.onError(errorMessage);
            }
        });
    }
}
