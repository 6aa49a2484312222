/*
 * Travels inside CPMediaInfo's parcel as a nested parcelable, where readParcelable rebuilds it
 * through CREATOR. Either language may be null, since writeString accepts null and readString
 * returns it.
 */
package com.zentevia.vcms.model3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Default audio and subtitle language.
 */
public class MediaInfoDefaultLanguage implements Parcelable {
    public String audioLanguage;
    public String subtitleLanguage;

    /**
     * No-arg constructor leaves both languages null until set.
     */
    public MediaInfoDefaultLanguage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audioLanguage);
        // Changing this sequence requires the same change in the Parcel constructor, or the two
        // languages swap on the receiving side.
        dest.writeString(this.subtitleLanguage);
    }

    /**
     * Reads audioLanguage then subtitleLanguage, as written.
     */
    public MediaInfoDefaultLanguage(Parcel in) {
        this.audioLanguage = in.readString();
        this.subtitleLanguage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readParcelable in CPMediaInfo locates this CREATOR through the class loader it is given in
     * order to build the instance.
     */
    public static final Creator<MediaInfoDefaultLanguage> CREATOR = new Creator<MediaInfoDefaultLanguage>() {
        @Override
        public MediaInfoDefaultLanguage createFromParcel(Parcel source) {
            return new MediaInfoDefaultLanguage(source);
        }

        @Override
        public MediaInfoDefaultLanguage[] newArray(int size) {
            return new MediaInfoDefaultLanguage[size];
        }
    };
}
