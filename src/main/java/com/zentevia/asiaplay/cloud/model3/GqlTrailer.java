/*
 * Describes one trailer by its type, title, video URL and poster set, as read from JSON by Gson
 * and parcelled for hand-off between Android components; GqlProgram restores its trailer list
 * through this CREATOR.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlTrailer implements Parcelable
{
    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("posters")
    public GqlPosters posters;

    /**
     * Reads in the order writeToParcel writes: the three strings first, then posters, which comes
     * back null if it was written as null.
     */
    public GqlTrailer(Parcel in) {
        type = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        posters = in.readParcelable(GqlPosters.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeParcelable(posters, flags);
    }

    public static final Creator<GqlTrailer> CREATOR = new Creator<GqlTrailer>()
    {
        @Override
        public GqlTrailer createFromParcel(Parcel in)
        {
            return new GqlTrailer(in);
        }

        @Override
        public GqlTrailer[] newArray(int size)
        {
            return new GqlTrailer[size];
        }
    };

}
