/*
 * Models an award event: its name, its year, and a list of award items, each naming the people who
 * received it as GqlPerson objects. Both classes parcel their fields in the same order they read
 * them. The items list nests AwardItem's own parcel format inside the outer one.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlAwards implements Parcelable {
    @SerializedName("name")
    public String name;
    /**
     * Moved through the Parcel as a plain int, so the value is 0 unless the JSON supplies a year.
     */
    @SerializedName("year")
    public int year;
    @SerializedName("items")
    public List<AwardItem> items;


    public GqlAwards(Parcel in) {
        name = in.readString();
        year = in.readInt();
        items = in.createTypedArrayList(AwardItem.CREATOR);
    }

    public static final Creator<GqlAwards> CREATOR = new Creator<GqlAwards>() {
        @Override
        public GqlAwards createFromParcel(Parcel in) {
            return new GqlAwards(in);
        }

        @Override
        public GqlAwards[] newArray(int size) {
            return new GqlAwards[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(year);
        parcel.writeTypedList(items);
    }


    public static class AwardItem implements Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("persons")
        public List<GqlPerson> persons;


        /**
         * Reads name, then persons, matching writeToParcel below; a null persons list stays null.
         */
        public AwardItem(Parcel in) {
            name = in.readString();
            persons = in.createTypedArrayList(GqlPerson.CREATOR);
        }

        public static final Creator<AwardItem> CREATOR = new Creator<AwardItem>() {
            @Override
            public AwardItem createFromParcel(Parcel in) {
                return new AwardItem(in);
            }

            @Override
            public AwardItem[] newArray(int size) {
                return new AwardItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeTypedList(persons);
        }
    }
}
