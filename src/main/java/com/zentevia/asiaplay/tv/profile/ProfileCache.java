/*
 * Holds one in-memory Me profile for the app, refreshed from the profile API either on a
 * three-thread executor (refreshCacheAsync) or through a Retrofit enqueue (fetchMeAsync). Every
 * non-null fetch result goes through storeMe, which updates cachedMe, lastUpdateTime, the Hawk
 * account keys, the recorded account id and the crash-report user. Callers read cachedMe directly
 * or through isPaid, isTrial and isFree, which delegate to ProfileAccountHelper. Old and new
 * snapshots are compared to set listener flags or to post EventBus events.
 */
package com.zentevia.asiaplay.tv.profile;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.utils.CrashlyticUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * High-level facade for accessing the cached {@code Me} profile. Manages asynchronous refreshes and notifies listeners.
 */
public class ProfileCache {

    // null initially
    public Me cachedMe = null;
    /**
     * Wall-clock millis of the last storeMe; 0 means nothing stored since start or since clear().
     */
    public long lastUpdateTime = 0L;

    public ExecutorService executor;

    public static ProfileCache getInstance() {
        return ProfileCacheHolder.getInstance();
    }

    private ProfileCache() {
        // Three worker threads, so up to three refreshes can run at once, each ending in its own
        // storeMe.
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * Resets memory state only; the Hawk keys and recorded account id written by storeMe stay.
     */
    public void clear() {
        cachedMe = null;
        lastUpdateTime = 0;
    }

    /**
     * Blocks on execute(), so it must run off the main thread, as refreshCacheAsync does. Network
     * errors, non-2xx responses, a null body and null data all yield null.
     */
    public final Me requestMe() {
        ProfileInfoApiService service = ServiceGenerator.createService(ProfileInfoApiService.class);
        Response<ApiResponse<Me>> response = null;
        try {
            // 使用同步方式请求，在子线程内执行这段code
            response = service.getMe().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccessful()) {
            ApiResponse<Me> responseMe = response.body();
            if (responseMe != null && responseMe.data != null) {
                return responseMe.data;
            }
        }
        return null;
    }

    public Me getMe2() {
        return getMeMaybeRefresh(false);
    }

    /**
     * 取得已儲存在app內的Me，接著視情況向server要最新的cache
     */
    public Me getMeMaybeRefresh(boolean refresh) {
        // The return value is read before the finally block runs, so a refresh started here never
        // changes what this call returns; the caller gets the old snapshot, possibly null.
        try {
            return cachedMe;
        } finally {
            if (refresh) refreshCacheAsync(true);
        }
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isPaid() {
        return ProfileAccountHelper.isPaidAccount(cachedMe);
    }

    public boolean isTrial() {
        return ProfileAccountHelper.isTrialAccount(cachedMe);
    }

    public boolean isFree() {
        return ProfileAccountHelper.isFreeAccount(cachedMe);
    }

    public static abstract class ProfileRetrieveAdapter<T> {
        public void onSuccess(T data) {}

        public abstract void onError(String t, JSONObject json, Throwable throwable);
    }

    public static abstract class MeProfileRetrieveListener extends ProfileRetrieveAdapter<Me> {

        /**
         * Callback
         *
         * @param me                 new Me profile.
         * @param isAccountIdChanged {@code true} if the account has been changed.
         * @param isTypeChanged      {@code true} if account type or status has been changed.
         */
        public void onMeRetrieved(Me me, boolean isAccountIdChanged, boolean isTypeChanged) {
            // By default forwards only the profile to onSuccess, dropping both flags; override to
            // use them.
            onSuccess(me);
        }
    }

    public void fetchMeAsync(final MeProfileRetrieveListener retrieveListener) {
        ProfileInfoApiService service = ServiceGenerator.createService(ProfileInfoApiService.class);
        service.getMe().enqueue(new CompatibleApiResponseCallback<Me>() {
            @Override
            public void onSuccess(final Me me) {
                final Me oldMe = cachedMe;
                if (me != null) {
                    // Compared before storeMe, because storeMe overwrites the recorded account id
                    // with me.accountId.
                    boolean isAccountChanged = !TextUtils.equals(RecordTool.getUserAccountId(CPApplication.getAppContext()), me.accountId);
                    storeMe(me);
                    // oldMe was captured before storeMe, so this compares the previous snapshot
                    // with the new one rather than me with itself.
                    boolean isTypeChanged = ProfileAccountHelper.hasAccountChanged(oldMe, me);

                    if (retrieveListener != null) {
                        retrieveListener.onMeRetrieved(me, isAccountChanged, isTypeChanged);
                    }
                } else if (retrieveListener != null) {
                    // A success without a profile is reported as an error with no JSON and no
                    // throwable.
                    retrieveListener.onError("MeCache", null, null);
                }
            }

            @Override
            public void onError(int statusCode, JSONObject json, String errorMsg, Throwable t) {
                if (retrieveListener != null) {
                    retrieveListener.onError("MeCache", json, t);
                }
            }
        });
    }

    /**
     * Null is ignored, so the cache never goes back to empty through this path. The Hawk write is
     * skipped when Hawk.isBuilt() is false, but the memory copy, account id and crash profile are still
     * updated.
     */
    public final void storeMe(Me me) {
        if (me == null) {
            return;
        }

        cachedMe = me;
        lastUpdateTime = System.currentTimeMillis();

        if (Hawk.isBuilt()) {
            Hawk.put("KEY_ACCOUNT_TYPE", me.accountType);
            Hawk.put("KEY_ACCOUNT_STATUS", me.accountStatus);
        }

        // This id is what fetchMeAsync compares against on the next fetch.
        RecordTool.setUserAccountId(CPApplication.getInstance().getApplicationContext(), me.accountId);

        CrashlyticUtils.setUserIdentifier(me);
    }

    public void updateMe(Me me) {
        updateMeAndNotify(me, false);
    }

    /**
     * A null me stores nothing; with notify set, notifyAccountChange(oldMe, null) then posts no
     * event.
     */
    public void updateMeAndNotify(Me me, boolean notify) {
        final Me oldMe = cachedMe;
        if (me != null) {
            storeMe(me);
        }
        if (notify) {
            ProfileAccountHelper.notifyAccountChange(oldMe, me);
        }
    }

    /**
     * synchronized covers only handing the task to the executor; the fetch itself runs later on a
     * worker thread.
     */
    public synchronized void refreshCacheAsync(final boolean notify) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Snapshot taken inside the task, so it reflects whatever cachedMe holds when the
                // worker starts, not when the refresh was requested.
                final Me oldMe = cachedMe;
                Me newMe = requestMe();
                if (newMe != null) {
                    storeMe(newMe);
                }
                if (notify) {
                    ProfileAccountHelper.notifyAccountChange(oldMe, newMe);
                }
            }
        });
    }

    public static class ProfileCacheHolder {
        /**
         * Created when the holder class is initialized, which the JVM does once and thread-safely.
         */
        public static ProfileCache instance = new ProfileCache();

        public static ProfileCache getInstance() {
            return instance;
        }
    }

}
