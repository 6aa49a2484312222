/*
 * Carries one curation ad entry that Gson fills from JSON keys and that Android can pass between
 * components as a Parcel. The constructor reads the six fields in exactly the order writeToParcel
 * writes them, so adding or reordering a field means changing both methods together.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Curation
 * */
public class GqlCurationAd implements Parcelable {

    @SerializedName("contentType")
    public String                          contentType;
    @SerializedName("title")
    public String                          title;
    @SerializedName("poster")
    public GqlPosters.Poster               poster;
    @SerializedName("dataType")
    public String                          dataType;
    @SerializedName("link")
    public String                          link;
    @SerializedName("arguments")
    public List<GqlCuration.GqlCurationArgument> arguments;

    /**
     * Rebuilds an ad from a Parcel; the poster and the argument list come back null when null was
     * written, since writeParcelable and writeTypedList record a null marker for them.
     */
    public GqlCurationAd(Parcel in) {
        contentType = in.readString();
        title = in.readString();
        poster = in.readParcelable(GqlPosters.Poster.class.getClassLoader());
        dataType = in.readString();
        link = in.readString();
        arguments = in.createTypedArrayList(GqlCuration.GqlCurationArgument.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentType);
        dest.writeString(title);
        dest.writeParcelable(poster, flags);
        dest.writeString(dataType);
        dest.writeString(link);
        // Argument elements are written without their class names, so reading them back depends on
        // GqlCurationArgument's own CREATOR.
        dest.writeTypedList(arguments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlCurationAd> CREATOR = new Creator<GqlCurationAd>() {
        @Override
        public GqlCurationAd createFromParcel(Parcel in) {
            return new GqlCurationAd(in);
        }

        @Override
        public GqlCurationAd[] newArray(int size) {
            return new GqlCurationAd[size];
        }
    };
}
