/*
 * Holds a pick with its titles, description, type and a list of notes. Each note is a
 * GenericFamousPickNote that carries the same identity and text fields plus a note string. The
 * outer writeToParcel writes its strings and then passes the list to writeTypedList, which calls
 * each note's writeToParcel. The outer Parcel constructor reads the strings back and rebuilds the
 * list through the note's CREATOR.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericFamousPickModel implements Parcelable {
    public String id;
    public String title;
    public String titleEng;
    public String description;
    public String type;
    public List<GenericFamousPickNote> pickNotes;

    public GenericFamousPickModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleEng);
        dest.writeString(this.description);
        dest.writeString(this.type);
        // writeTypedList stores each element's fields without its class name, so the read side
        // must name GenericFamousPickNote.CREATOR. A null list reads back as null, and a null note
        // reads back as a null entry.
        dest.writeTypedList(this.pickNotes);
    }

    public GenericFamousPickModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.titleEng = in.readString();
        this.description = in.readString();
        this.type = in.readString();
        // This read has to come last because the list was written last.
        this.pickNotes = in.createTypedArrayList(GenericFamousPickNote.CREATOR);
    }

    public static final Creator<GenericFamousPickModel> CREATOR = new Creator<GenericFamousPickModel>() {
        @Override
        public GenericFamousPickModel createFromParcel(Parcel in) {
            return new GenericFamousPickModel(in);
        }

        @Override
        public GenericFamousPickModel[] newArray(int size) {
            return new GenericFamousPickModel[size];
        }
    };

    /**
     * Each note's six strings are written and read in one order. Changing that order in only one
     * of the two methods corrupts every note and anything parcelled after the list.
     */
    public static class GenericFamousPickNote implements Parcelable {
        public String id;
        public String title;
        public String titleEng;
        public String description;
        public String type;
        public String note;

        public GenericFamousPickNote() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.titleEng);
            dest.writeString(this.description);
            dest.writeString(this.type);
            dest.writeString(this.note);
        }

        public GenericFamousPickNote(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.titleEng = in.readString();
            this.description = in.readString();
            this.type = in.readString();
            this.note = in.readString();
        }

        public static final Creator<GenericFamousPickNote> CREATOR = new Creator<GenericFamousPickNote>() {
            @Override
            public GenericFamousPickNote createFromParcel(Parcel in) {
                return new GenericFamousPickNote(in);
            }

            @Override
            public GenericFamousPickNote[] newArray(int size) {
                return new GenericFamousPickNote[size];
            }
        };
    }
}
