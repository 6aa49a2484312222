/*
 * Creates or reuses an Android TV preview channel for one key and refills its programs.
 * createOrUpdateChannel first looks the key up in LocalChannelDatabase and checks that the stored
 * id still exists in the TV provider. If it does not, it searches the provider by the hashed key,
 * and if that also fails it inserts a new channel and records it. When the program source returns
 * a list, the channel's old programs are cleared and new preview programs are inserted through the
 * static helpers. The remaining helpers build android.resource URIs for drawables and pick text by
 * locale language.
 */
package com.zentevia.asiaplay.tv.channel;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.cloud.utils.ParseDateUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;

import java.util.List;
import java.util.Locale;

public class ChannelGenerator {
    /**
     * getLanguageType maps any language code starting with "en" to Eng and every other code to
     * Local.
     */
    public enum TextLanguageType {
        Eng,
        Local
    }

    /**
     * A null list from getPrograms leaves the channel's programs untouched, while an empty list
     * clears them and inserts nothing.
     */
    public interface ProgramContentGettable {
        @Nullable
        List<GenericProgramModel> getPrograms();
    }

    public Context context;
    public LocalChannelDatabase database;
    public String channelName;
    public String description;
    /**
     * Only takes effect when a new channel is created; a channel that is found is not marked
     * again.
     */
    public boolean addToHomeScreen;
    /**
     * Compared against ChannelInfo.name in the local database, and its hash is used as the
     * provider-side identifier.
     */
    public String channelKey;
    public ProgramContentGettable programSource;

    public ChannelGenerator(Context contextP, LocalChannelDatabase databaseP, String channelKey, String channelNameP, String descriptionP, boolean addToHomeScreen, ProgramContentGettable sourceP) {
        context = contextP;
        database = databaseP;
        this.channelName = channelNameP;
        this.description = descriptionP;
        this.addToHomeScreen = addToHomeScreen;
        this.channelKey = channelKey;
        programSource = sourceP;
    }


    /**
     * Returns the provider row id of the found or newly created channel. iconResId is written as
     * the logo only for a new channel, and showSignUpButton only matters when the source yields at
     * least one program.
     */
    public long createOrUpdateChannel(int iconResId, boolean showSignUpButton) {
        final String TAG = "ChannelGenerator";
        CPLog.verboseWithValue(TAG, "createOrUpdate: " + channelName + " ======================");
        Channel existChannel = null;
        LocalChannelDatabase.ChannelInfo existInfo = null;

        // The first record whose name equals channelKey wins; TextUtils.equals treats two nulls as
        // equal.
        for (LocalChannelDatabase.ChannelInfo info : database.getChannelInfoList()) {
            if (TextUtils.equals(channelKey, info.name)) {
                existInfo = info;
                break;
            }
        }

        CPLog.verboseWithValue(TAG, "createOrUpdate has existInfo " + (existInfo != null));

        if (existInfo != null) {
            CPLog.verboseWithValue(TAG, "createOrUpdate getHomeScreenChannel " + existInfo.channelId);
            existChannel = HomeChannelManager.queryChannelById(context, existInfo.channelId);
            CPLog.verboseWithValue(TAG, "createOrUpdate getHomeScreenChannel done " + existChannel);
        }

        // Reached when there is no local record or the stored id no longer exists in the provider.
        // A channel found by the hashed key is re-recorded, so later calls match it through the
        // database directly.
        if (existChannel == null) {
            CPLog.verboseWithValue(TAG, "obtain channel2 ");
            String channelName2 = hashChannelKey(channelKey);

            existChannel = HomeChannelManager.findChannelByInputIdAndName(context, HomeChannelManager.getJobServiceChannelId(context), channelName2);
            if (existChannel != null) {
                database.addChannelInfo(existChannel.getId(), channelKey, true);
            }
        }
        CPLog.verboseWithValue(TAG, "check channel2 " + existChannel);

        long channelId;
        if (existChannel == null) {
            CPLog.verboseWithValue(TAG, "createOrUpdate need new one");

            Uri channelUri = Uri.parse("zentevia://www.zentevia.com");

            Channel.Builder channelBuilder = new Channel.Builder();
            // The internal provider id is set to the same hash that the fallback search uses, so a
            // channel created here can be found again after the local database loses its record.
            channelBuilder.setType("TYPE_PREVIEW").setDisplayName(channelName).setDescription(description).setAppLinkIntentUri(channelUri)
                    .setInputId(TvContractCompat.buildInputId(new ComponentName(context, ChannelJobService.class)))
                    .setInternalProviderId(hashChannelKey(channelKey));
            // The insert returns a content URI whose last path segment is the new row id, which
            // parseId extracts.
            Uri channelOwnedByAppUri = context.getContentResolver().insert(
                    TvContractCompat.Channels.CONTENT_URI, channelBuilder.build().toContentValues());
            channelId = ContentUris.parseId(channelOwnedByAppUri);
            database.addChannelInfo(channelId, channelKey, true);
            CPLog.verboseWithValue(TAG, "createOrUpdate create channel " + channelId);

            if (addToHomeScreen) {
                HomeChannelManager.markAsDefaultChannel(context, channelId);
            }

            // The logo is written only after creation; an existing channel keeps whatever logo it
            // already has.
            HomeChannelManager.writeChannelLogo(context, channelId, iconResId);

            CPLog.verboseWithValue(TAG, "createOrUpdate create channel done ");
        } else {
            channelId = existChannel.getId();
        }


        if (programSource != null) {
            List<GenericProgramModel> programList = programSource.getPrograms();
            if (programList != null) {

                // Clearing runs before the size check, so an empty list still removes every old
                // program from the channel.
                CPLog.verboseWithValue(TAG, "createOrUpdate clear old list for " + HomeChannelManager.clearProgramsForHomeScreenChannel(context, channelId));
                CPLog.verboseWithValue(TAG, "createOrUpdate add progs " + programList.size());
                if (programList.size() > 0) {

                    CPLog.verboseWithValue(TAG, "createOrUpdate bind signUpButton " + showSignUpButton);
                    if (showSignUpButton) {
                        // Only a language containing "zh" is kept. For example, "zh" selects
                        // channel_signup_zh, while "en" becomes "" and selects channel_signup.
                        String langCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
                        langCode = langCode.contains("zh") ? langCode : "";
                        insertButtonProgram(context, channelId, "SIGNUP_LOGIN", context.getString(R.string.btn_signup_free_trial), "", langCode.contains("zh") ? R.drawable.channel_signup_zh : R.drawable.channel_signup, new Intent(Intent.ACTION_VIEW, Uri.parse("zentevia://www.zentevia.com/sign-up")));
                    }

                    // Each model's id serves as both its content id and its internal provider id.
                    for (GenericProgramModel model : programList) {
                        insertPreviewProgram(context, channelId, model, model.id);
                    }
                }

                CPLog.verboseWithValue(TAG, "createOrUpdate add progs done");
            }
        }

        CPLog.verboseWithValue(TAG, "createOrUpdate: " + channelName + " End------------------");
        return channelId;
    }

    /**
     * Inserts a fixed tile, such as the sign-up button, into the channel and returns the new
     * program row id. The poster comes from an app drawable; if the resource id is unknown,
     * getResourceUri yields null for the poster URI.
     */
    public static final long insertButtonProgram(@NonNull Context context, long channelId, @NonNull String internalProviderStrId, @NonNull String title, @NonNull String desc, @DrawableRes int drawableResId, @Nullable Intent intent) {

        PreviewProgram.Builder builder = new PreviewProgram.Builder();
        builder.setChannelId(channelId)
                .setContentId(internalProviderStrId)
                .setType(0)
                .setTitle(title)
                .setDescription(desc)
                .setPosterArtUri(getResourceUri(context, drawableResId))
                .setWeight(5)
                .setPosterArtAspectRatio(3)
        ;

        // With a null intent no launch intent is set on the program.
        if (intent != null) {
            builder.setIntent(intent);
        }

        return ContentUris.parseId(context.getContentResolver().insert(
                TvContractCompat.PreviewPrograms.CONTENT_URI, builder.build().toContentValues()));
    }

    @SuppressLint({"StringFormatMatches"})
    public static Uri insertPreviewProgram(@NonNull Context context,
                                           long channelId,
                                           @NonNull GenericProgramModel genericProgramModel,
                                           @NonNull String internalProviderId) {
        // The model's synopsis becomes the tile description, and its title is shown only under
        // non-English locales.
        String showName = genericProgramModel.synopsis;
        String programId = genericProgramModel.id;
        String brief = genericProgramModel.title;
        String programImgUrl = genericProgramModel.posters.largeUrl;
        String releaseDateStr = genericProgramModel.releaseDate;
        float runningTime = genericProgramModel.playDuration;

        Intent intent = new Intent(Intent.ACTION_VIEW, HomeChannelManager.buildProgramLaunchUri(genericProgramModel));

        Resources res = context.getResources();
        Locale locale = Locale.getDefault();

        // Programs tagged EXCLUSIVE get their description formatted from the format_part_two_text
        // string, with the exclusive label as the first argument and the synopsis as the second.
        if (GenericModelUtils.containsProgramTag(genericProgramModel.tags, GenericProgramTag.EXCLUSIVE)) {
            String format = res.getString(R.string.format_part_two_text);
            String labelExcl = res.getString(R.string.label_branding_exclusive);
            showName = String.format(format, labelExcl, showName);
        }

        // playDuration is treated as seconds, so 5400.5 becomes (int) 5400500 milliseconds.
        PreviewProgram.Builder builder = (new PreviewProgram.Builder())
                .setChannelId(channelId)
                .setContentId(programId)
                .setType(0)
                // title is left empty for English locales
                .setTitle(pickLocalizedText("", brief, locale))
                .setDescription(showName)
                .setPosterArtUri(Uri.parse(programImgUrl))
                .setWeight(5)
                .setReleaseDate(ParseDateUtils.parseDate(releaseDateStr))
                .setDurationMillis((int) (runningTime * 1000))
                .setPosterArtAspectRatio(0)
                .setIntent(intent);

        // The caller passes model.id here, so the program's content id and internal provider id
        // hold the same value.
        builder.setInternalProviderId(internalProviderId);
        Uri videoUri = context.getContentResolver().insert(
                TvContractCompat.PreviewPrograms.CONTENT_URI, builder.build().toContentValues());
        ContentUris.parseId(videoUri);

        return videoUri;
    }

    /**
     * Returns null instead of throwing when the drawable id does not resolve.
     */
    @Nullable
    public static Uri getResourceUri(@NonNull Context context, @DrawableRes int drawableId) {
        try {
            Resources resources = context.getResources();
            String appPkg = context.getPackageName();
            return getResourceUriFromId(resources, appPkg, drawableId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Resolves the package, type and entry names of a resource id; an unknown id makes these
     * lookups throw Resources.NotFoundException, which getResourceUri catches.
     */
    public static Uri getResourceUriFromId(@NonNull Resources resources, @NonNull String appPkg, int resourceId) throws Resources.NotFoundException {
        String resPkg = resources.getResourcePackageName(resourceId);
        String type = resources.getResourceTypeName(resourceId);
        String name = resources.getResourceEntryName(resourceId);
        System.out.println("resPkg=" + resPkg + "," + "type=" + type + "," + "name=" + name);
        return buildResourceUri(appPkg, resPkg, type, name);
    }

    public static Uri buildResourceUri(String appPkg, String resPkg, String type, String name) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE);
        builder.encodedAuthority(appPkg);
        builder.appendEncodedPath(type);
        if (!appPkg.equals(resPkg)) {
            builder.appendEncodedPath(resPkg + ":" + name);
        } else {
            builder.appendEncodedPath(name);
        }

        Uri drawableUri = builder.build();
        return drawableUri;
    }

    public static TextLanguageType getLanguageType(Locale locale) {
        String langCode = locale.getLanguage();
        // Only the language part of the locale is checked, so "en" with any region counts as Eng.
        return langCode.startsWith("en") ? TextLanguageType.Eng : TextLanguageType.Local;
    }

    /**
     * Eng returns defaultLangText and Local returns localizedText, with null or empty results
     * turned into "". For example, under "ja" with localizedText null the result is "".
     */
    public static String pickLocalizedText(String defaultLangText, String localizedText, Locale locale) {
        String result = defaultLangText;
        TextLanguageType textLangType = getLanguageType(locale);
        if (textLangType == TextLanguageType.Local) {
            result = localizedText;
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return result;
    }

    /**
     * Returns the decimal form of String.hashCode, which can be negative (for example "-12345"); a
     * null key throws NullPointerException.
     */
    public static String hashChannelKey(String channelKey) {
        return Integer.toString(channelKey.hashCode());
    }
}
