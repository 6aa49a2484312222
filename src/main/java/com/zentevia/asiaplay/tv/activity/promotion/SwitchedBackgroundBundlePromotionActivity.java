/*
 * Shows a promotion screen whose background cycles through video key-visual images. initData
 * starts a background thread that requests videos, keeps the first few that have a key-visual URL
 * in videoList, and then calls scheduleSlideshow. That method starts a single-thread timer that
 * advances currentIndex and hands each image load to the UI thread. A ViewSwitcher with two
 * ImageViews alternates, so each new image goes into the hidden child before it is shown. Each
 * tick checks the resumed flag, kept by onPause and onResume, and the activity's finishing state
 * to decide whether to stop, while a sign-in bundle fragment is shown in the content container.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.AdFragmentActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.fragment.promotion.NewSignInBundlePromotionFragment;
import com.zentevia.asiaplay.tv.model.Video;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.VideoTool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchedBackgroundBundlePromotionActivity extends AdFragmentActivity {
    public ViewSwitcher switcher;
    public ImageView background1;
    public ImageView background2;
    public TextView titleView;
    /**
     * Filled only by the success callback in loadVideos and read by the slideshow ticks; entries
     * are appended, so a second loadVideos call would add to whatever an earlier one left.
     */
    public ArrayList<Video> videoList = new ArrayList<>();
    public ScheduledExecutorService scheduler;
    /**
     * Set false in onPause and true in onResume; each slideshow tick reads it to decide whether to
     * stop.
     */
    public boolean resumed = true;
    /**
     * Starts at -1 so that the first tick's increment lands on index 0.
     */
    public int currentIndex = -1;

    @Override
    public void initData() {
        loadVideos();
        showFragment(new NewSignInBundlePromotionFragment());
    }

    @Override
    public void initViews() {
        // onResourceReady later writes to switcher, background1, background2 and titleView, so
        // these lookups must have run before any image finishes loading.
        setContentView(R.layout.activity_switched_background_bundle_promotion);
        this.setContentViewId(R.id.activity_main_content);
        switcher = findViewById(R.id.switched_background_switcher);
        background1 = findViewById(R.id.switched_background_1);
        background2 = findViewById(R.id.switched_background_2);
        titleView = findViewById(R.id.activity_fragment_ad_background_title);
    }

    public final void loadVideos() {
        // The API request is started off the calling thread; its results arrive through the
        // listeners passed below.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                API.getVideos(SwitchedBackgroundBundlePromotionActivity.this, 0, 10,
                        new APITool.OnObjectSuccessListener() {
                            @Override
                            public void onSuccess3(int statusCode, Header[] headers, Object object)
                                    throws JSONException {
                                try {
                                    if (object instanceof JSONObject) {
                                        // This local list shadows the field, which is why the
                                        // field is reached through the qualified
                                        // SwitchedBackgroundBundlePromotionActivity.this below.
                                        ArrayList<Video> videoList =
                                                Video.getVideoListFromJsonData((JSONObject) object);

                                        if (videoList != null && videoList.size() > 0) {
                                            for (Video video : videoList) {
                                                // Videos without a key-visual URL are skipped
                                                // because the slideshow would have nothing to draw
                                                // for them.
                                                if (video != null &&
                                                        !TextUtils.isEmpty(VideoTool.getKeyVisualUrl(video))) {
                                                    // The size check runs before adding, so the field
                                                    // can reach six entries: at sizes 0 through 5 the
                                                    // video is added, and at size 6 the loop stops.
                                                    if (SwitchedBackgroundBundlePromotionActivity.this.videoList.size() > 5) {
                                                        break;
                                                    }

                                                    SwitchedBackgroundBundlePromotionActivity.this.videoList.add(video);
                                                }
                                            }

                                            // Starts the timer once per successful response with a
                                            // non-empty list; on failure the listener below does
                                            // nothing, so no slideshow runs and the background
                                            // stays as laid out.
                                            scheduleSlideshow();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new APITool.OnFailureListener() {
                            @Override
                            public void onFailure2(int statusCode, Header[] headers,
                                                   Throwable throwable, JSONObject errorResponse, String responseString)
                                    throws JSONException {
                                // just ignore
                            }
                        }, null);
            }
        });
        t.start();
    }

    public final void scheduleSlideshow() {
        // Each call builds a new executor and overwrites the field.
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // Cycles through the loaded videos, swapping the background image every few seconds
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shutting down from inside the task stops all further runs. A tick that finds
                    // the activity paused ends the slideshow, and onResume setting resumed back to
                    // true does not start a new one.
                    if (isDestroyed() || isFinishing() || !resumed) {
                        if (scheduler != null && !scheduler.isShutdown()) {
                            scheduler.shutdown();
                        }
                    } else if (videoList != null) {
                        // Wraps around: with three videos the ticks show indices 0, 1, 2, 0, 1 and
                        // so on.
                        int nextIndex = currentIndex + 1;

                        if (nextIndex >= videoList.size()) {
                            nextIndex = 0;
                        }

                        currentIndex = nextIndex;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // currentIndex is read when this runnable runs on the UI
                                    // thread, not when it was posted. If no video made it into the
                                    // list, get throws, the catch below prints it, and the tick
                                    // changes nothing.
                                    Video video = videoList.get(currentIndex);

                                    if (video == null) {
                                        return;
                                    }

                                    String url = VideoTool.getKeyVisualUrl(video);

                                    if (TextUtils.isEmpty(url)) {
                                        return;
                                    }

                                    // Loads through the application context rather than the
                                    // activity, and skipMemoryCache(true) makes Glide bypass its
                                    // memory cache for each load.
                                    BitmapTypeRequest<String> s = Glide.with(CPApplication
                                            .getInstance().getApplicationContext())
                                            .load(url).asBitmap();
                                    s.skipMemoryCache(true);
                                    s.into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            // The bitmap goes into whichever child is hidden and
                                            // the switcher then flips to it, so the old image
                                            // stays on screen until the new one is ready.
                                            if (switcher.getDisplayedChild() == 0) {
                                                background2.setImageBitmap(resource);
                                                switcher.showNext();
                                            } else {
                                                background1.setImageBitmap(resource);
                                                switcher.showPrevious();
                                            }

                                            // The title changes in the same callback as the image,
                                            // so both always describe the same video.
                                            titleView.setText(LocaleTextTool.getTvVideoTitle(video,
                                                    Locale.getDefault()));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100, 3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Takes effect only at the next tick, up to three seconds later.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
}
