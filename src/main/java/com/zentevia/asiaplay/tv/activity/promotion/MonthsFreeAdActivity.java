/*
 * Shows either a months-free promotion fragment or a congratulation fragment, chosen by the "mode"
 * extra, and fills a background image and title from the first new release program. initViews
 * finds backgroundView and titleView, which only the list reply callback writes. The image is the
 * WebCMS season visual loaded through Glide as a bitmap; when that load fails, the program's own
 * key visual URL is loaded straight into the view.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zentevia.asiaplay.tv.fragment.promotion.MonthsFreeAdCongratulationFragment;
import com.zentevia.asiaplay.tv.fragment.promotion.MonthsFreeAdPromotionFragment;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.WebCMS;

import org.json.JSONObject;

import retrofit2.Call;

public class MonthsFreeAdActivity extends AdFragmentActivity {
    public static final String TAG = MonthsFreeAdActivity.class.getSimpleName();

    public TextView titleView;
    public ImageView backgroundView;
    @Override
    public void initData() {
        Intent intent = getIntent();
        // An absent extra means promotion mode; any value other than the two known modes shows no
        // fragment.
        String mode = "mode_promotion";
        if (intent.hasExtra("mode")) {
            mode = intent.getStringExtra("mode");
        }
        if ("mode_promotion".equals(mode)) {
            MonthsFreeAdPromotionFragment fragment = new MonthsFreeAdPromotionFragment();
            showFragment(fragment);
        } else if ("mode_congratulation".equals(mode)) {
            MonthsFreeAdCongratulationFragment fragment = new MonthsFreeAdCongratulationFragment();
            showFragment(fragment);
        }

        // Runs in every mode, even one that matched no fragment.
        loadNewReleaseBackground();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_fragment_months_free_ad);
        super.setContentViewId(R.id.activity_main_content);

        backgroundView = findViewById(R.id.activity_fragment_ad_background);
        titleView = findViewById(R.id.activity_fragment_ad_background_title);
    }

    public final void loadNewReleaseBackground() {
        ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);
        // Only the first program of the reply is read.
        Call<ApiResponse<ProgramListResponse>> apiCall = programApiService.getNewReleaseProgramList(0, 1);
        apiCall.enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
            @Override
            public void onError(int errorCode, JSONObject errorBody, String message, Throwable t) {
                // Failure is only logged, and the views keep their layout defaults.
                CPLog.debugWithValue(TAG, "configAdPromotionBackground: getNewReleaseProgramList failed. " + message);
            }
            @Override
            public void onSuccess(ProgramListResponse response) {
                // A null response or an empty list leaves the background and title unset.
                // A reply after the user left finds the activity destroyed, where the image
                // library refuses to start a load.
                if (response == null || isDestroyed())
                    return;
                if (response.programs != null && response.programs.size() > 0) {
                    Program program = response.programs.get(0);
                    // The wrap supplies the title and the fallback key visual URL.
                    ProgramWrap programWrap = ProgramModelUtils.wrapProgram(program);

                    // getSeasonProgram may return null, and then a null season code goes to
                    // WebCMS.
                    Program p = ProgramModelUtils.getSeasonProgram(program);
                    String seasonCode = p == null ? null : p.seasonCode;
                    String keyVisualUrl = WebCMS.getVisualImageUrl(MonthsFreeAdActivity.this, seasonCode);
                    final String keyVisualImageUrl = programWrap.keyVisualImageUrl;
                    CPLog.verboseWithValue(MonthsFreeAdActivity.TAG, "configAdPromotionBackground: keyVisualUrl: " + keyVisualUrl);
                    String url;

                    // The WebCMS season visual is always the first choice here; keyVisualImageUrl
                    // serves solely as the failure fallback.
                    url = keyVisualUrl;

                    BitmapTypeRequest<String> glideRequestBuilder = Glide.with(MonthsFreeAdActivity.this).load(url).asBitmap();
                    // Each load bypasses the memory cache, so the bitmap is decoded again on every
                    // visit.
                    glideRequestBuilder.skipMemoryCache(true);
                    glideRequestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // After a failed season visual, the wrap's key visual URL is loaded as
                            // a drawable directly into backgroundView.
                            super.onLoadFailed(e, errorDrawable);
                            DrawableRequestBuilder<String> flickrRequestBuilder = Glide.with(MonthsFreeAdActivity.this)
                                    .load(keyVisualImageUrl);
                            flickrRequestBuilder.skipMemoryCache(true);
                            flickrRequestBuilder.into(backgroundView);
                        }
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // An exception while setting the bitmap is printed and swallowed,
                            // keeping the previous image.
                            try {
                                backgroundView.setImageBitmap(resource);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Set as soon as the image load has been started, without waiting for it to
                    // finish.
                    titleView.setText(programWrap.title);
                }

            }
        });
    }
}
