/*
 * Wraps a single photo URL in a Parcelable, so poster lists such as
 * GenericArticleRelatedModel.posters can be parcelled with writeTypedList and rebuilt through
 * CREATOR.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericPosterModel implements Parcelable {
    public String photoUrl;

    public GenericPosterModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoUrl);
    }

    public GenericPosterModel(Parcel in) {
        // Reads the one string that writeToParcel wrote. A null URL round-trips as null.
        this.photoUrl = in.readString();
    }

    /**
     * createTypedArrayList calls createFromParcel once per stored element to rebuild poster lists.
     */
    public static final Parcelable.Creator<GenericPosterModel> CREATOR = new Parcelable.Creator<GenericPosterModel>() {
        @Override
        public GenericPosterModel createFromParcel(Parcel source) {
            return new GenericPosterModel(source);
        }

        @Override
        public GenericPosterModel[] newArray(int size) {
            return new GenericPosterModel[size];
        }
    };
}
