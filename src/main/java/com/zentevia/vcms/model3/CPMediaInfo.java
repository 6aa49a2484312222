package com.zentevia.vcms.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.vcms.base.License;
import com.zentevia.vcms.base.VideoType;
import com.zentevia.vcms.base.WatchType;

import java.util.List;
import java.util.Map;

/**
 * Parceled media description; mediaProperties is not written, so it is null after a round trip.
 */
public class CPMediaInfo implements Parcelable {
    public WatchType watchType;
    /**
     * id of the media
     */
    public String mediaId;
    /**
     * Kept when the parceled video type is null or unknown.
     */
    public VideoType videoType = VideoType.VOD; // default is VOD
    public int quality;
    public String mediaTitle;
    public OfflineInfo offlineInfo;
    /**
     * the media source url
     */
    public String mediaUrl;
    /**
     * list of subtitles
     */
    public List<SubtitleInfo> subtitles;
    public License license;
    /**
     * the video width
     */
    public int width;
    /**
     * the video height
     */
    public int height;
    public MediaInfoDefaultLanguage defaultLanguage;
    /**
     * duration of the video
     */
    public int duration;
    public Map<String, String> mediaProperties;
    public CPMediaInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the order the Parcel constructor reads; any new field must be
        // added to both at the same position.
        dest.writeString(this.mediaId);
        // Enums go by name so null can be written as a null string.
        if (this.watchType != null) {
            dest.writeString(this.watchType.name());
        } else {
            dest.writeString(null);
        }
        if (this.videoType != null) {
            dest.writeString(this.videoType.name());
        } else {
            dest.writeString(null);
        }
        dest.writeInt(this.quality);
        dest.writeString(this.mediaTitle);
        dest.writeParcelable(this.offlineInfo, flags);
        dest.writeString(this.mediaUrl);
        dest.writeTypedList(this.subtitles);
        dest.writeParcelable(this.license, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeParcelable(this.defaultLanguage, flags);
        dest.writeInt(this.duration);
    }

    /**
     * watchType stays null and videoType keeps VOD when the stored name is missing or no longer
     * matches a constant.
     */
    public CPMediaInfo(Parcel in) {
        this.mediaId = in.readString();
        String watchTypeStr = in.readString();
        if (watchTypeStr != null) {
            try {
                // valueOf throws on unknown names; the exception is swallowed so an old name does
                // not fail the whole read.
                this.watchType = WatchType.valueOf(watchTypeStr);
            } catch (Exception e) {
            }
        }
        String videoTypeStr = in.readString();
        if (videoTypeStr != null) {
            try {
                this.videoType = VideoType.valueOf(videoTypeStr);
            } catch (Exception e) {
            }
        }
        this.quality = in.readInt();
        this.mediaTitle = in.readString();
        this.offlineInfo = in.readParcelable(OfflineInfo.class.getClassLoader());
        this.mediaUrl = in.readString();
        this.subtitles = in.createTypedArrayList(SubtitleInfo.CREATOR);
        this.license = in.readParcelable(License.class.getClassLoader());
        this.width = in.readInt();
        this.height = in.readInt();
        this.defaultLanguage = in.readParcelable(MediaInfoDefaultLanguage.class.getClassLoader());
        this.duration = in.readInt();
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
