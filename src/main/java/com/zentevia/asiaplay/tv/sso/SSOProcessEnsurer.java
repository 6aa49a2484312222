/*
 * Runs the post-sign-in checks and then sends the user to the main screen. ensureSingleSignOn
 * checks the preference questions, recognizes the device, optionally saves the question
 * preference, and then calls back. ensureSingleSignOnAndDispatch wraps that in a loading dialog
 * and launches the main frame when it finishes.
 */
package com.zentevia.asiaplay.tv.sso;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.ProfilePreferenceHelper;

public class SSOProcessEnsurer {

    /**
     * Checks the preference questions and the device, then notifies the callback.
     */
    public static void ensureSingleSignOn(final Activity activity, final ISingleSignOnEnsurerCallback ensurerCallback) {
        ProfilePreferenceHelper.checkQuestionPreference(new ProfilePreferenceHelper.IPreferenceQuestionCheckedListener() {
            @Override
            public void onChecked(final boolean isPreferQuestionNoNeededAnswer) {
                // Device recognition runs on every check, before either branch.
                DeviceRecognizer.recognizeDevice(activity);
                if(isPreferQuestionNoNeededAnswer) {
                    ProfilePreferenceHelper.saveQuestionPreference(true,
                            true,
                            new ProfilePreferenceHelper.IPreferenceCompletedListener() {
                        @Override
                        public void onCompleted(boolean isSuccess) {
                            if(ensurerCallback != null)
                                ensurerCallback.onSingleSignOnEnsured();
                        }
                    });
                } else {
                    if(ensurerCallback != null)
                        ensurerCallback.onSingleSignOnEnsured();
                }
            }
        });
    }

    public static void ensureSingleSignOnAndDispatch(final FragmentActivity activity) {
        // The dialog is shown before the check starts and dismissed in the callback.
        PCManLoadingDialog.getInstance().showDialog(activity.getSupportFragmentManager());
        SSOProcessEnsurer.ensureSingleSignOn(activity, new SSOProcessEnsurer.ISingleSignOnEnsurerCallback() {
            @Override
            public void onSingleSignOnEnsured() {
                PCManLoadingDialog.getInstance().dismissDialog();
                // If the original activity is no longer alive by the time the check finishes, the
                // application's current activity launches the main frame instead.
                if (CommonUtils.isActivityAlive(activity)) {
                    DispatcherActivity.launchMainFrameWithRefresh(activity, null, true);
                } else {
                    DispatcherActivity.launchMainFrameWithRefresh(CPApplication.getInstance().getCurrentActivity(), null, true);
                }
            }
        });
    }

    public interface ISingleSignOnEnsurerCallback {
        void onSingleSignOnEnsured();
    }
}
