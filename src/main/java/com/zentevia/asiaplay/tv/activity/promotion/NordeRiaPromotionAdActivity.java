/*
 * Shows one upgrade promotion fragment, then fills a background image and title from the first
 * program of the new release list. The fragment gets a bundle that holds a fixed mode value only
 * when the launching intent carries the adPromotionMode extra. The list reply callback tries the
 * WebCMS season visual as a Glide bitmap into backgroundView. On failure it falls back to the
 * program's own key visual URL, and it sets titleView from the wrapped program.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.AdFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.promotion.NordeRiaUpgradeAdPromotionFragment;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.WebCMS;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Shows the NordeRia upgrade promotion over a background taken from the first new release program.
 */
public class NordeRiaPromotionAdActivity extends AdFragmentActivity {
    public static final String TAG = NordeRiaPromotionAdActivity.class.getSimpleName();

    public TextView titleView;
    public ImageView backgroundView;
    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // Only the presence of the extra is checked; its value is ignored, and the fragment
        // receives "3" whatever the extra holds.
        if (intent.hasExtra("adPromotionMode")) {
            bundle.putString("adPromotionMode", "3");
        }
        Fragment promotionReminderFragment = new NordeRiaUpgradeAdPromotionFragment();
        // Attached even when empty, so the fragment always gets a bundle as its arguments.
        promotionReminderFragment.setArguments(bundle);
        showFragment(promotionReminderFragment);
        // Started in every case, after the fragment is shown; the reply arrives later on the
        // callback.
        loadNewReleaseBackground();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_fragment_ad);
        super.setContentViewId(R.id.activity_main_content);

        backgroundView = (ImageView) findViewById(R.id.activity_fragment_ad_background);
        titleView = (TextView) findViewById(R.id.activity_fragment_ad_background_title);
    }

    public final void loadNewReleaseBackground() {
        ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);
        // Only element 0 of the reply is used.
        Call<ApiResponse<ProgramListResponse>> apiCall = programApiService.getNewReleaseProgramList(0, 1);
        apiCall.enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
            @Override
            public void onError(int errorCode, JSONObject errorBody, String message, Throwable t) {
                // A failed request is only logged, so background and title stay as the layout sets
                // them.
                CPLog.debugWithValue(TAG, "configAdPromotionBackground: getNewReleaseProgramList failed. " + message);
            }
            @Override
            public void onSuccess(ProgramListResponse response) {
                // A null response or an empty list leaves the view unchanged.
                // A reply after the user left finds the activity destroyed, where the image
                // library refuses to start a load.
                if (response == null || isDestroyed())
                    return;
                if (response.programs != null && response.programs.size() > 0) {
                    Program program = response.programs.get(0);
                    // The wrap provides the title and the fallback key visual URL.
                    ProgramWrap programWrap = ProgramModelUtils.wrapProgram(program);

                    // A null season program yields a null season code for WebCMS.
                    Program p = ProgramModelUtils.getSeasonProgram(program);
                    String seasonCode = p == null ? null : p.seasonCode;
                    String keyVisualUrl = WebCMS.getVisualImageUrl(NordeRiaPromotionAdActivity.this, seasonCode);
                    final String keyVisualImageUrl = programWrap.keyVisualImageUrl;
                    CPLog.verboseWithValue(NordeRiaPromotionAdActivity.TAG, "configAdPromotionBackground: keyVisualUrl: " + keyVisualUrl);
                    String url;

                    // The WebCMS season visual is always tried first; keyVisualImageUrl is
                    // reserved for the failure path.
                    url = keyVisualUrl;

                    BitmapTypeRequest<String> glideRequestBuilder = Glide.with(NordeRiaPromotionAdActivity.this).load(url).asBitmap();
                    // Bypassing the memory cache forces a fresh decode on each visit.
                    glideRequestBuilder.skipMemoryCache(true);
                    glideRequestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // When the season visual fails, the wrap's key visual URL is loaded as
                            // a drawable straight into backgroundView.
                            super.onLoadFailed(e, errorDrawable);
                            DrawableRequestBuilder<String> flickrRequestBuilder = Glide.with(NordeRiaPromotionAdActivity.this)
                                    .load(keyVisualImageUrl);
                            flickrRequestBuilder.skipMemoryCache(true);
                            flickrRequestBuilder.into(backgroundView);
                        }
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // An exception from setImageBitmap is printed and swallowed, and the
                            // view keeps its previous image.
                            try {
                                backgroundView.setImageBitmap(resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Set right after the image load starts, not after it completes.
                    titleView.setText(programWrap.title);
                }

            }
        });
    }
}
