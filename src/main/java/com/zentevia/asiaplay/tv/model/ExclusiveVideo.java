/*
 * Holds the exclusivity record for a video: published movie id, video id, licensed code, revenue
 * share id, an int named exclusive, and start and end values kept as strings. Gson maps it from
 * JSON through the SerializedName keys, and it is passed between components as a Parcelable.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExclusiveVideo implements Parcelable{

    /**
     * Each SerializedName key equals the field name, so renaming a field does not change the JSON
     * key; Expose only matters when Gson is built to exclude fields without it.
     */
    @SerializedName("publishedMovieId")
    @Expose
    public String publishedMovieId;
    @SerializedName("videoId")
    @Expose
    public String videoId;
    @SerializedName("licensedCode")
    @Expose
    public String licensedCode;
    @SerializedName("revenueShareId")
    @Expose
    public String revenueShareId;
    /**
     * Unlike the others this is an int, so a JSON number is expected and the Parcel uses writeInt
     * and readInt at this slot.
     */
    @SerializedName("exclusive")
    @Expose
    public int exclusive;
    /**
     * Kept as raw strings; this class neither parses them nor checks start against end.
     */
    @SerializedName("exclusiveStart")
    @Expose
    public String exclusiveStart;
    @SerializedName("exclusiveEnd")
    @Expose
    public String exclusiveEnd;

    /**
     *
     * @return
     * The publishedMovieId
     */
    public String getPublishedMovieId() {
        // Getters and setters only read and write the public fields, so direct field access and
        // these methods stay interchangeable.
        return publishedMovieId;
    }

    /**
     *
     * @param publishedMovieId
     * The publishedMovieId
     */
    public void setPublishedMovieId(String publishedMovieId) {
        this.publishedMovieId = publishedMovieId;
    }

    /**
     *
     * @return
     * The videoId
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     *
     * @param videoId
     * The videoId
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     *
     * @return
     * The licensedCode
     */
    public String getLicensedCode() {
        return licensedCode;
    }

    /**
     *
     * @param licensedCode
     * The licensedCode
     */
    public void setLicensedCode(String licensedCode) {
        this.licensedCode = licensedCode;
    }

    /**
     *
     * @return
     * The revenueShareId
     */
    public String getRevenueShareId() {
        return revenueShareId;
    }

    /**
     *
     * @param revenueShareId
     * The revenueShareId
     */
    public void setRevenueShareId(String revenueShareId) {
        this.revenueShareId = revenueShareId;
    }

    /**
     *
     * @return
     * The exclusive
     */
    public int getExclusive() {
        return exclusive;
    }

    /**
     *
     * @param exclusive
     * The exclusive
     */
    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    /**
     *
     * @return
     * The exclusiveStart
     */
    public String getExclusiveStart() {
        return exclusiveStart;
    }

    /**
     *
     * @param exclusiveStart
     * The exclusiveStart
     */
    public void setExclusiveStart(String exclusiveStart) {
        this.exclusiveStart = exclusiveStart;
    }

    /**
     *
     * @return
     * The exclusiveEnd
     */
    public String getExclusiveEnd() {
        return exclusiveEnd;
    }

    /**
     *
     * @param exclusiveEnd
     * The exclusiveEnd
     */
    public void setExclusiveEnd(String exclusiveEnd) {
        this.exclusiveEnd = exclusiveEnd;
    }
    /**
     * Reads the seven values in writeToParcel's order, with the int in the fifth slot.
     */
    public ExclusiveVideo(Parcel in) {
        publishedMovieId = in.readString();
        videoId = in.readString();
        licensedCode = in.readString();
        revenueShareId = in.readString();
        exclusive = in.readInt();
        exclusiveStart = in.readString();
        exclusiveEnd = in.readString();
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild instances from a Parcel; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<ExclusiveVideo> CREATOR = new Creator<ExclusiveVideo>() {
        @Override
        public ExclusiveVideo createFromParcel(Parcel in) {
            return new ExclusiveVideo(in);
        }

        @Override
        public ExclusiveVideo[] newArray(int size) {
            return new ExclusiveVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the read order in the Parcel constructor; any change must be made in
        // both.
        dest.writeString(publishedMovieId);
        dest.writeString(videoId);
        dest.writeString(licensedCode);
        dest.writeString(revenueShareId);
        dest.writeInt(exclusive);
        dest.writeString(exclusiveStart);
        dest.writeString(exclusiveEnd);
    }
}
