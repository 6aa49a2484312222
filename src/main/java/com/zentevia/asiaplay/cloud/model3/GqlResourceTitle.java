/*
 * Carries the several title strings of a resource, plus an optional nested SeoInfo; Gson maps it
 * from JSON and it passes between Android components as a Parcelable.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlResourceTitle implements Parcelable
{
    @SerializedName("local")
    public String local;

    @SerializedName("eng")
    public String eng;

    /**
     * Bound to the JSON key short, which is a Java keyword and cannot be used as a field name.
     */
    @SerializedName("short")
    public String shortTitle;

    @SerializedName("type")
    public String type;

    @SerializedName("seo")
    public SeoInfo seo;

    @SerializedName("playing")
    public String playing;

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes shortTitle before eng, which differs from the declaration order. The Parcel
     * constructor reads in this same sequence, and the two must stay aligned or the strings land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(local);
        dest.writeString(shortTitle);
        dest.writeString(eng);
        dest.writeString(type);
        dest.writeParcelable(seo, flags);
        dest.writeString(playing);
    }

    public GqlResourceTitle(Parcel in) {
        local = in.readString();
        shortTitle = in.readString();
        eng = in.readString();
        type = in.readString();
        // Yields null when seo was written as null by writeParcelable, so a title without SEO data
        // survives the round trip.
        seo = in.readParcelable(SeoInfo.class.getClassLoader());
        playing = in.readString();
    }

    public static final Creator<GqlResourceTitle> CREATOR = new Creator<GqlResourceTitle>() {
        @Override
        public GqlResourceTitle createFromParcel(Parcel in) {
            return new GqlResourceTitle(in);
        }

        @Override
        public GqlResourceTitle[] newArray(int size) {
            return new GqlResourceTitle[size];
        }
    };

    /**
     * Holds the title and content pair found under the seo key; its constructor reads title then
     * content, matching writeToParcel.
     */
    public static class SeoInfo implements Parcelable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        public SeoInfo(Parcel in) {
            title = in.readString();
            content = in.readString();
        }

        public static final Creator<SeoInfo> CREATOR = new Creator<SeoInfo>() {
            @Override
            public SeoInfo createFromParcel(Parcel in) {
                return new SeoInfo(in);
            }

            @Override
            public SeoInfo[] newArray(int size) {
                return new SeoInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(content);
        }
    }
}
