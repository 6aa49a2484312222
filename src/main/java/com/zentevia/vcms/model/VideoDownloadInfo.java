/*
 * Download details that DownloadVideoInfoListener.onDownloadInfoReady hands to its caller: URLs
 * for the video, media, audio, rating card and license proxy, plus a token, a DRM type and
 * subtitles. Parceling writes seven strings and one typed subtitle list in a single fixed
 * sequence, and the Parcel constructor reads that sequence back.
 */
package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDownloadInfo implements Parcelable {
    public String videoUrl;
    public String token;
    public List<MediaSubtitle> subtitles;
    public String ratingCardUrl;
    public String licenseProxyUrl;
    public String mediaUrl;
    public String audioUrl;
    public String drmType;

    /**
     * Field order must stay identical to writeToParcel; subtitles sits between token and
     * ratingCardUrl.
     */
    public VideoDownloadInfo(Parcel in) {
        videoUrl = in.readString();
        token = in.readString();
        // createTypedArrayList rebuilds each element with MediaSubtitle.CREATOR and yields null
        // when writeTypedList was given null, so subtitles may be null after unparceling.
        subtitles = in.createTypedArrayList(MediaSubtitle.CREATOR);
        ratingCardUrl = in.readString();
        licenseProxyUrl = in.readString();
        mediaUrl = in.readString();
        audioUrl = in.readString();
        drmType = in.readString();
    }

    /**
     * No-arg constructor leaves every field null for callers to fill.
     */
    public VideoDownloadInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(token);
        // writeTypedList writes a count and then each MediaSubtitle's own fields without class
        // names, so the reader must already know the element type.
        dest.writeTypedList(subtitles);
        dest.writeString(ratingCardUrl);
        dest.writeString(licenseProxyUrl);
        dest.writeString(mediaUrl);
        dest.writeString(audioUrl);
        dest.writeString(drmType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoDownloadInfo> CREATOR = new Creator<VideoDownloadInfo>() {
        @Override
        public VideoDownloadInfo createFromParcel(Parcel in) {
            return new VideoDownloadInfo(in);
        }

        @Override
        public VideoDownloadInfo[] newArray(int size) {
            return new VideoDownloadInfo[size];
        }
    };
}
