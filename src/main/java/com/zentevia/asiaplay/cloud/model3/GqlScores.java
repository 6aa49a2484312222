/*
 * Wraps an optional IMDb score as a Gson-mapped Parcelable. GqlScores parcels its single Score
 * through writeParcelable, and Score writes its own fields behind a presence byte, so a missing
 * numeric score stays distinct from zero.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GqlScores implements Parcelable
{
    @SerializedName("imdb")
    public Score imdb;

    public GqlScores(Parcel in) {
        imdb = in.readParcelable(Score.class.getClassLoader());
    }

    public static final Creator<GqlScores> CREATOR = new Creator<GqlScores>()
    {
        @Override
        public GqlScores createFromParcel(Parcel in)
        {
            return new GqlScores(in);
        }

        @Override
        public GqlScores[] newArray(int size)
        {
            return new GqlScores[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(imdb, flags);
    }

    public static class Score implements Parcelable
    {
        /**
         * A boxed Double, so a score missing from the JSON stays null instead of becoming 0.0.
         */
        @SerializedName("score")
        public Double score;

        @SerializedName("url")
        public String url;

        @SerializedName("year")
        public int year;

        /**
         * Reads the presence byte first: 0 means the score was null and no double follows, and any
         * other value means a double comes next. For example, 7.5 is written as byte 1 followed by
         * 7.5, while null is written as byte 0 alone; url and year follow in both cases.
         */
        public Score(Parcel in) {
            if (in.readByte() == 0) {
                score = null;
            } else {
                score = in.readDouble();
            }
            url = in.readString();
            year = in.readInt();
        }

        public static final Creator<Score> CREATOR = new Creator<Score>() {
            @Override
            public Score createFromParcel(Parcel in) {
                return new Score(in);
            }

            @Override
            public Score[] newArray(int size) {
                return new Score[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (score == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(score);
            }
            parcel.writeString(url);
            parcel.writeInt(year);
        }
    }
}
