package com.zentevia.vcms.model3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Default language as a code and display name.
 */
public class MediaInfoDefaultLanguage implements Parcelable {
    public String languageCode;
    public String languageName;

    public MediaInfoDefaultLanguage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.languageCode);
        dest.writeString(this.languageName);
    }

    /**
     * Reads languageCode then languageName, as written.
     */
    public MediaInfoDefaultLanguage(Parcel in) {
        this.languageCode = in.readString();
        this.languageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
