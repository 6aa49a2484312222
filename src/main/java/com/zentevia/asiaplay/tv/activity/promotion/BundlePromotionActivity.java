/*
 * Chooses a bundle promotion reminder fragment from the mode extra of the launching intent, then
 * fills a background image and a title behind it. The soft bundle mode reads the new release list.
 * The two hard bundle modes pass the mode and plan id to the fragment and observe the home config,
 * preferring the first "mostpopular" list of an SVOD tab over a single new release. Both paths
 * wrap the first program of the reply and hand it to loadKeyVisual, which starts a Glide load into
 * backgroundView with a fallback URL; the caller then sets titleView. Any other mode, or a missing
 * one, finishes the activity at once.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.configmodel.HomeListSectionInfo;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model.HomeListConfig;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.AdFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.promotion.HardBundlePromotionReminderFragment;
import com.zentevia.asiaplay.tv.fragment.promotion.SoftBundlePromotionReminderFragment;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.WebCMS;
import com.zentevia.asiaplay.tv.viewmodel.HomeConfigViewModel;

import org.json.JSONObject;

import retrofit2.Call;

public class BundlePromotionActivity extends AdFragmentActivity {
    public static final String TAG = BundlePromotionActivity.class.getSimpleName();

    /**
     * Looked up in initViews and written later by the list reply callbacks.
     */
    public TextView titleView;
    public ImageView backgroundView;
    /**
     * Created on the first call of loadHomeConfigBackground; ViewModelProviders hands back the
     * same instance for this activity on later lookups.
     */
    public HomeConfigViewModel homeConfigViewModel;
    @Override
    public void initData() {
        Intent intent = getIntent();
        // Only the hard bundle branches attach these arguments; the soft bundle fragment is shown
        // without them.
        final Bundle args = new Bundle();
        // Stays null when the extra is absent, so no TextUtils.equals below matches and the
        // activity finishes.
        String promotionMode = null;
        if (intent.hasExtra("EXTRA_BUNDLE_PROMOTION_MODE")) {
            promotionMode = intent.getStringExtra("EXTRA_BUNDLE_PROMOTION_MODE");
            args.putString("EXTRA_BUNDLE_PROMOTION_MODE", promotionMode);
        }

        if (intent.hasExtra("EXTRA_BUNDLE_PROMOTION_PLAN_ID")) {
            String planId = intent.getStringExtra("EXTRA_BUNDLE_PROMOTION_PLAN_ID");
            args.putString("EXTRA_BUNDLE_PROMOTION_PLAN_ID", planId);
        }

        if (TextUtils.equals("BUNDLE_PROMOTION_XL_SOFT_BUNDLE", promotionMode)) {
            Fragment promotionReminderFragment = new SoftBundlePromotionReminderFragment();
            showFragment(promotionReminderFragment);
            loadNewReleaseBackground();
        } else if (TextUtils.equals("BUNDLE_PROMOTION_FIRSTMEDIA_HARD_BUNDLE", promotionMode)) {
            Fragment promotionReminderFragment = new HardBundlePromotionReminderFragment();
            promotionReminderFragment.setArguments(args);
            showFragment(promotionReminderFragment);
            loadHomeConfigBackground();
        } else if (TextUtils.equals("BUNDLE_PROMOTION_INDIHOME_HARD_BUNDLE", promotionMode)) {
            Fragment promotionReminderFragment = new HardBundlePromotionReminderFragment();
            promotionReminderFragment.setArguments(args);
            showFragment(promotionReminderFragment);
            loadHomeConfigBackground();
        } else {
            // Unknown or missing mode: nothing is shown and no background request is started.
            finish();
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_fragment_bundle_promotion);
        super.setContentViewId(R.id.activity_main_content);

        backgroundView = findViewById(R.id.activity_fragment_ad_background);
        titleView = findViewById(R.id.activity_fragment_ad_background_title);
    }

    public final void loadNewReleaseBackground() {
        ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);
        // Only element 0 of the reply is used, although this call passes 5 where the other list
        // calls pass 1.
        Call<ApiResponse<ProgramListResponse>> apiCall = programApiService.getNewReleaseProgramList(0, 5);
        apiCall.enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
            @Override
            public void onError(int errorCode, JSONObject errorBody, String message, Throwable t) {
                // Failure is only logged, so the background and title keep whatever the layout
                // gives them.
                CPLog.debugWithValue(TAG, "configAdPromotionBackground: getNewReleaseProgramList failed. " + message);
            }

            @Override
            public void onSuccess(ProgramListResponse response) {
                if (response == null)
                    return;
                if (response.programs != null && response.programs.size() > 0) {
                    Program program = response.programs.get(0);
                    ProgramWrap programWrap;
                    // loadKeyVisual returns the wrap it was given before its image arrives, so the
                    // title appears at once; true makes it try the WebCMS season visual first.
                    programWrap = loadKeyVisual(programWrap = ProgramModelUtils.wrapProgram(program), true);
                    titleView.setText(programWrap.title);
                }
            }
        });
    }

    public void loadHomeConfigBackground() {
        if (homeConfigViewModel == null) {
            homeConfigViewModel = ViewModelProviders.of(this).get(HomeConfigViewModel.class);
        }
        // The observer fires for each new config value while the activity is active, and each time
        // it builds and enqueues a fresh list call, so the background can be replaced more than
        // once.
        homeConfigViewModel.getHomeConfig().observe(this, new Observer<HomeListConfig>() {
            @Override
            public void onChanged(HomeListConfig homeListConfig) {
                // A null config starts no request; the background waits for a later non-null
                // value.
                if (homeListConfig == null) {
                    return;
                }
                ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);
                // Default request for one new release, replaced below when a most popular list is
                // found.
                Call<ApiResponse<ProgramListResponse>> apiCall = programApiService.getNewReleaseProgramList(0, 1);

                // Prefer the first "mostpopular" list of the SVOD tab, otherwise keep the new release list
                boolean isNewRelease = true;
                boolean bMostPopularValid = false;
                // Example: tabs [HOME, SVOD], where SVOD has lists keyed "banner" and
                // "svod_mostpopular", picks the path of the second list; tabs of other types and
                // lists with a null key are skipped.
                if (homeListConfig.tabs != null) {
                    for (HomeListConfig.HomeListTabInfo homeListTabInfo : homeListConfig.tabs) {
                        if (TextUtils.equals(homeListTabInfo.tabType, "SVOD")) {
                            if (homeListTabInfo.lists != null) {
                                for (HomeListSectionInfo listTileInfo : homeListTabInfo.lists) {
                                    if (listTileInfo.key != null && listTileInfo.key.contains("mostpopular")) {
                                        apiCall = programApiService.getHomeProgramListByEndPoint(listTileInfo.path, 0, 1);
                                        isNewRelease = false;
                                        bMostPopularValid = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // The inner break only leaves the list loop; this check also ends the tab
                        // loop, so the first match across all tabs wins.
                        if (bMostPopularValid) {
                            break;
                        }
                    }
                }

                // Copied to a final local so the anonymous callback can read it.
                final boolean finalIsNewRelease = isNewRelease;
                apiCall.enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
                    @Override
                    public void onSuccess(ProgramListResponse response) {
                        if (response == null)
                            return;
                        if (response.programs != null && response.programs.size() > 0) {
                            Program program = response.programs.get(0);
                            ProgramWrap programWrap;
                            // false, for a most popular list, makes loadKeyVisual load the wrap's
                            // own key visual URL rather than the WebCMS season visual.
                            programWrap = loadKeyVisual(programWrap = ProgramModelUtils.wrapProgram(program), finalIsNewRelease);
                            titleView.setText(programWrap.title);
                        }

                    }

                    // Failure here is dropped without logging, and the views keep their layout
                    // state.
                    @Override
                    public void onError(int errorCode, JSONObject errorBody, String message, Throwable t) {
                        // do nothing here
                    }
                });
            }
        });
    }

    /**
     * Starts an asynchronous background load and returns the same wrap at once, before the image
     * arrives; on a destroyed activity it starts none. For new releases the season code visual
     * from WebCMS is tried first; otherwise the wrap's own key visual URL is used.
     */
    public final ProgramWrap loadKeyVisual(final ProgramWrap programWrap, boolean isNewRelease) {
        // A list reply that arrives after the user left finds the activity destroyed, where the
        // image library refuses to start a load.
        if (isDestroyed()) return programWrap;
        // The season program may be null, in which case a null season code is passed to WebCMS.
        Program p = ProgramModelUtils.getSeasonProgram(programWrap.program);
        String seasonCode = p == null ? null : p.seasonCode;
        String keyVisualUrl = WebCMS.getVisualImageUrl(BundlePromotionActivity.this, seasonCode);
        final String keyVisualImageUrl = programWrap.keyVisualImageUrl;
        CPLog.verboseWithValue(BundlePromotionActivity.TAG, "configAdPromotionBackground: keyVisualUrl: " + keyVisualUrl);
        // With isNewRelease false, the primary URL and the fallback below are the same
        // keyVisualImageUrl.
        String url = isNewRelease ? keyVisualUrl : keyVisualImageUrl;

        BitmapTypeRequest<String> glideRequestBuilder = Glide.with(BundlePromotionActivity.this).load(url).asBitmap();
        // Skipping the memory cache means each visit decodes the image again instead of reusing a
        // bitmap held in memory.
        glideRequestBuilder.skipMemoryCache(true);
        glideRequestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                DrawableRequestBuilder<String> flickrRequestBuilder = Glide.with(BundlePromotionActivity.this)
                        .load(keyVisualImageUrl);
                flickrRequestBuilder.skipMemoryCache(true);
                flickrRequestBuilder.into(backgroundView);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Any exception from setting the bitmap is printed and swallowed, leaving the
                // previous image in place.
                try {
                    backgroundView.setImageBitmap(resource);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return programWrap;
    }
}
