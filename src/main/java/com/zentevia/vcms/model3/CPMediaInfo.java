/*
 * Describes one media item for playback: an id, the watch and video types, duration, URL, offline
 * support, rating card, subtitles, license, playback limits, default languages and a terminate
 * value. Parceling writes the two enums by name as strings. On read, a null or unmatched name
 * leaves watchType null and videoType at its VOD default, without throwing. Both methods must keep
 * one fixed field sequence in step, and mediaProperties is the only field left out of the parcel.
 */
package com.zentevia.vcms.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.vcms.base.License;
import com.zentevia.vcms.base.VideoType;
import com.zentevia.vcms.base.WatchType;

import java.util.List;
import java.util.Map;

public class CPMediaInfo implements Parcelable {
    public WatchType watchType;
    /**
     * id of the media
     */
    public String mediaId;
    /**
     * The field initializer runs before the Parcel constructor body, so a parcel that carries a
     * null or unrecognized video type name still yields VOD.
     */
    public VideoType videoType = VideoType.VOD; // default is VOD
    public int duration;
    public String videoUrl;
    public OfflineInfo offlineInfo;
    /**
     * the url of the rating card shown before the video
     */
    public String ratingCardUrl;
    /**
     * list of subtitles
     */
    public List<SubtitleInfo> subtitles;
    public License license;
    /**
     * the highest bitrate to play, in kilobits per second (0: no limit)
     */
    public int maxBitrate;
    /**
     * the highest resolution to play
     */
    public int maxResolution;
    public MediaInfoDefaultLanguage defaultLanguage;
    /**
     * a channel's terminate time-out
     */
    public int terminate;
    public Map<String, String> mediaProperties;
    public CPMediaInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mediaId is written first even though watchType is declared first; the Parcel constructor
        // reads in this same sequence.
        dest.writeString(this.mediaId);
        if (this.watchType != null) {
            dest.writeString(this.watchType.name());
        } else {
            // A null string marks an unset enum, so the reader can tell it apart from any constant
            // name.
            dest.writeString(null);
        }
        if (this.videoType != null) {
            dest.writeString(this.videoType.name());
        } else {
            dest.writeString(null);
        }
        dest.writeInt(this.duration);
        dest.writeString(this.videoUrl);
        dest.writeParcelable(this.offlineInfo, flags);
        dest.writeString(this.ratingCardUrl);
        dest.writeTypedList(this.subtitles);
        dest.writeParcelable(this.license, flags);
        dest.writeInt(this.maxBitrate);
        dest.writeInt(this.maxResolution);
        dest.writeParcelable(this.defaultLanguage, flags);
        dest.writeInt(this.terminate);
    }

    public CPMediaInfo(Parcel in) {
        this.mediaId = in.readString();
        String watchTypeStr = in.readString();
        // For example, a null name skips valueOf and watchType stays null, while a name with no
        // matching constant makes valueOf throw and the empty catch also leaves it null.
        if (watchTypeStr != null) {
            try {
                this.watchType = WatchType.valueOf(watchTypeStr);
            } catch (Exception e) {
            }
        }
        String videoTypeStr = in.readString();
        if (videoTypeStr != null) {
            try {
                // An unmatched name throws inside valueOf, and the catch keeps the VOD default set
                // by the field initializer.
                this.videoType = VideoType.valueOf(videoTypeStr);
            } catch (Exception e) {
            }
        }
        this.duration = in.readInt();
        this.videoUrl = in.readString();
        this.offlineInfo = in.readParcelable(OfflineInfo.class.getClassLoader());
        this.ratingCardUrl = in.readString();
        // Each SubtitleInfo is rebuilt through SubtitleInfo.CREATOR; a null list written by
        // writeTypedList comes back null.
        this.subtitles = in.createTypedArrayList(SubtitleInfo.CREATOR);
        this.license = in.readParcelable(License.class.getClassLoader());
        this.maxBitrate = in.readInt();
        this.maxResolution = in.readInt();
        this.defaultLanguage = in.readParcelable(MediaInfoDefaultLanguage.class.getClassLoader());
        // terminate is the last value read and must stay last, matching writeToParcel.
        this.terminate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CPMediaInfo> CREATOR = new Creator<CPMediaInfo>() {
        @Override
        public CPMediaInfo createFromParcel(Parcel source) {
            return new CPMediaInfo(source);
        }

        @Override
        public CPMediaInfo[] newArray(int size) {
            return new CPMediaInfo[size];
        }
    };
}
