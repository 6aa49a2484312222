/*
 * Holds one ad entry of a curation, made of a poster, a link, a data type and a list of arguments,
 * and passes it through a Parcel. The reads in the Parcel constructor mirror the writes one for
 * one, so the two methods must change together.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericCurationAdModel implements Parcelable {
    public String contentType;
    public String title;
    public GenericPosterModel poster;
    public String dataType;
    public String link;
    public List<GenericCurationModel.GenericCurationArgumentModel> argumentList;

    public GenericCurationAdModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentType);
        dest.writeString(this.title);
        dest.writeParcelable(this.poster, flags);
        dest.writeString(this.dataType);
        dest.writeString(this.link);
        // writeTypedList writes only each element's fields, not its class, so reading needs
        // GenericCurationModel.GenericCurationArgumentModel.CREATOR. A null list comes back as
        // null, and null elements come back as null entries.
        dest.writeTypedList(this.argumentList);
    }

    public GenericCurationAdModel(Parcel in) {
        this.contentType = in.readString();
        this.title = in.readString();
        this.poster = in.readParcelable(GenericPosterModel.class.getClassLoader());
        this.dataType = in.readString();
        this.link = in.readString();
        this.argumentList = in.createTypedArrayList(GenericCurationModel.GenericCurationArgumentModel.CREATOR);
    }

    public static final Creator<GenericCurationAdModel> CREATOR = new Creator<GenericCurationAdModel>() {
        @Override
        public GenericCurationAdModel createFromParcel(Parcel in) {
            return new GenericCurationAdModel(in);
        }

        @Override
        public GenericCurationAdModel[] newArray(int size) {
            return new GenericCurationAdModel[size];
        }
    };
}
