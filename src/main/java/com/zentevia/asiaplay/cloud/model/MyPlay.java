/*
 * Holds a playback entitlement: video IDs, expiry, play token, order ID, resume position, finished
 * flag and an access token. getInstanceFromJson turns an org.json JSONObject into an instance by
 * writing it to text and letting Gson map keys by @SerializedName. The result can then pass
 * between Android components through the Parcelable methods, which move all eight fields in one
 * fixed order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.json.JSONObject;

public class MyPlay implements Parcelable {

    /**
     * Deprecated string constants for a watch kind. No field in this class holds them.
     */
    @Deprecated
    public interface WatchType {
        String WATCH_TYPE_MOVIE = "movie";
        String WATCH_TYPE_PREVIEW = "preview";
    }

    @SerializedName("brighcoveVideoID")
    public String brighcoveVideoID;

    @SerializedName("zenteviaVideoId")
    public String zenteviaVideoId;

    @SerializedName("expireDate")
    public String expireDate;

    @SerializedName("playToken")
    public String playToken;

    @SerializedName("purchaseOrderId")
    public String purchaseOrderId;

    /**
     * Gson leaves this at 0 when "timeElapsed" is missing from the JSON.
     */
    @SerializedName("timeElapsed")
    public int timeElapsed;

    @SerializedName("playFinished")
    public boolean playFinished;

    @SerializedName("vcmsAccessToken")
    public String vcmsAccessToken;

    public MyPlay() {
    }

    /**
     * Goes through text because Gson parses strings, not JSONObject. Keys absent from the JSON
     * leave fields at null, 0 or false, and each call builds a new Gson.
     */
    public static MyPlay getInstanceFromJson(JSONObject jsonObject) {
        return new Gson().fromJson(jsonObject.toString(), MyPlay.class);
    }

    /**
     * Prints five string fields and timeElapsed. brighcoveVideoID and playFinished are not
     * included.
     */
    @Override
    public String toString() {
        return String.format(Locale.US,
                "[\n" +
                        " zenteviaVideoId: %s,\n" +
                        " expireDate: %s,\n" +
                        " playToken: %s,\n" +
                        "  purchaseOrderId: %s,\n" +
                        " timeElapsed: %d\n" +
                        "vcmsAccessToken: %s\n",
                this.zenteviaVideoId == null ? "null" : this.zenteviaVideoId,
                this.expireDate == null ? "null" : this.expireDate,
                this.playToken == null ? "null" : this.playToken,
                this.purchaseOrderId == null ? "null" : this.purchaseOrderId,
                this.timeElapsed,
                this.vcmsAccessToken == null ? "null" : this.vcmsAccessToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brighcoveVideoID);
        dest.writeString(this.zenteviaVideoId);
        dest.writeString(this.expireDate);
        dest.writeString(this.playToken);
        dest.writeString(this.purchaseOrderId);
        dest.writeInt(this.timeElapsed);
        // playFinished travels as a byte, 1 for true. The constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.playFinished ? (byte) 1 : (byte) 0);
        dest.writeString(this.vcmsAccessToken);
    }

    public MyPlay(Parcel in) {
        this.brighcoveVideoID = in.readString();
        this.zenteviaVideoId = in.readString();
        this.expireDate = in.readString();
        this.playToken = in.readString();
        this.purchaseOrderId = in.readString();
        this.timeElapsed = in.readInt();
        this.playFinished = in.readByte() != 0;
        this.vcmsAccessToken = in.readString();
    }

    public static final Creator<MyPlay> CREATOR = new Creator<MyPlay>() {
        @Override
        public MyPlay createFromParcel(Parcel source) {
            return new MyPlay(source);
        }

        @Override
        public MyPlay[] newArray(int size) {
            return new MyPlay[size];
        }
    };
}
