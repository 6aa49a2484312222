package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Download details for one video; every field is parceled.
 */
public class VideoDownloadInfo implements Parcelable {
    public String videoId;
    public String videoType;
    public List<MediaSubtitle> subtitles;
    public String title;
    public String coverUrl;
    public String posterUrl;
    public String downloadUrl;
    public String localPath;

    /**
     * Field order must stay identical to writeToParcel; subtitles sits between videoType and
     * title.
     */
    public VideoDownloadInfo(Parcel in) {
        videoId = in.readString();
        videoType = in.readString();
        // A list written as null reads back as null rather than an empty list.
        subtitles = in.createTypedArrayList(MediaSubtitle.CREATOR);
        title = in.readString();
        coverUrl = in.readString();
        posterUrl = in.readString();
        downloadUrl = in.readString();
        localPath = in.readString();
    }

    public VideoDownloadInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoType);
        dest.writeTypedList(subtitles);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(posterUrl);
        dest.writeString(downloadUrl);
        dest.writeString(localPath);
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
