/*
 * Parcelable video source of a media item; the constructor reads the fields in the same order
 * writeToParcel writes them, so adding a field means changing both in the same place.
 */
package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video source of a media item: url, format, duration, DRM type and subtitles.
 */
public class VideoInfo implements Parcelable {
    public String videoUrl;
    public String videoFormat;
    public int duration;
    public String drmType;
    public MediaSubtitle[] subtitles;

    public VideoInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public VideoInfo(Parcel in) {
        videoUrl = in.readString();
        videoFormat = in.readString();
        duration = in.readInt();
        drmType = in.readString();
        // Subtitles go through MediaSubtitle's CREATOR as a typed array; a null array is written
        // as null and read back as null.
        subtitles = in.createTypedArray(MediaSubtitle.CREATOR);
    }

    @Override
    public String toString() {
        // Leaves out the subtitles array, so logs show only the scalar fields.
        return "VideoInfo{" +
                "videoUrl='" + videoUrl + '\'' +
                ", videoFormat='" + videoFormat + '\'' +
                ", duration=" + duration +
                ", drmType='" + drmType + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoUrl);
        dest.writeString(videoFormat);
        dest.writeInt(duration);
        dest.writeString(drmType);
        // The flags are passed on to each subtitle's own writeToParcel.
        dest.writeTypedArray(subtitles, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
