/*
 * Holds one image as URLs at several sizes, from key visuals down to a thumbnail, and passes them
 * through a Parcel. All seven fields are strings written and read in declaration order. Because
 * every slot has the same type, a write and read that fall out of step raise no error and instead
 * shift each URL into the wrong size. Any URL may be null and survives the round trip as null.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericPostersModel implements Parcelable {
    public String homeKeyVisualUrl;
    public String keyVisualUrl;
    public String extraLargeUrl;
    public String largeUrl;
    public String mediumUrl;
    public String smallUrl;
    public String thumbnailUrl;

    public GenericPostersModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.homeKeyVisualUrl);
        dest.writeString(this.keyVisualUrl);
        dest.writeString(this.extraLargeUrl);
        dest.writeString(this.largeUrl);
        dest.writeString(this.mediumUrl);
        dest.writeString(this.smallUrl);
        dest.writeString(this.thumbnailUrl);
    }

    public GenericPostersModel(Parcel in) {
        this.homeKeyVisualUrl = in.readString();
        this.keyVisualUrl = in.readString();
        this.extraLargeUrl = in.readString();
        this.largeUrl = in.readString();
        this.mediumUrl = in.readString();
        this.smallUrl = in.readString();
        this.thumbnailUrl = in.readString();
    }

    public static final Creator<GenericPostersModel> CREATOR = new Creator<GenericPostersModel>() {
        @Override
        public GenericPostersModel createFromParcel(Parcel in) {
            return new GenericPostersModel(in);
        }

        @Override
        public GenericPostersModel[] newArray(int size) {
            return new GenericPostersModel[size];
        }
    };
}
