/*
 * Drives session transitions on the TV client: fetching a guest token, checking login state,
 * opening the sign-up or login screen, and logging out. logout wipes local state while keeping the
 * device id, then fetches a fresh guest token through fetchGuestToken. It posts a LogoutEvent
 * whichever way that request ends. showSignUp picks its screen by device type through
 * DeviceRecognizer.
 */
package com.zentevia.asiaplay.tv.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.GTGuestSingupActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.events.LogoutEvent;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.UserCredentialStoreHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SSOModule {

    /**
     * Outcome of a guest-token request; logout forwards both methods to its own caller.
     */
    public interface IGuestTokenListener {
        void onGuestTokenReceived();
        void onGuestTokenFailed(int statusCode, Throwable throwable);
    }

    /**
     * Requests a token with the client_credentials grant. onGuestTokenReceived is called even when
     * the result is null, and in that case nothing is saved.
     */
    public static void fetchGuestToken(final Activity activity, final IGuestTokenListener guestTokenListener) {
        ServiceGenerator.getTokenApiService().getGuestToken("client_credentials").enqueue(new CompatibleCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken result) {
                CPLog.verbose("GetToken: " + result);

                if(result != null)
                    RecordTool.saveAccessToken(activity, result);
                if(guestTokenListener != null)
                    guestTokenListener.onGuestTokenReceived();
            }

            @Override
            public void onError(int statusCode, JSONObject errorResponse, String errorDescription, Throwable throwable) {
                CPLog.error("GetToken Fail, statusCode = " + statusCode);

                if(guestTokenListener != null)
                    guestTokenListener.onGuestTokenFailed(statusCode, throwable);
            }
        });
    }

    /**
     * Reads login state through RecordTool using the application context, so it needs no activity.
     */
    public static boolean isLoggedIn() {
        final Context context = CPApplication.getAppContext();
        return RecordTool.isLoggedIn(context);
    }

    /**
     * A destroyed activity makes this a no-op. GT devices open the guest sign-up screen, PCMan
     * devices show a warning dialog instead of any sign-up screen, and all other devices open
     * SignUpActivity in sign-up mode.
     */
    public static void showSignUp(Activity activity) {
        if(CommonUtils.isActivityDestroyed(activity)) {
            return;
        }

        if(DeviceRecognizer.isGtDevice()) {
            final Intent i = new Intent(activity, GTGuestSingupActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the screen in the back
            // stack instead of stacking a second one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(i);
        } else if (DeviceRecognizer.isPcmanDevice()) {
            // The dialog needs a support fragment manager, so on a plain Activity this branch
            // shows nothing.
            if(activity instanceof FragmentActivity) {
                MessageDialog.getInstance().showDialog(((FragmentActivity)activity).getSupportFragmentManager(),
                        false,
                        "",
                        true,
                        activity.getResources().getString(R.string.Pcman_Text_Warn_Access_Register),
                        true,
                        "",
                        activity.getResources().getString(R.string.Pcman_Button_Text_Confirm),
                        null);
            }
        } else {
            final Intent i = new Intent(activity, SignUpActivity.class);
            // SignUpActivity is shared with startLogin, which passes "Login with" as the mode
            // extra instead.
            i.putExtra("mode", "Sign up with");
            activity.startActivity(i);
        }
    }

    public static void startLogin(Activity activity) {
        if (CommonUtils.isActivityDestroyed(activity)) {
            return;
        }
        final Intent i = new Intent(activity, SignUpActivity.class);
        i.putExtra("mode", "Login with");
        activity.startActivity(i);
    }

    /**
     * A destroyed activity returns before anything is cleared, so no part of the logout happens.
     */
    public static void logout(final Activity activity, final IGuestTokenListener guestTokenListener, boolean shouldRemoveDevice) {

        if (CommonUtils.isActivityDestroyed(activity)) {
            return;
        }

        // The device id is read before clearAll and written back afterwards, so it survives
        // logout. An empty id is not restored.
        final String deviceId = RecordTool.getUserDeviceId(activity);

        // removeDevice runs before the local records are cleared.
        if (shouldRemoveDevice) {
            DeviceRecognizer.removeDevice(activity);
        }

        UserCredentialStoreHelper.clearCredentials();
        ProfileCache.getInstance().clear();
        RecordTool.clearAll(activity);

        if (!TextUtils.isEmpty(deviceId)) {
            RecordTool.setUserDeviceId(activity, deviceId);
        }

        SSOModule.fetchGuestToken(activity, new IGuestTokenListener() {
            @Override
            public void onGuestTokenReceived() {
                if(guestTokenListener != null)
                    guestTokenListener.onGuestTokenReceived();

                // LogoutEvent is posted after the caller's listener runs, on both success and
                // failure, so subscribers learn of the logout once the guest-token request ends.
                EventBus.getDefault().post(new LogoutEvent());
            }

            @Override
            public void onGuestTokenFailed(int statusCode, Throwable throwable) {
                if(guestTokenListener != null)
                    guestTokenListener.onGuestTokenFailed(statusCode, throwable);

                EventBus.getDefault().post(new LogoutEvent());
            }
        });
    }
}
