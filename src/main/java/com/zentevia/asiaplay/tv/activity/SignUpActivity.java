/*
 * Hosts either a sign-up/login fragment or a mobile-number sign-up/login fragment, chosen from the
 * "mode" string extra, in the activity's main content container. The mode picks both the fragment
 * class and the argument key it receives, and any unrecognised mode closes the activity at once.
 * After the fragment is added, the root layout gets the open-market background.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.fragment.SignUpOrLogInFragment;
import com.zentevia.asiaplay.tv.fragment.SignUpWithMobileFragment;

public class SignUpActivity extends BaseFragmentActivity {
    /**
     * Holds one of four recognised strings; it falls back to "Sign up with" when the intent
     * carries no "mode" extra.
     */
    public String mode;

    @Override
    public void initState() {
        onInitContent();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_activity_sign_up);
    }

    @Override
    public void onInitViews() {
        // ADJUST_PAN pans the window to keep the focused input visible when the soft keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Parse Intent data from others.
        Intent intent = getIntent();
        Fragment fragment = null;
        Bundle b = new Bundle();

        if (intent.hasExtra("mode")) {
            mode = intent.getStringExtra("mode");
        } else {
            mode = "Sign up with";
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (TextUtils.equals(mode, "Sign up with")
                || TextUtils.equals(mode, "Login with")) {
            // The two plain modes reach their fragment under the key "with mode", while the mobile
            // modes below use "mode_mobile", so each fragment reads its own key.
            b.putString("with mode", mode);
            fragment = new SignUpOrLogInFragment();
        } else if (TextUtils.equals(mode, "Sign up with mobile")
                || TextUtils.equals(mode, "Login with mobile")) {
            b.putString("mode_mobile", mode);
            fragment = new SignUpWithMobileFragment();
        } else {
            // Any other mode, for example "Sign up with email", ends the activity; the return
            // leaves the begun transaction uncommitted.
            finish();
            return;
        }

        fragment.setArguments(b);
        transaction.add(R.id.activity_main_content, fragment);
        transaction.commit();

        setBackgroundStyle(2);
    }

    // style 2 shows the open-market background, any other value the default one
    public void setBackgroundStyle(int style) {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.activity_sign_up_root);
        // If the layout has no root view with this id, the background is left unchanged.
        if(rootLayout == null) {
            return;
        }
        if(style == 2) {
            rootLayout.setBackgroundResource(R.mipmap.sign_up_background_open_market);
        } else {
            rootLayout.setBackgroundResource(R.mipmap.sign_up_background_the_revenant);
        }
    }
}
