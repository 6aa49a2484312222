/*
 * Holds one artwork image entry: video id, type, size, file URL and name. An entry can travel in
 * an Android Parcel through CREATOR and writeToParcel, or through Java serialization. Its equality
 * treats size variants of the same image URL as the same artwork.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Artwork image entry that can be both parcelled and Java-serialized.
 */
public class ArtWorks implements Parcelable, Serializable {
    public String videoId;
    public String type;
    /**
     * width travels through the parcel as an int and height as a string, so the two use different
     * read and write calls.
     */
    public int width;
    public String height;
    public String fileURL;
    public String name;

    public ArtWorks() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; the two must change together.
     */
    public ArtWorks(Parcel in) {
        videoId = in.readString();
        type = in.readString();
        width = in.readInt();
        height = in.readString();
        fileURL = in.readString();
        name = in.readString();
    }

    // 覆寫 equals ，讓給 List remove or contains 用
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ArtWorks) {
            // Two artworks are equal when their URLs match after size tokens are normalized, so
            // the same image at another size counts as a duplicate. hashCode is not overridden to
            // match. Throws if fileURL is null.
            return this.getSxxxFileUrl().equals(((ArtWorks) obj).getSxxxFileUrl());
        } else {
            // Any argument that is not an ArtWorks, including null, goes to Object.equals, which
            // compares identity and therefore returns false here.
            return super.equals(obj);
        }
    }

    /**
     * Maps S544, S1200 and S2000 to Sxxx, e.g. "a_S1200.jpg" becomes "a_Sxxx.jpg".
     */
    public String getSxxxFileUrl() {
         return fileURL.replace("S544", "Sxxx")
                .replace("S1200", "Sxxx")
                .replace("S2000", "Sxxx");
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<ArtWorks> CREATOR = new Creator<ArtWorks>() {
        @Override
        public ArtWorks createFromParcel(Parcel in) {
            return new ArtWorks(in);
        }

        @Override
        public ArtWorks[] newArray(int size) {
            return new ArtWorks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(type);
        dest.writeInt(width);
        dest.writeString(height);
        dest.writeString(fileURL);
        dest.writeString(name);
    }
}
