/*
 * Holds a famous pick from a GraphQL response: id, title object, description, type and an ordered
 * list of pick notes, filled by Gson and passable as a Parcelable. The nested FamousPickNote is
 * the element type of pickNotes, not the model2 class of the same name, and it parcels its own id,
 * title, description, type and note. The outer and nested classes each keep writeToParcel and
 * their Parcel constructor in matching field order.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlFamousPick implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public GqlResourceTitle title;
    @SerializedName("description")
    public String description;
    @SerializedName("type")
    public String type;
    /**
     * Resolves to the nested GqlFamousPick.FamousPickNote declared below, because
     * model2.FamousPickNote is not imported here.
     */
    @SerializedName("pickNotes")
    public List<FamousPickNote> pickNotes;

    public GqlFamousPick() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.title, flags);
        dest.writeString(this.description);
        dest.writeString(this.type);
        // writeTypedList writes the count and then each note's fields directly, without class
        // names, which is why reading needs FamousPickNote.CREATOR; a null list is written as -1
        // and read back as null.
        dest.writeTypedList(this.pickNotes);
    }

    public GqlFamousPick(Parcel in) {
        this.id = in.readString();
        this.title = in.readParcelable(GqlResourceTitle.class.getClassLoader());
        this.description = in.readString();
        this.type = in.readString();
        this.pickNotes = in.createTypedArrayList(FamousPickNote.CREATOR);
    }

    public static final Creator<GqlFamousPick> CREATOR = new Creator<GqlFamousPick>() {
        @Override
        public GqlFamousPick createFromParcel(Parcel in) {
            return new GqlFamousPick(in);
        }

        @Override
        public GqlFamousPick[] newArray(int size) {
            return new GqlFamousPick[size];
        }
    };

    /**
     * Element type of pickNotes, parsed from each entry of the JSON array and parcelled by its own
     * writeToParcel independently of the outer pick.
     */
    public static class FamousPickNote implements Parcelable {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public GqlResourceTitle title;
        @SerializedName("description")
        public String description;
        @SerializedName("type")
        public String type;
        @SerializedName("note")
        public String note;

        public FamousPickNote() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeParcelable(this.title, flags);
            dest.writeString(this.description);
            dest.writeString(this.type);
            dest.writeString(this.note);
        }

        public FamousPickNote(Parcel in) {
            this.id = in.readString();
            // title is the only nested Parcelable in a note, so each note's bytes carry one class
            // name, for this field.
            this.title = in.readParcelable(GqlResourceTitle.class.getClassLoader());
            this.description = in.readString();
            this.type = in.readString();
            this.note = in.readString();
        }

        public static final Creator<FamousPickNote> CREATOR = new Creator<FamousPickNote>() {
            @Override
            public FamousPickNote createFromParcel(Parcel in) {
                return new FamousPickNote(in);
            }

            @Override
            public FamousPickNote[] newArray(int size) {
                return new FamousPickNote[size];
            }
        };
    }
}
