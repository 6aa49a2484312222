/*
 * Pairs an editor's name with a poster and passes both through a Parcel. The poster goes through
 * writeParcelable and is read back with GenericPosterModel's class loader, so a null poster
 * survives the round trip. The name must stay the first value read, matching the write order.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericEditorModel implements Parcelable {
    public String name;
    public GenericPosterModel poster;

    public GenericEditorModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.poster, flags);
    }

    public GenericEditorModel(Parcel in) {
        this.name = in.readString();
        this.poster = in.readParcelable(GenericPosterModel.class.getClassLoader());
    }

    public static final Creator<GenericEditorModel> CREATOR = new Creator<GenericEditorModel>() {
        @Override
        public GenericEditorModel createFromParcel(Parcel in) {
            return new GenericEditorModel(in);
        }

        @Override
        public GenericEditorModel[] newArray(int size) {
            return new GenericEditorModel[size];
        }
    };
}
