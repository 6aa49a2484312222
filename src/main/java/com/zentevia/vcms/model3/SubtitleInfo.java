/*
 * Subtitle language and URL pair that CPMediaInfo carries as a typed list, parceled as language
 * then url.
 */
package com.zentevia.vcms.model3;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {
    public String language;
    public String url;

    public SubtitleInfo() {
    }

    @Override
    public String toString() {
        // The url field is printed under the label src.
        return "SubtitleInfo{" +
                "language='" + language + '\'' +
                ", src='" + url + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.url);
    }

    /**
     * Reads language then url, matching writeToParcel; CPMediaInfo's createTypedArrayList calls
     * this through CREATOR once for each list element.
     */
    public SubtitleInfo(Parcel in) {
        this.language = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createTypedArrayList needs this CREATOR because writeTypedList stores no class names for the
     * elements.
     */
    public static final Creator<SubtitleInfo> CREATOR = new Creator<SubtitleInfo>() {
        @Override
        public SubtitleInfo createFromParcel(Parcel source) {
            return new SubtitleInfo(source);
        }

        @Override
        public SubtitleInfo[] newArray(int size) {
            return new SubtitleInfo[size];
        }
    };
}
