/*
 * Fetches a guest token, requests the new-release program list, and posts up to eight programs as
 * ongoing recommendation notifications. It also serves their background images through a nested
 * content provider. Control runs onStartCommand → fetchGuestToken → fetchNewReleasePrograms →
 * renderPrograms → loadHotPickImage → showRecommendation, and each step starts from the
 * asynchronous callback of the step before. showRecommendation asks for a background image to be
 * saved in the cache directory as "<programCode>.png" and points the notification at a content URI
 * ending in that code, which RecommendationBackgroundContentProvider.openFile maps back to the
 * same file. scheduleUpdate sets a daily alarm that starts this service again so the cards are
 * refreshed.
 */
package com.zentevia.asiaplay.tv.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback;
import com.zentevia.asiaplay.cloud.callback.CompatibleItemListCallback;
import com.zentevia.asiaplay.cloud.callback.ProgramListResponseToProgramWrapItemListCallback;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.ForegroundDetector;
import com.zentevia.asiaplay.tv.utils.GlideFileTarget;
import com.zentevia.asiaplay.tv.utils.LocaleTextTool;
import com.zentevia.asiaplay.tv.utils.WebCMS;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class RecommendationsService extends Service {
    public static final String TAG = RecommendationsService.class.getSimpleName();

    /**
     * The channel id and name are only used from Android 8.0 on, where the channel is created and
     * the builder is bound to it; below that, NotificationCompat ignores the channel id.
     */
    public String channelId = "default";
    public String channelName = "STREAMBOX+";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The refresh runs only on API 21 up to and including 25 (8.0 itself is excluded); on
        // other versions a start only logs.
        CPLog.debugWithValue(TAG, "LifeCycle : onStartCommand");
        //我們只有在 Android5.0~Android8.0 時候需要處理
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            fetchGuestToken();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 使用 guest mode 取得 token.
     */
    public final void fetchGuestToken() {
        // Requests a token with the client_credentials grant. Only a non-null response with a
        // non-empty accessToken continues the chain, and failures are only logged, so nothing is
        // shown until the service is started again.
        ServiceGenerator.getOAuthService()
                .getGuestToken("client_credentials")
                .enqueue(new CompatibleCallback<AccessToken>() {
                    @Override
                    public void onSuccess(AccessToken accessToken) {
                        if (accessToken != null && !TextUtils.isEmpty(accessToken.accessToken)) {
                            // The raw token string is passed on unchanged as the authorization
                            // argument of the program request.
                            fetchNewReleasePrograms(accessToken.accessToken);
                        }
                    }

                    @Override
                    public void onError(int code, JSONObject errorBody, String errorMessage, Throwable t) {
                        CPLog.debugWithValue(TAG, "getGuestToken failed. errorMessage: " + errorMessage);
                    }
                });
    }

    /**
     * 取得 Program Data.
     */
    public final void fetchNewReleasePrograms(String authorization) {
        // Asks for the new-release list with the arguments 0 and 8. Eight is also the cap that
        // renderPrograms applies, so at most eight cards are posted. The wrapping callback hands a
        // List<ProgramWrap> to the inner callback; a null list is ignored and errors are only
        // logged.
        ProgramApiService service =
                NewServiceApiGenerator.createService(ProgramApiService.class);
        service.getNewReleaseProgramList(authorization, 0, 8)
                .enqueue(new ProgramListResponseToProgramWrapItemListCallback(new CompatibleItemListCallback<ProgramWrap>() {
            @Override
            public void onSuccess(List<ProgramWrap> programWrapList) {
                if (programWrapList != null) {
                    CPLog.debugWithValue(TAG, "getNewReleaseProgramList success.");
                    renderPrograms(programWrapList);
                }
            }

            @Override
            public void onError(int code, JSONObject errorBody, String errorMessage, Throwable t) {
                CPLog.debugWithValue(TAG, "getNewReleaseProgramList failed. errorMessage: " + errorMessage);
            }
        }));
    }

    /**
     * For recommendation program background
     * @param imageUrl image url to download
     * @param programCode program code to save as the file name
     */
    public void downloadBackgroundImage(String imageUrl, String programCode) {
        try {
            // Without a URL there is nothing to load, and without a code there is no file name, so
            // nothing is requested.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(programCode)) {
                return;
            }

            CPLog.debugWithValue(TAG, "RecommendationProgramBackgroundImage ProgramCode: " + programCode + ", Url: " + imageUrl);
            // The path is built as "<cacheDir>/<programCode>.png", the same file that
            // RecommendationBackgroundContentProvider.openFile opens for a URI whose last segment
            // is that code. For example, code "ABC" gives ".../cache/ABC.png".
            final String pathName = CPApplication.getInstance().getApplicationContext().getCacheDir() + "/" + programCode + ".png";
            // The load is asynchronous, so the notification can be posted before the image is on
            // disk. Any exception raised while starting the request is only printed.
            Glide.with(RecommendationsService.this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new GlideFileTarget(pathName, null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 使用 Glide 下載 Program 圖片.
     * @param index 第幾筆Program資料
     */
    public final void loadHotPickImage(final ProgramWrap programWrap, final int index) {
        //hotPickProgram program image
        final String programImageUrl = programWrap.mediumImageUrl;
        // Programs without a medium image URL are skipped, so they get no card. Only
        // onResourceReady is overridden, so a failed download also posts nothing.
        CPLog.debugWithValue(TAG, "RenderHotPick: HotPickProgram ImageUrl:" + programImageUrl);
        //當Program image不為null時, 製作Recommendation
        if (!TextUtils.isEmpty(programImageUrl)) {
            // The index travels with the callback, so the notification id stays tied to the list
            // position and not to the order in which downloads finish.
            Glide.with(RecommendationsService.this)
                    .load(programImageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            //將資料及下載到的image用來產生 Recommendation
                            showRecommendationWithBitmap(programWrap, bitmap, index);
                        }
                    });
        }
    }

    /**
     * Builds and posts one recommendation from the program data and its downloaded image, using
     * index + 1 as the id. Index 0..7 maps to ids 1..8, so each refresh replaces the cards at the
     * same positions. Any exception, such as one from a null program field, is caught and printed,
     * so one bad entry does not stop the others.
     */
    public final void showRecommendation(ProgramWrap programWrap, Bitmap programImageBitmap, int index) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Context context = getApplicationContext();
                String programCode = null;
                // The code field is chosen by programType: "Video" → videoCode, "Series" →
                // seriesCode, "Season" → seasonCode, "Episode" → episodeCode. Any other type
                // leaves programCode null.
                if (TextUtils.equals("Video", programWrap.programType)) {
                    programCode = programWrap.program.videoCode;
                } else if (TextUtils.equals("Series", programWrap.programType)) {
                    programCode = programWrap.program.seriesCode;
                } else if (TextUtils.equals("Season", programWrap.programType)) {
                    programCode = programWrap.program.seasonCode;
                } else if (TextUtils.equals("Episode", programWrap.programType)) {
                    programCode = programWrap.program.episodeCode;
                }
                String backgroundImageUrl = null;
                // With no code, the program's large image URL is taken, or else its medium one.
                // With a code, the background URL comes from WebCMS.getVisualImageUrl for that
                // code.
                if (TextUtils.isEmpty(programCode)) {
                    if (!TextUtils.isEmpty(programWrap.largeImageUrl)) {
                        backgroundImageUrl = programWrap.largeImageUrl;
                    } else if (!TextUtils.isEmpty(programWrap.mediumImageUrl)) {
                        backgroundImageUrl = programWrap.mediumImageUrl;
                    }
                } else {
                    //Get program background image.
                    backgroundImageUrl = WebCMS.getVisualImageUrl(context, programCode);
                }

                Bundle extras = new Bundle();
                // The background extra is set only when both a URL and a code exist, because the
                // URI's last path segment must be the code the provider turns into the cached file
                // name. For example, code "ABC" gives a URI ending in "/ABC", which is served from
                // "ABC.png".
                if (!TextUtils.isEmpty(backgroundImageUrl) && !TextUtils.isEmpty(programCode)) {
                    downloadBackgroundImage(backgroundImageUrl, programCode);
                    extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, Uri.parse("content://com.zentevia.asiaplay.tv.service/" + programCode).toString());
                }

                // For exclusive programs the editor-pick note is formatted into
                // template_exclusive, with the exclusive label as the first argument and the note
                // as the second. Other programs show the note alone.
                boolean isExclusive = programWrap.mIsExclusvie;
                CharSequence contentText = LocaleTextTool.getEditorPickNote(programWrap, Locale.getDefault());
                if (isExclusive) {
                    contentText = String.format(context.getResources().getString(R.string.template_exclusive), context.getResources().getString(R.string.exclusive), LocaleTextTool.getEditorPickNote(programWrap, Locale.getDefault()));
                }
                CPLog.debugWithValue(TAG, "RenderHotPick: Index: " + index + ", ProgramId: " + ProgramModelUtils.getProgramId(programWrap.program));
                CPLog.debugWithValue(TAG, "RenderHotPick: ContentText: " + contentText);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a NotificationManager there is nowhere to post, so the method returns
                // without a card.
                if (notificationManager == null) {
                    return;
                }
                // From Android 8.0 a notification is only shown on an existing channel, so the
                // channel is created first. Creating it again with the same id on later calls does
                // not add a second channel.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // The user-visible name of the channel.
                    CharSequence name = channelName;
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                    notificationManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
                // setOngoing keeps the card from being dismissed by the user, and
                // CATEGORY_RECOMMENDATION marks it as a recommendation rather than an ordinary
                // notification. The extras carry the background URI when one was set.
                notificationBuilder
                        .setContentTitle(programWrap.title)
                        .setContentText(contentText)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setColor(context.getResources().getColor(R.color.orange))
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setLargeIcon(programImageBitmap)
                        .setSmallIcon(R.drawable.recommand_icon)
                        .setExtras(extras)
                        .setContentIntent(createContentIntent(programWrap));

                // BigPictureStyle wraps the builder, and its build() produces the posted
                // notification.
                notificationManager.notify(index + 1,
                        new NotificationCompat.BigPictureStyle(notificationBuilder).build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void renderPrograms(List<ProgramWrap> programWrapList) {
        // Both bounds apply: a list of 12 gives indices 0..7, and a list of 3 gives 0..2.
        for (int i = 0; i < programWrapList.size() && i < 8; i++) {
            ProgramWrap programWrap = programWrapList.get(i);
            loadHotPickImage(programWrap, i);
        }
    }

    /**
     * Create a pending intent that sends the user to the main screen of the app.
     * @param programWrap The program data that user clicked.
     * @return PendingIntent
     */
    public final PendingIntent createContentIntent(ProgramWrap programWrap) {
        // The intent carries the program id and type for DispatcherActivity, plus a flag marking
        // the launch as coming from a recommendation.
        Intent intent = new Intent(this, DispatcherActivity.class);
        String videoIdLink = ProgramModelUtils.getProgramId(programWrap.program);
        String programType = programWrap.programType;
        intent.putExtra("EXTRA_VIDEO_ID_FROM_ENTRY", videoIdLink);
        intent.putExtra("EXTRA_PROGRAM_TYPE_FROM_ENTRY", programType);
        intent.putExtra("EXTRA_FROMRECOMMEND", true);
        intent.putExtra(UUID.randomUUID().toString(), true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // avoid reuse PendingIntent
        intent.setAction(UUID.randomUUID().toString());
        // Every card uses request code 0. Without the random action, Intent.filterEquals would
        // treat the intents as equal, and FLAG_UPDATE_CURRENT would overwrite earlier cards'
        // extras with the latest program.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // When MainFrameActivity is not among the activity class names ForegroundDetector reports,
        // TaskStackBuilder places DispatcherActivity's declared parent activities beneath it, so
        // Back has somewhere to go. Otherwise the plain activity PendingIntent is kept.
        if (!ForegroundDetector.getInstance().getActivityClassNames().contains(MainFrameActivity.class.getName())) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addParentStack(DispatcherActivity.class);
            taskStackBuilder.addNextIntent(intent);
            pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    /**
     * 在有ProgramData取回之後, 透過 BigPictureStyle 將ProgramData 轉換成 notification.
     * @param programWrap program data
     * @param programImageBitmap downloaded program image
     * @param index 第幾筆Program資料
     */
    private void showRecommendationWithBitmap(ProgramWrap programWrap, Bitmap programImageBitmap, int index) {
        showRecommendation(programWrap, programImageBitmap, index);
    }

    /**
     * 加入文件類的Provider, 提供NotificationManager(透過Notification.Builder.setExtras())取得Program Background 圖.
     */
    public static class RecommendationBackgroundContentProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports a successful start; nothing is prepared here because each
            // file is resolved per request.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The provider has no table: query, getType, insert, delete and update do nothing and
            // return null or 0, and only openFile serves data.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        //解析Uri以Program Code為該Program Image file name.
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode)
        throws FileNotFoundException {
            CPLog.debugWithValue(TAG, "Recommendation Program Background Uri: " + uri.toString());
            // The last path segment is taken as the program code, so a URI ending in "/ABC" opens
            // "<cacheDir>/ABC.png".
            final String imageId = uri.getLastPathSegment();
            CPLog.debugWithValue(TAG, "Recommendation Program Background Image Id: " + imageId);
            File tempDir = CPApplication.getInstance().getApplicationContext().getCacheDir();
            File image = new File(tempDir, imageId +".png");
            // The requested mode is ignored and the file is always opened read-only. A file that
            // is not there yet, for example while the download is still running, makes open throw
            // FileNotFoundException to the caller.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /**
     * Sets a repeating alarm that starts this service, but only when
     * FeatureModule.hasSmartCardAccess is true and only on API 21 up to 25.
     */
    public static void scheduleUpdate(Context context) {
        if (!FeatureModule.hasSmartCardAccess(context)) {
            return;
        }

        //我們只有在 Android5.0~Android8.0 時候需要處理
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP &&
                android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            CPLog.debugWithValue(TAG, "Scheduling recommendations update");
            // getService with request code 0 and no flags matches the same PendingIntent on every
            // call. Cancelling it first removes an alarm left by an earlier call before the new
            // one is registered.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent recommendationsIntent = new Intent(context, RecommendationsService.class);
            PendingIntent alarmIntent = PendingIntent.getService(context, 0,
                    recommendationsIntent, 0);
            //重複設置之前先做Cancel
            alarmManager.cancel(alarmIntent);
            //設置每天重新抓Service新資料
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    //從開機後5秒起重複提供通知
                    5000L,
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }
    }
}
