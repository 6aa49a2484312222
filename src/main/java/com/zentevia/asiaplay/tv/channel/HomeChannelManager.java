/*
 * Keeps the Android TV home screen in step with the user's account. On login, logout, account
 * upgrade and going to the background it re-creates three preview channels from server program
 * lists and refreshes Watch Next. After playback it only refreshes Watch Next, which shows a
 * single entry: the user's most recently watched program. A lazily created singleton holds the
 * application context and a LocalChannelDatabase, which stores the current Watch Next row id so
 * that entry can be deleted before a new one is inserted. Event handlers run on the main thread
 * but hand the blocking network and content-provider work to AsyncTask background threads.
 */
package com.zentevia.asiaplay.tv.channel;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.TvContractCompat;
import androidx.tvprovider.media.tv.WatchNextProgram;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.ServiceGenerator;
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.apiservice3.GqlProgramApiService;
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager;
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint;
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant;
import com.zentevia.asiaplay.cloud.graphql.GqlQueryFilterUtils;
import com.zentevia.asiaplay.cloud.model.AccessToken;
import com.zentevia.asiaplay.cloud.model.ApiResponse;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.cloud.model3.GqlBaseResponse;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;
import com.zentevia.asiaplay.cloud.utils.ParseDateUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.events.AccountUpgradeEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.LoginEvent;
import com.zentevia.asiaplay.tv.events.LogoutEvent;
import com.zentevia.asiaplay.tv.events.PlayVideoHappenEvent;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class HomeChannelManager {

    public static final String TAG = "HomeChannelManager";
    /**
     * Holds the application context set in the constructor, so it outlives any single Activity;
     * the background event handlers pass this context on.
     */
    public Context context;


    /**
     * Created by the first getInstance call; the Context passed to any later call is ignored.
     */
    public static HomeChannelManager instance;
    /**
     * Created lazily by getDatabase; most static helpers take the database as a parameter instead
     * of reading this field.
     */
    public LocalChannelDatabase database;
    /**
     * Lets registerEventBus and unregisterEventBus be called repeatedly; EventBus throws if the
     * same subscriber registers twice.
     */
    public boolean registered;

    public HomeChannelManager(Context context){
        this.context = context.getApplicationContext();

    }

    /**
     * The static synchronized method locks on the class, so two threads calling it at once still
     * get one shared instance.
     */
    public synchronized static HomeChannelManager getInstance(Context context) {
        if (instance == null){
            instance = new HomeChannelManager(context);
        }
        return instance;
    }


    /**
     * Delete channel
     */
    public synchronized int deleteChannel(Context context, LocalChannelDatabase database){

        int deleted = 0;
        // The URI covers every channel of this app's input id, which is derived from
        // ChannelJobService, so the delete removes all of the app's channels, not only the three
        // defaults.
        final Uri channelUri = TvContractCompat.buildChannelsUriForInput(getJobServiceChannelId(context));
        deleted = context.getContentResolver().delete(channelUri, null, null);

        // Local records are cleared after the provider delete so the local list does not keep ids
        // of channels that no longer exist.
        database.clearChannelInfoList();

        // Number of provider rows removed; 0 when the app had no channels.
        return deleted;
    }


    /**
     * Refresh channel
     */
    public void refreshChannels(Context context) throws IOException {

        LocalChannelDatabase database = getDatabase(context.getApplicationContext());

        // When logged in, Watch Next is replaced with the server's latest item; otherwise the
        // stored entry is removed so the program watched before logout does not stay on the home
        // screen.
        if(SSOModule.isLoggedIn()) {

            addLastWatchedToWatchNext(context, database);

        }else {

            long watchNextId = database.getContinueWatchingItem();
            // A negative stored id means no entry is known, so the provider is not touched.
            if(watchNextId >= 0){
                context.getContentResolver().delete(TvContractCompat.buildWatchNextProgramUri(watchNextId), null, null);
            }

        }

    }


    /**
     * Synchronized so concurrent callers cannot create two LocalChannelDatabase objects.
     */
    public synchronized LocalChannelDatabase getDatabase(Context context){

        if(database == null) {

            database = new LocalChannelDatabase(context.getApplicationContext());

        }
        return database;
    }


    public static void markAsDefaultChannel(Context context, long channelId) {
        // Marks this as one of the channels which defaults to being visible in the browsable
        // rows on the home screen.

        CPLog.verbose( "markAsDefaultChannelId E");

        TvContractCompat.requestChannelBrowsable(context, channelId);

        CPLog.verbose( "markAsDefaultChannelId X");

    }

    public static void writeChannelLogo(Context context, long channelId, int resId) {
        // Writes the logo for this channel.

        CPLog.verbose("writeChannelLogo E");

        // resId must be a raster image, since BitmapFactory cannot decode vector drawable XML.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ChannelLogoUtils.storeChannelLogo(context, channelId, bitmap);

        CPLog.verbose("writeChannelLogo X");
    }


    /**
     * Produced by getTextLanguageType: Eng for English locales, Local for every other language.
     */
    public enum TextLanguageType {
        Eng,
        Local
    }

    /**
     * Puts the last watched program of the current user into the Watch Next row.
     */
    @SuppressLint("StringFormatMatches")
    public static void addLastWatchedToWatchNext(Context context, LocalChannelDatabase database) throws IOException {

        // Removing the stored entry up front means the old Watch Next program is gone even when
        // the request below fails or returns nothing.
        deleteLastWatchedFromWatchNext(context, database);

        String logDateS= "";
        UserContinueWatchListElement lastWatched = null;
        // Blocking Retrofit execute(), so this must run off the main thread; network failures
        // surface as the IOException this method declares. Only element 0 of the returned list is
        // used.
        Response<ApiResponse<List<UserContinueWatchListElement>>> response = NewServiceApiGenerator.createService(ProgramApiService.class)
                .getContinueWatchProgramListByCurrentUser(0 ,1).execute();
        if(response.isSuccessful()){

            ApiResponse<List<UserContinueWatchListElement>> apiResponse = response.body();
            if(apiResponse != null){
                List<UserContinueWatchListElement> data = apiResponse.data;
                // A failed response, null body or empty list leaves lastWatched null, and nothing
                // is inserted.
                if(data != null && data.size() > 0) {
                    lastWatched = data.get(0);
                    if (lastWatched != null) {
                        logDateS = lastWatched.logDate;
                    }
                }
            }
        }

        if(lastWatched != null){

            // Stays -1 when the log date is missing or cannot be parsed, and that value is still
            // passed as the last engagement time.
            long inMs = -1L;
            if(logDateS != null) {
                Date date = ParseDateUtils.parseDate(logDateS);
                if (date != null) {
                    inMs = date.getTime();
                }
            }

            String title = "", episodeTitle = "", largePicUrl ="";
            String description = "", episodeDescription="", description_zh="", description_eng="";

            // The episode is preferred; the video is used only when there is no episode.
            Program program = lastWatched.episodeBO;
            if (program == null) {
                program = lastWatched.videoBO;
            }

            ProgramWrap programWrap = ProgramModelUtils.wrapProgram(program);

            // programType picks which wrapped object supplies the text; an unknown type leaves
            // every string empty, so the poster URI is parsed from "".
            if (TextUtils.equals(programWrap.programType, "Episode")) {
                // Both description variables take the same synopsis, so the locale choice below
                // changes only the title, not the description.
                description_zh = programWrap.getEpisode().synopsis;
                description_eng = programWrap.getEpisode().synopsis;

                // episodeTitle holds the English title and title the local one, matching
                // chooseLocalizedText's (english, local) order below.
                episodeTitle = programWrap.getEpisode().titleEng;
                title = programWrap.getEpisode().title;
                largePicUrl = programWrap.largeImageUrl;

            } else if (TextUtils.equals(programWrap.programType, "Series")) {
                description_zh = programWrap.getSeries().synopsis;
                description_eng = programWrap.getSeries().synopsis;

                episodeTitle = programWrap.getSeries().titleEng;
                title = programWrap.getSeries().title;
                largePicUrl = programWrap.largeImageUrl;

            } else if (TextUtils.equals(programWrap.programType, "Season")) {

                description_zh = programWrap.getSeason().synopsis;
                description_eng = programWrap.getSeason().synopsis;

                episodeTitle = programWrap.getSeason().titleEng;
                title = programWrap.getSeason().title;
                largePicUrl = programWrap.largeImageUrl;

            } else if (TextUtils.equals(programWrap.programType, "Video")) {

                description_zh = programWrap.getMovie().synopsis;
                description_eng = programWrap.getMovie().synopsis;

                episodeTitle = programWrap.getMovie().titleEng;
                title = programWrap.getMovie().title;
                largePicUrl = programWrap.largeImageUrl;

            }

            // With a default locale such as en_US the English title wins; with zh_TW the local
            // title is used.
            Locale locale = Locale.getDefault();
            description = chooseLocalizedText(description_eng, description_zh, locale);
            title = chooseLocalizedText(episodeTitle, title, locale);

            // For exclusive programs the resource string is used as a format with two arguments,
            // the exclusive word and the description; the SuppressLint on this method silences
            // lint's format-argument check for it.
            if (ProgramModelUtils.hasExclusiveTag(program)) {
                String exclusiveDesc = context.getResources().getString(R.string.limit_time_append_desc);
                String exclusiveWord = context.getResources().getString(R.string.txt_exclusive_to_our_platform);
                String episodeDesc = chooseLocalizedText(description_eng, description_zh, locale);
                episodeDescription = String.format(exclusiveDesc, exclusiveWord, episodeDesc);
            }else{
                episodeDescription = description;
            }


            // The returned row id is the one the next refresh or logout deletes.
            long id = insertWatchNextProgram(
                    context, title,
                    episodeDescription,
                    inMs,
                    Uri.parse(largePicUrl),
                    buildProgramLaunchUri(program),
                    ProgramModelUtils.getProgramId(program),
                    database != null ? database.getContinueWatchingItem() : -1);

            // Persisting the new row id lets the next call find and remove this entry.
            database.setContinueWatchingItem(id);
            CPLog.verboseWithValue( TAG, "addWatchNextChannel add program: " + id);

        }

    }


    // Uses the English text for English locales and the local text otherwise.
    public static String chooseLocalizedText(String english, String local, Locale locale){

        // English is the default; for example english "A", local "B" and a zh locale give "B".
        String resultText = english;

        TextLanguageType textType = getTextLanguageType(locale);

        if(textType == TextLanguageType.Local){
            resultText = local;
        }

        // Null or empty text becomes "", so callers never receive null.
        if(TextUtils.isEmpty(resultText)){
            resultText = "";
        }

        return resultText;
    }

    public static TextLanguageType getTextLanguageType(Locale locale){

        TextLanguageType languageType;

        // getLanguage() returns a lowercase code such as "en"; any other value, including "" for a
        // root locale, maps to Local.
        if(locale.getLanguage().startsWith("en")){
            languageType = TextLanguageType.Eng;

        }else{
            languageType = TextLanguageType.Local;
        }
        return languageType;

    }


    public static void deleteLastWatchedFromWatchNext(Context context, LocalChannelDatabase database) {

        long watchNextId = database.getContinueWatchingItem();

        // The delete runs while the log message is built, so it happens whatever CPLog does with
        // the message; a negative id logs 0 and skips the provider. The stored id is not reset
        // here.
        logMessage("updateLastContinueWatchToWatchNextChannel delete:: " + (watchNextId >= 0? context.getContentResolver().delete(TvContractCompat.buildWatchNextProgramUri(watchNextId), null, null) : 0));

    }

    /**
     * Create channels when we are reseted
     */
    public synchronized boolean createDefaultChannels(Context context, LocalChannelDatabase database) throws IOException{

        // A guest token from the client_credentials grant is used for all three channels, whether
        // or not the user is logged in. On an unsuccessful response no channel is touched, yet the
        // method still returns true; only an IOException from execute() reports failure.
        Response<AccessToken> response = ServiceGenerator.getOAuthService().getGuestToken("client_credentials").execute();
        if (response.isSuccessful()){

            AccessToken accessToken = response.body();

            // The supplier lambda defers the program fetch until ChannelGenerator calls it, and
            // captures the guest token. The string passed to fetchChannelPrograms becomes the
            // single id in the GraphQL ids array.
            ChannelGenerator hotPicksChannel = new ChannelGenerator(
                    context,
                    database,
                    "HotPicks",
                    context.getString(R.string.txt_home_tab_hot_picks),
                    "",
                    true,
                    ()->fetchChannelPrograms(context, accessToken.accessToken, "HOT_PICKS")
            );

            hotPicksChannel.createOrUpdateChannel(R.drawable.channel_icon, false);

            ChannelGenerator defaultChannel = new ChannelGenerator(
                    context,
                    database,
                    "Popular",
                    context.getString(R.string.txt_home_tab_most_popular),
                    "",
                    true,
                    ()->fetchChannelPrograms(context, accessToken.accessToken, "MOST_POPULAR")
            );

            defaultChannel.createOrUpdateChannel(R.drawable.channel_icon, false);

            // As with the other two channels, the generator key and the id queried from the server
            // differ.
            ChannelGenerator hboChannel = new ChannelGenerator(
                    context,
                    database,
                    "MOVIE_LOVERS",
                    context.getString(R.string.txt_home_tab_movie_lovers),
                    "",
                    true,
                    ()->fetchChannelPrograms(context, accessToken.accessToken, "UNLIMITED")
            );

            hboChannel.createOrUpdateChannel(R.drawable.channel_icon, false);



        }

        return true;
    }


    /**
     * Each step has its own try block, so a failure while deleting or creating still lets the
     * later steps run. Every event handler shown passes isDelete false, so existing channels are
     * not deleted first.
     */
    public void resetChannels(Context context, boolean isDelete){

        // Holding the manager's monitor keeps resets from overlapping, and also blocks the
        // synchronized getDatabase, deleteChannel and createDefaultChannels on other threads; Java
        // monitors are reentrant, so those nested calls do not deadlock.
        synchronized (HomeChannelManager.this) {

            LocalChannelDatabase database = getDatabase(context);

            synchronized (HomeChannelManager.this){

                // Delete channel
                if(isDelete) {
                    try {
                        int isDeleted = deleteChannel(context, database);
                        CPLog.verboseWithValue("SampleTest", "resetChannel " + isDeleted);
                    } catch (Exception e) {

                        CPLog.errorWithThrowable("SampleTest", e);

                    }
                }

                // Create channels
                try {
                    createDefaultChannels(context, database);
                }catch (Exception e){
                    CPLog.errorWithThrowable(TAG,e);
                }

                // Refresh channels
                try {
                    // Runs after channel creation, so Watch Next reflects the current login state
                    // once the reset finishes.
                    refreshChannels(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }


    public void registerEventBus() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void unregisterEventBus() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, so the blocking reset is moved to an AsyncTask.
     * Preview channels and Watch Next exist only from Android O onward, hence the SDK check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        resetChannels(context, false);
                    }
                    return null;
                }
            }.execute();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        resetChannels(context, false);
                    }
                    return null;
                }
            }.execute();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountUpgradeEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        resetChannels(context, false);
                    }
                    return null;
                }
            }.execute();

        }
    }

    /**
     * Playback only refreshes Watch Next, without re-creating channels; any exception from the
     * refresh is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayVideoHappenEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            refreshChannels(context);
                        } catch (Exception e) {}
                    }
                    return null;
                }
            }.execute();

        }
    }

    /**
     * Going to the background triggers a full reset, the same as login, logout and account
     * upgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToBackgroundEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        resetChannels(context, false);
                    }
                    return null;
                }
            }.execute();

        }
    }



    /**
     * Preview programs are deleted only when the channel row exists in the provider; otherwise 0
     * is returned.
     */
    public static int clearProgramsForHomeScreenChannel(Context context, long channelId) {

        ContentResolver resolver = context.getContentResolver();
        int deleted = 0;
        Channel targetChannel = queryChannelById(context, channelId);
        CPLog.verboseWithValue(TAG, "clearProgramsForHomeScreenChannel " + targetChannel);

        if (targetChannel != null) {
            deleted = resolver
                    .delete(TvContractCompat.buildPreviewProgramsUriForChannel(channelId), null, null);
        }
        return deleted;
    }


    public static long insertWatchNextProgram(Context context, String title, String description, long lastPlayTimeMs, Uri posterArtUri, Uri previewVideoUri, String contentId, long previousContinueWatchingItem) {
        // Adds a single watch-next program, replacing the previous continue-watching item.

        WatchNextProgram.Builder builder = new WatchNextProgram.Builder();

        builder.setType(0);
        builder.setWatchNextType(0);

        builder.setLastEngagementTimeUtcMillis(lastPlayTimeMs)
                .setTitle(title)
                .setDescription(description)
                .setPosterArtUri(posterArtUri)
                .setIntentUri(previewVideoUri)
                .setInternalProviderId(contentId);


        ContentResolver resolver = context.getContentResolver();
        // Deleting the previous row before inserting keeps the app's stored continue-watching
        // entry to the single newest program.
        if(previousContinueWatchingItem >= 0){
            resolver.delete(TvContractCompat.buildWatchNextProgramUri(previousContinueWatchingItem), null, null);
        }

        // The intent URI is the deep link passed in by the caller, so selecting the card opens the
        // app at that program.
        Uri uri =
                resolver.insert(
                        TvContractCompat.WatchNextPrograms.CONTENT_URI,
                        builder.build().toContentValues());

        // ContentUris.parseId reads the new row id from the last path segment of the inserted URI.
        return ContentUris.parseId(uri);
    }


    // ---------------------- Utility Methods ----------------------


    public static void logMessage(String msg) {

        CPLog.verboseWithValue(TAG, msg);

    }



    /**
     * Builds a URI which deep links to the given program.
      */
    public static Uri buildProgramLaunchUri(GenericProgramModel program) {
        // For id 123 this appends the path segment video-123 and the query
        // id=123&source=android_channel. appendEncodedPath inserts the id unescaped, while the
        // query value is encoded; a null program yields the bare base URI.
        Uri.Builder builder = Uri.parse("zentevia://www.zentevia.com").buildUpon();

        if (program != null) {
            builder
                    .appendEncodedPath("video-" + program.id)
                    .appendQueryParameter("id", program.id)
                    .appendQueryParameter("source", "android_channel")
            ;
        }

        Uri uri = builder.build();
        CPLog.debugWithValue(TAG, "ProgramLaunchUri: " + uri.toString());
        return uri;
    }


    /**
     * Same layout as the overload above, but the id comes from ProgramModelUtils.getProgramId.
     */
    public static Uri buildProgramLaunchUri(Program program) {
        Uri.Builder builder = Uri.parse("zentevia://www.zentevia.com").buildUpon();

        String programId = ProgramModelUtils.getProgramId(program);
        if (program != null) {
            builder.appendEncodedPath("video-" + programId)
                    .appendQueryParameter("id", programId)
                    .appendQueryParameter("source", "android_channel")
            ;
        }

        Uri uri = builder.build();
        CPLog.debugWithValue(TAG, "ProgramLaunchUri: " + uri.toString());
        return uri;
    }


    /**
     * Util method to query for a {@link Channel} by id.
     */
    public static Channel queryChannelById(Context context, long channelId) {
        // try-with-resources closes the cursor on every path, and a null cursor is allowed as the
        // resource.
        try (Cursor cursor =
                     context.getContentResolver().query(TvContractCompat.buildChannelUri(channelId),
                             null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Channel channel = Channel.fromCursor(cursor);
                channel.isBrowsable();
                return channel;
            } else {
                return null;
            }
        }
    }

    /**
     * Scans every channel of the input and returns the first browsable one whose internal provider
     * id equals name. A non-browsable match is skipped, so a hidden channel yields null.
     */
    public static Channel findChannelByInputIdAndName(Context context, String inputId, String name) {

        Channel channel = null;

        try (Cursor cursor =
                     context.getContentResolver().query(TvContractCompat.buildChannelsUriForInput(inputId),
                             null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do{
                    Channel result = Channel.fromCursor(cursor);
                    boolean isValid = result.isBrowsable();
                    if(isValid && TextUtils.equals(result.getInternalProviderId(), name)){
                        channel = result;
                        break;
                    }

                }while(cursor.moveToNext());


            }
        }

        return channel;
    }


    /**
     * The input id is built from the ChannelJobService component, so every channel query and
     * delete that uses it is limited to this app's channels.
     */
    public static String getJobServiceChannelId(Context context){
        ComponentName componentName = new ComponentName(context, ChannelJobService.class);
        return TvContractCompat.buildInputId(componentName);
    }

    public static GqlBodyParam createGqlBodyParam(JsonObject variables, String query) {
        return new GqlBodyParam.Builder()
            .setQuery(query)
            .setVariables(variables)
            .build();
    }

    /**
     * Null ids are skipped. For example, ids ("HOT_PICKS") give the variables ids ["HOT_PICKS"],
     * offset 0 and limit 20, so the first 20 results are requested.
     */
    public static GqlBodyParam buildProgramQueryParam(Context context, String... ids) {
        final JsonObject variables = new JsonObject();
        final JsonArray idsJson = new JsonArray();
        if (null != ids && ids.length > 0) {
            for (final String id : ids) {
                if (null != id) {
                    idsJson.add(id);
                }
            }
        }
        variables.add("ids", idsJson);
        variables.addProperty("offset", 0);
        variables.addProperty("limit", 20);


        // The query text is assembled by GqlCacheManager from the program-summaries query file
        // together with its fragments.
        String query = GqlCacheManager.getInstance().buildQueryWithFragments(context, GqlEndPoint.PROGRAM, GqlFileNameConstant.programSummariesQuery);
        return createGqlBodyParam(variables, query);
    }

    public static List<GenericProgramModel> fetchChannelPrograms(Context context, String accessToken, String ids) {

        // Starts empty and stays empty when the request fails or throws, because every exception
        // is swallowed below.
        List<GenericProgramModel> result = new ArrayList<>();
     try {
            final GqlProgramApiService service = ServiceGenerator.createService(GqlProgramApiService.class);

            GqlBodyParam body = buildProgramQueryParam(context, ids);

            Response<GqlBaseResponse<GqlPrograms>> response = service.getGqlProgramSummaries(
                    accessToken, body).execute();

            if (response.isSuccessful()) {
                // The first field name matched in the query text is the key used to pull the
                // program list out of the response data.
                String regex = GqlQueryFilterUtils.fieldNamePattern;
                String mainKey = GqlQueryFilterUtils.findFirstMatch(body.query, regex);
                GqlBaseResponse<GqlPrograms> bodyResponse = response.body();
                if (bodyResponse != null) {
                    GqlPrograms data = bodyResponse.getData(mainKey);
                    result = GenericModelUtils.toProgramModels(data);

                }
            }
    } catch (Exception e) {}
        return result;
    }


}
