/*
 * Describes one curation block and parcels it: its type and key name, a content type and a style
 * enum, a title and subtitle, a see-all flag, name/value arguments and an ad list. The two enum
 * fields go through ParcelUtils.writeEnum and readEnum at the same positions on both sides, and
 * the boolean is stored as a single byte. Parcel reads are positional, so the nine fields must be
 * written and read in an identical sequence. Adding or moving a field on one side only would shift
 * every later value.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.GqlCurationContentType;
import com.zentevia.asiaplay.cloud.model3.type.GqlCurationStyleType;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;

import java.util.List;

public class GenericCurationModel implements Parcelable {
    public String type;
    public String keyName;
    public GqlCurationContentType contentType;
    public GqlCurationStyleType style;
    public String title;
    public String subtitle;
    public boolean showSeeAll;
    public List<GenericCurationArgumentModel> argumentList;
    public List<GenericCurationAdModel> adList;

    public GenericCurationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.keyName);
        // Enums pass through ParcelUtils rather than Parcel directly. readEnum at the matching
        // position in the constructor restores them, given the enum class.
        ParcelUtils.writeEnum(contentType, dest);
        ParcelUtils.writeEnum(style, dest);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        // The flag is stored as byte 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.showSeeAll ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.argumentList);
        dest.writeTypedList(this.adList);
    }

    public GenericCurationModel(Parcel in) {
        this.type = in.readString();
        this.keyName = in.readString();
        // contentType must be read before style, matching the write order. Both are enums, so a
        // swap would be caught only at readEnum, not by the compiler.
        this.contentType = ParcelUtils.readEnum(GqlCurationContentType.class, in);
        this.style = ParcelUtils.readEnum(GqlCurationStyleType.class, in);
        this.title = in.readString();
        this.subtitle = in.readString();
        this.showSeeAll = in.readByte() != 0;
        this.argumentList = in.createTypedArrayList(GenericCurationArgumentModel.CREATOR);
        // Ad entries are rebuilt with GenericCurationAdModel.CREATOR, mirroring the writeTypedList
        // call in writeToParcel.
        this.adList = in.createTypedArrayList(GenericCurationAdModel.CREATOR);
    }

    public static final Parcelable.Creator<GenericCurationModel> CREATOR = new Parcelable.Creator<GenericCurationModel>() {
        @Override
        public GenericCurationModel createFromParcel(Parcel source) {
            return new GenericCurationModel(source);
        }

        @Override
        public GenericCurationModel[] newArray(int size) {
            return new GenericCurationModel[size];
        }
    };

    /**
     * A name/value pair holding one curation argument. It is also the argument element type of
     * GenericCurationGenresModel.GenericCurationGenreModel.
     */
    public static class GenericCurationArgumentModel implements Parcelable {
        public String name;
        public String value;

        public GenericCurationArgumentModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.value);
        }

        /**
         * Reads name then value, in the same order writeToParcel wrote them.
         */
        public GenericCurationArgumentModel(Parcel in) {
            this.name = in.readString();
            this.value = in.readString();
        }

        public static final Parcelable.Creator<GenericCurationArgumentModel> CREATOR = new Parcelable.Creator<GenericCurationArgumentModel>() {
            @Override
            public GenericCurationArgumentModel createFromParcel(Parcel source) {
                return new GenericCurationArgumentModel(source);
            }

            @Override
            public GenericCurationArgumentModel[] newArray(int size) {
                return new GenericCurationArgumentModel[size];
            }
        };
    }
}
