/*
 * Plays a short pre-roll sequence in one ImageView: a warning card first, then a rating card, then
 * it hides the view and reports the end. startLoad decodes both images on a two-thread pool and
 * starts a Timer whose one-second ticks are handed to actionExecutor; each tick reads the bitmaps
 * the loaders left in soft references. Both cards' timing and the end of the sequence are driven
 * by the tick counter compared against warningCardLiveSecond and ratingCardLiveSecond. Setters
 * must be called before startLoad, because startLoad reads them once when it decides what to load,
 * and release ends everything.
 */
package com.zentevia.asiaplayplayerkit.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zentevia.asiaplayplayerkit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreRollTaskWorker {
    public static final String TAG = "PreRollTaskWorker";

    public static final String GENERAL_RATING_PATH = "https://media.example/%s/videos/preroll/RatingCard.jpg";

    public Context appContext;
    /**
     * Held weakly so a destroyed view can still be collected; release() clears and nulls this
     * reference, which is why clearImage is always called before release() in the tick code.
     */
    public WeakReference<ImageView> imageViewWeakReference;
    public boolean isCompleted;
    /**
     * Volatile because release() may run on any thread while ticks read the flag on the executor
     * thread and stop as soon as it is set.
     */
    public volatile boolean isReleased;

    public Timer timer;
    public PrePollActionListener prePollActionListener;

    //Warning Card
    public boolean hasShowWaringCard;
    /**
     * A value of 0 turns off the warning-card decode and the drawable fallback.
     */
    public int warningCardResId = R.drawable.error_image;
    /**
     * Written by a loader pool thread and read by a tick on the executor thread; volatile makes
     * the new reference visible. Under memory pressure the soft reference may be cleared, so get()
     * can return null.
     */
    public volatile SoftReference<Bitmap> warningCardBitmapSRef;

    //Rating Card
    public String ratingCardPath;
    public volatile SoftReference<Bitmap> ratingCardBitmapSRef;

    //Execute running all methods in the runnable object which are executed in TimerTask
    public Executor actionExecutor;

    //Timer Second
    public int warningCardLiveSecond = 4;
    /**
     * Both durations count one-second timer ticks, not wall-clock time measured separately.
     */
    public int ratingCardLiveSecond = 4;


    public PreRollTaskWorker(Context context,
                             ImageView vImage
    ) {
        this(context,
                vImage,
                //run on the main thread
                (command) -> {
                    // The default executor posts every tick to the main looper, because ImageView
                    // may only be changed on the UI thread.
                    new Handler(Looper.getMainLooper()).post(command);
                });
    }

    public PreRollTaskWorker(Context context,
                             ImageView vImage,
                             Executor actionExecutor
    ) {
        // Keeps the application context when one exists, so the worker does not keep an Activity
        // reachable through its resources.
        appContext = ((context.getApplicationContext() != null) ? context.getApplicationContext() : context);

        this.imageViewWeakReference = new WeakReference<ImageView>(vImage);
        this.actionExecutor = actionExecutor;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isReleased() {
        return isReleased;
    }

    /**
     * Ends the sequence: drops the view, sets the flag that makes later ticks return at once,
     * clears both soft references and cancels the timer. A second call finds the view reference
     * already null and only clears and cancels again.
     */
    public void release() {
        if (imageViewWeakReference != null) {
            imageViewWeakReference.clear();
            imageViewWeakReference = null;
        }
        isReleased = true;

        if (warningCardBitmapSRef != null) {
            warningCardBitmapSRef.clear();
        }

        if (ratingCardBitmapSRef != null) {
            ratingCardBitmapSRef.clear();
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * A null image blanks the view but leaves its visibility unchanged; a non-null image also
     * makes the view visible.
     */
    private void setImage(Drawable image) {
        ImageView vImage = imageViewWeakReference.get();
        if (vImage != null) {
            if (image == null) {
                vImage.setImageBitmap(null);
            } else {
                vImage.setVisibility(View.VISIBLE);
                vImage.setImageDrawable(image);
            }
        }
    }

    private void setImage(Bitmap image) {
        ImageView vImage = imageViewWeakReference.get();
        if (vImage != null) {
            if (image == null) {
                vImage.setImageBitmap(null);
            } else {
                vImage.setVisibility(View.VISIBLE);
                vImage.setImageBitmap(image);
            }
        }
    }

    /**
     * Unlike setImage(null), this also hides the view with GONE.
     */
    private void clearImage() {
        ImageView vImage = imageViewWeakReference.get();
        if (vImage != null) {
            vImage.setImageBitmap(null);
            vImage.setVisibility(View.GONE);
        }
    }


    public void setListener(PrePollActionListener listener) {
        prePollActionListener = listener;
    }

    public void setRatingCardPath(String imagePath) {
        ratingCardPath = imagePath;
    }

    /**
     * Negative values are ignored; 0 is accepted and disables the rating card, so the sequence
     * then ends when the warning period ends.
     */
    public void setRatingCardTimer(int showSecond) {
        if (showSecond >= 0) {
            ratingCardLiveSecond = showSecond;
        }
    }

    public void setWaringCardTimer(int showSecond) {
        if (showSecond >= 0) {
            warningCardLiveSecond = showSecond;
        }
    }

    public void setWarningCard(int warningCardResId) {
        this.warningCardResId = warningCardResId;
    }

    /**
     * Does nothing after release(). A repeat call cancels the previous timer before starting a new
     * one.
     */
    public void startLoad() {

        if (isReleased) {
            return;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // With the defaults (warning resource set, 4 s, rating path set, 4 s) both flags are true;
        // with setWaringCardTimer(0) the warning card is neither loaded nor shown.
        boolean canUseWarningCard = (warningCardResId != 0 && warningCardLiveSecond > 0);
        boolean canUseRatingCard = (ratingCardPath != null && ratingCardLiveSecond > 0);
        // Two threads let the resource decode and the rating-card download run in parallel.
        // shutdown() lets submitted loads finish and lets the pool threads end afterwards.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        if (canUseWarningCard) {
            executor.submit(() -> {
                Bitmap warningBitmap = loadWarningCard(appContext, warningCardResId);
                if (warningBitmap != null) {
                    warningCardBitmapSRef = new SoftReference<>(warningBitmap);
                }
            });
        }
        if (canUseRatingCard) {
            executor.submit(() -> {
                Bitmap ratingBitmap = loadBitmapFromPath(ratingCardPath, getLowerScaleOptions());
                if (ratingBitmap != null) {
                    ratingCardBitmapSRef = new SoftReference<>(ratingBitmap);
                }
            });
        }
        executor.shutdown();


        TimerTask task = new TimerTask() {
            // Counts completed ticks; it is read and incremented only inside executeAction, which
            // runs on the action executor.
            int timerSec = 0;

            private void executeAction() {

                if (isReleased) {
                    return;
                }
                //Show Warning
                if (timerSec < warningCardLiveSecond && hasShowWaringCard == false) {
                    // If the decode has not finished by the first tick, about 200 ms in, the
                    // reference is still null and the else branch loads the drawable directly
                    // instead.
                    if (warningCardBitmapSRef != null) {
                        hasShowWaringCard = true;
                        Bitmap bitmap = warningCardBitmapSRef.get(); // take out from soft ref
                        setImage(bitmap);
                        // The view keeps its own reference to the displayed bitmap, so the soft
                        // reference is not needed after this.
                        warningCardBitmapSRef.clear();
                        if (prePollActionListener != null) {
                            prePollActionListener.onShowWaringCard((bitmap != null ? true : false));
                        }
                    } else {
                        hasShowWaringCard = true;
                        if (warningCardResId != 0) {
                            Drawable drawable = appContext.getResources().getDrawable(warningCardResId);
                            setImage(drawable);
                            if (prePollActionListener != null) {
                                prePollActionListener.onShowWaringCard((drawable != null ? true : false));
                            }
                        }

                    }
                }

                //When the warning card time is over, show the rating card.
                if (isCompleted == false && timerSec == warningCardLiveSecond) {
                    Bitmap bitmap = null;
                    if (ratingCardBitmapSRef != null)
                        bitmap = ratingCardBitmapSRef.get();
                    if (bitmap != null) {
                        setImage(bitmap);
                        if (ratingCardBitmapSRef != null) {
                            ratingCardBitmapSRef.clear();
                        }
                        if (prePollActionListener != null) {
                            prePollActionListener.onShowRatingCard((bitmap != null ? true : false));
                        }
                    } else {
                        //If there are not existing the rating card, release the timer immediately
                        isCompleted = true;
                        cancel();
                        clearImage();
                        if (prePollActionListener != null) {
                            prePollActionListener.onPrePollEnd(timerSec);
                        }
                        // Must follow clearImage, because release() nulls the view reference that
                        // clearImage reads.
                        release();
                    }
                }
                //after finishing all card showed, clear the image view
                if (isCompleted == false && timerSec == (warningCardLiveSecond + ratingCardLiveSecond)) {
                    isCompleted = true;
                    if (!isReleased) {
                        clearImage();
                    }
                    if (prePollActionListener != null) {
                        prePollActionListener.onPrePollEnd(timerSec);
                    }
                    // Stops further runs of this task; release() then cancels the whole timer as
                    // well.
                    cancel();
                    release();
                }
                timerSec++;
            }

            @Override
            public void run() {
                // run() is called on the Timer thread, so the work is handed to actionExecutor and
                // executed directly only when no executor is set.
                Runnable runnable = this::executeAction;
                if (actionExecutor != null) {
                    actionExecutor.execute(runnable);
                } else {
                    runnable.run();
                }
            }
        };

        // First tick after 200 ms, then one per second, so tick n runs at about 0.2 + n seconds.
        timer.schedule(task, 200, 1000);
    }

    /**
     * inSampleSize 4 decodes a quarter of the width and height, and RGB_565 uses 2 bytes per
     * pixel. For example, a 1920x1080 image becomes 480x270, about 259 KB instead of about 8.3 MB
     * as a full-size ARGB_8888 bitmap.
     */
    public static BitmapFactory.Options getLowerScaleOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inScaled = true;
        options.inSampleSize = 4;
        return options;
    }

    /**
     * Only an http or https scheme, in any letter case, is fetched over the network; any other
     * string, including a plain path or one that fails to parse, is opened as a local file. A null
     * path returns null.
     */
    public static Bitmap loadBitmapFromPath(String imagePath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (imagePath != null) {
            boolean isNetUri = false;
            try {
                Uri uri = Uri.parse(imagePath);
                if (uri != null) {
                    isNetUri = ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
                }
            } catch (Exception e) {
            }
            if (isNetUri)
                bitmap = loadBitmapFromNetwork(imagePath, options);
            else
                bitmap = loadBitmapFromLocalStorage(imagePath, options);
        }
        return bitmap;
    }

    /**
     * Connects, decodes the response stream and disconnects in finally; any failure, including a
     * malformed URL or a decode error, yields null.
     */
    public static Bitmap loadBitmapFromNetwork(String imagePath, BitmapFactory.Options options) {
        InputStream inStream = null;
        HttpURLConnection httpURLConnection = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(imagePath);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();

            inStream = httpURLConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inStream, null, getLowerScaleOptions());
            inStream.close();
        } catch (Throwable e) {
        } finally {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }

        }
        return bitmap;

    }

    /**
     * Returns null when the file cannot be opened or the data cannot be decoded.
     */
    public static Bitmap loadBitmapFromLocalStorage(String imagePath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            File imageFile = new File(imagePath);
            FileInputStream fileInputStream = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (Throwable e) {
        }
        return bitmap;
    }

    /**
     * Decodes the resource in RGB_565 without the subsampling used for the rating card. A null
     * context, a zero id or a decode exception returns null, and the tick code then falls back to
     * loading the drawable.
     */
    public static Bitmap loadWarningCard(Context context, int warningCardResId) {
        Bitmap whyId = null;
        if (context != null && warningCardResId != 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                whyId = BitmapFactory.decodeResource(context.getResources(), warningCardResId, options);
            } catch (Exception e) {
            }
        }
        return whyId;
    }


    /**
     * Callbacks run on the thread that executes ticks. The boolean tells whether an image was
     * actually set, and onPrePollEnd receives the tick count at which the sequence stopped.
     */
    public interface PrePollActionListener {
        default void onTicks(int second) {}

        void onShowWaringCard(boolean hasWarningImage);

        void onShowRatingCard(boolean hasRatingImage);

        void onPrePollEnd(int elapsedSeconds);

    }
}
