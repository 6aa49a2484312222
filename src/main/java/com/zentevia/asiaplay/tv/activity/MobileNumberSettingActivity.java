/*
 * Runs a three-step flow in one content frame, where each step is a fragment that calls back into
 * this activity to move on. The number step leads to showVerifyPasswordFragment, which passes the
 * number and the new password as arguments, and that step leads to showCompletionFragment. The
 * flow ends either with setCancelledResult or with returnToDispatcher, which reports success and
 * reopens the main frame.
 */
package com.zentevia.asiaplay.tv.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.fragment.MobileNumberCompletionFragment;
import com.zentevia.asiaplay.tv.fragment.MobileNumberSettingFragment;
import com.zentevia.asiaplay.tv.fragment.MobileNumberVerifyPasswordFragment;

/**
 * Binds a mobile number to the IndiHome account in three steps: the number, its password, then
 * the completion page. Each step replaces the previous one in the content frame.
 */
public class MobileNumberSettingActivity extends BaseFragmentActivity {

    @Override
    public void onInitViews() {
        // The flow always starts at the number step.
        showStep(new MobileNumberSettingFragment());
    }

    /**
     * Replace rather than add, so only the current step is in the frame. Allowing state loss keeps
     * a late call from throwing after the activity saved its state, but then that step is not
     * restored.
     */
    public final void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_main_content, fragment)
                .commitAllowingStateLoss();
    }

    public void showVerifyPasswordFragment(String mobileNumber, String newPassword) {
        Bundle args = new Bundle();
        // The next fragment gets the values under these exact keys, so whatever reads them must
        // use the same strings.
        args.putString("extra mobile number", mobileNumber);
        args.putString("extra new password", newPassword);
        Fragment fragment = new MobileNumberVerifyPasswordFragment();
        fragment.setArguments(args);
        showStep(fragment);
    }

    public void showCompletionFragment() {
        showStep(new MobileNumberCompletionFragment());
    }

    public void setCancelledResult() {
        setResult(RESULT_CANCELED);
    }

    /**
     * Like GTPaymentActivity, the account change is picked up by reopening the main frame with a
     * refresh.
     */
    public void returnToDispatcher() {
        // The result is set before finish so the caller receives OK.
        setResult(RESULT_OK);
        DispatcherActivity.launchMainFrameWithRefresh(this, null, true);
        finish();
    }
}
