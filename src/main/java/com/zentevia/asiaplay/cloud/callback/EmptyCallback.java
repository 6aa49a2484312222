/*
 * A callback for calls that return no body; it ignores each result and only logs the outcome.
 */
package com.zentevia.asiaplay.cloud.callback;

import android.util.Log;

import com.zentevia.asiaplay.cloud.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyCallback implements Callback<Void> {
    public static EmptyCallback SELF;

    /**
     * Lazily creates one shared instance on first use and returns it on every later call.
     */
    public static EmptyCallback getInstance() {
        if (SELF == null) SELF = new EmptyCallback();
        return SELF;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Logging happens only while ServiceGenerator reports guest mode; otherwise both methods
        // do nothing.
        if (ServiceGenerator.isGuestMode())
            Log.d("CPLog API_TAG", "EmptyCallback onResponse " + call.toString() + " " + response.isSuccessful());
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        if (ServiceGenerator.isGuestMode())
            Log.d("CPLog API_TAG", "EmptyCallback exception " + call.toString(), t);
    }

}
