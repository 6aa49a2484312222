/*
 * Subtitle entry made of a path and a language, parceled as two strings in that sequence.
 */
package com.zentevia.vcms.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSubtitle implements Parcelable {
    public String path;
    public String language;

    /**
     * Reads path then language; changing the sequence on one side only would swap the two values
     * after transfer.
     */
    public MediaSubtitle(Parcel in) {
        path = in.readString();
        language = in.readString();
    }

    /**
     * No-arg constructor leaves both strings null until set.
     */
    public MediaSubtitle() {
    }

    @Override
    public String toString() {
        return "MediaSubtitle{" +
                "path='" + path + '\'' +
                ", language='" + language + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, because writeString accepts null and readString returns it.
        dest.writeString(path);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSubtitle> CREATOR = new Creator<MediaSubtitle>() {
        @Override
        public MediaSubtitle createFromParcel(Parcel in) {
            return new MediaSubtitle(in);
        }

        @Override
        public MediaSubtitle[] newArray(int size) {
            return new MediaSubtitle[size];
        }
    };
}
