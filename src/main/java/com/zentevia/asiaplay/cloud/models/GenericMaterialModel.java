/*
 * Holds a typed media item with a title, a video URL and a poster set, and parcels the four fields
 * in their declaration order. The three strings use writeString and readString. The posters object
 * is nested with writeParcelable and read back through the GenericPostersModel class loader, so
 * that nested class must itself be Parcelable.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericMaterialModel implements Parcelable {

    public String type;
    public String title;
    public String videoUrl;
    public GenericPostersModel posters;

    public GenericMaterialModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.videoUrl);
        // Stores the posters' class name along with their data. A null posters field is written as
        // null and read back as null.
        dest.writeParcelable(this.posters, flags);
    }

    public GenericMaterialModel(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.videoUrl = in.readString();
        // The class loader lets the stored class name resolve to GenericPostersModel. The result
        // is null when posters was null at write time.
        this.posters = in.readParcelable(GenericPostersModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<GenericMaterialModel> CREATOR = new Parcelable.Creator<GenericMaterialModel>() {
        @Override
        public GenericMaterialModel createFromParcel(Parcel source) {
            return new GenericMaterialModel(source);
        }

        @Override
        public GenericMaterialModel[] newArray(int size) {
            return new GenericMaterialModel[size];
        }
    };
}
