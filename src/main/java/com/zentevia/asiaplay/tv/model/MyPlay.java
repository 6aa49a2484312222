/*
 * Describes one playable item for the user: the app's video id, a second video id, expiry date,
 * play token, purchase order id and elapsed playback time. It is built by Gson from a JSON object,
 * with keys fixed by the SerializedName annotations so renaming a field leaves its JSON key
 * unchanged, and moves between components as a Parcel. WatchType groups three string constants.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.json.JSONObject;

public class MyPlay implements Parcelable {

    public MyPlay() {
    }

    public interface WatchType {
        String WATCH_TYPE_MOVIE = "movie";
        String WATCH_TYPE_PREVIEW = "preview";
        String WATCH_TYPE_EPISODE = "Episode";
    }

    @SerializedName("zenteviaVideoId")
    public String zenteviaVideoId;

    @SerializedName("brighcoveVideoID")
    public String brighcoveVideoID;

    @SerializedName("expireDate")
    public String expireDate;

    @SerializedName("playToken")
    public String playToken;

    @SerializedName("purchaseOrderId")
    public String purchaseOrderId;

    /**
     * A missing timeElapsed key leaves this at 0.
     */
    @SerializedName("timeElapsed")
    public int timeElapsed;

    /**
     * Serialises the JSONObject back to text and lets Gson parse it into a new MyPlay; keys with
     * no matching field are ignored.
     */
    public static MyPlay getInstanceFromJson(JSONObject jsonObject) {
        Gson g = new Gson();
        return g.fromJson(jsonObject.toString(), MyPlay.class);
    }

    @Override
    public String toString() {
        // Formats with Locale.US so %d uses ASCII digits whatever the device locale; null strings
        // print as the word null.
        return String.format(Locale.US, "[\n brighcoveVideoID: %s,\n zenteviaVideoID: %s, \n expireDate: %s,\n playToken: %s,\n " +
                " purchaseOrderId: %s,\n timeElapsed: %d\n]",
                (brighcoveVideoID ==null ?"null":brighcoveVideoID),
                (zenteviaVideoId ==null ?"null":zenteviaVideoId),
                (expireDate ==null ?"null":expireDate),
                (playToken ==null ?"null":playToken),
                (purchaseOrderId ==null ?"null":purchaseOrderId),
                timeElapsed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zenteviaVideoId);
        dest.writeString(brighcoveVideoID);
        dest.writeString(expireDate);
        dest.writeString(playToken);
        dest.writeString(purchaseOrderId);
        dest.writeInt(timeElapsed);
    }

    public static final Creator<MyPlay> CREATOR = new Creator<MyPlay>() {
        @Override
        public MyPlay createFromParcel(Parcel in) {
            return new MyPlay(in);
        }

        @Override
        public MyPlay[] newArray(int size) {
            return new MyPlay[size];
        }
    };

    /**
     * Reads the five strings and then the int, in the order writeToParcel writes them.
     */
    public MyPlay(Parcel in) {
        zenteviaVideoId = in.readString();
        brighcoveVideoID = in.readString();
        expireDate = in.readString();
        playToken = in.readString();
        purchaseOrderId = in.readString();
        timeElapsed = in.readInt();
    }
}
