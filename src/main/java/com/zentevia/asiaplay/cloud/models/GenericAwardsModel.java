/*
 * Holds one award with its name, its year and a list of items, where each item has its own name
 * and a list of persons, and parcels the whole tree. The outer writeToParcel writes name, then
 * year, then items. Each GenericAwardItem in turn writes its name followed by its persons list.
 * Reading walks the same sequence, so a new field must be added at the same position in both the
 * writer and the Parcel constructor.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericAwardsModel implements Parcelable {

    public String name;
    public int year;
    public List<GenericAwardItem> items;

    public GenericAwardsModel() {
    }

    public static class GenericAwardItem implements Parcelable {

        public String name;
        public List<GenericPersonModel> persons;

        public GenericAwardItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeTypedList(this.persons);
        }

        public GenericAwardItem(Parcel in) {
            this.name = in.readString();
            // GenericPersonModel.CREATOR rebuilds each person. A persons list that was null when
            // written comes back as null.
            this.persons = in.createTypedArrayList(GenericPersonModel.CREATOR);
        }

        public static final Parcelable.Creator<GenericAwardItem> CREATOR = new Parcelable.Creator<GenericAwardItem>() {
            @Override
            public GenericAwardItem createFromParcel(Parcel source) {
                return new GenericAwardItem(source);
            }

            @Override
            public GenericAwardItem[] newArray(int size) {
                return new GenericAwardItem[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // year is a primitive int, so it always takes one slot and stays 0 when never set.
        dest.writeInt(this.year);
        dest.writeTypedList(this.items);
    }

    public GenericAwardsModel(Parcel in) {
        this.name = in.readString();
        this.year = in.readInt();
        // Each item is rebuilt through GenericAwardItem.CREATOR, which reads that item's name and
        // persons in turn.
        this.items = in.createTypedArrayList(GenericAwardItem.CREATOR);
    }

    public static final Parcelable.Creator<GenericAwardsModel> CREATOR = new Parcelable.Creator<GenericAwardsModel>() {
        @Override
        public GenericAwardsModel createFromParcel(Parcel source) {
            return new GenericAwardsModel(source);
        }

        @Override
        public GenericAwardsModel[] newArray(int size) {
            return new GenericAwardsModel[size];
        }
    };
}
