/*
 * Fills its content area with a single sign-in bundle promotion fragment, reading no intent extras
 * and starting no request of its own.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.AdFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.promotion.NewSignInBundlePromotionFragment;

/**
 * Uses the composed background of its layout. No background picture is loaded from the network.
 */
public class ComposedBackgroundBundlePromotionActivity extends AdFragmentActivity {

    @Override
    public void initData() {
        // Shown without arguments.
        Fragment promotionReminderFragment = new NewSignInBundlePromotionFragment();
        showFragment(promotionReminderFragment);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_composed_background_bundle_promotion);
        super.setContentViewId(R.id.activity_main_content);
    }
}
