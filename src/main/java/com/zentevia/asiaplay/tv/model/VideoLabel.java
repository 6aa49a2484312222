/*
 * Models one label attached to a video, a label type string plus a video id, built from server
 * JSON with Gson and carried between Android components as a Parcelable. getLabelArrayList turns
 * the "data" array of a response into label objects, and getVideoLabel builds on it to produce one
 * comma-separated display string of their types. The Parcel constructor and writeToParcel share
 * one field order.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoLabel implements Parcelable {
    @SerializedName("labelType")
    public String labelType;
    @SerializedName("videoId")
    public String videoId;

    /**
     * Reads labelType then videoId, the order writeToParcel writes them; swapping either side
     * swaps the two values.
     */
    public VideoLabel(Parcel in) {
        labelType = in.readString();
        videoId = in.readString();
    }

    public static final Creator<VideoLabel> CREATOR = new Creator<VideoLabel>() {
        @Override
        public VideoLabel createFromParcel(Parcel in) {
            return new VideoLabel(in);
        }

        @Override
        public VideoLabel[] newArray(int size) {
            return new VideoLabel[size];
        }
    };

    /**
     * Expects jsonObject to hold a "data" array; each element is parsed on its own by Gson, so a
     * label with missing keys yields null fields rather than being skipped.
     */
    public static ArrayList<VideoLabel> getLabelArrayList(JSONObject jsonObject) {
        ArrayList<VideoLabel> arrResult = new ArrayList<>();
        JSONArray videoLabelArr = jsonObject.optJSONArray("data");
        int arrCount = videoLabelArr.length();
        for (int i = 0; i < arrCount; i++) {
            JSONObject val = videoLabelArr.optJSONObject(i);
            VideoLabel videoLabel = new Gson().fromJson(val.toString(), VideoLabel.class);
            if (videoLabel != null)
                arrResult.add(videoLabel);
        }

        return arrResult;
    }

    /**
     * Joins every labelType with ", ": labels Buffet and OnTheHouse give "Buffet, OnTheHouse", and
     * an empty array gives "".
     */
    public static String getVideoLabel(JSONObject jsonObject) {
        String labelVal = "";
        for (VideoLabel videoLabel : getLabelArrayList(jsonObject)) {
            if (!"".equals(labelVal)) {
                labelVal += ", ";
            }
            labelVal += videoLabel.labelType;
        }
        return labelVal;
    }

    @Override
    public String toString() {
        return labelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelType);
        dest.writeString(videoId);
    }

    public interface Type {
        String LabelTypeOnTheHouse = "OnTheHouse";
        String LabelTypeTVODandSTVOD = "TVODandSTVOD";
        String LabelTypeBuffer = "Buffet";
        String LabelTypeRedeemable = "TicketRedeemable";
    }
}
