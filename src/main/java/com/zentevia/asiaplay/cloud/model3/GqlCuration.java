/*
 * Describes one curated section: its type, key name, content and style enums, title and subtitle,
 * whether a see-all entry is shown, text arguments and ads. Gson fills it from JSON. In the
 * Parcel, the two enums go through ParcelUtils.readEnum and writeEnum, which must stay paired at
 * the same positions; strings, one byte for the boolean and typed lists cover the rest. The nested
 * GqlCurationArgument holds a name and value pair and parcels them as two strings.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.type.GqlCurationContentType;
import com.zentevia.asiaplay.cloud.model3.type.GqlCurationStyleType;
import com.zentevia.asiaplay.cloud.utils.ParcelUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlCuration implements Parcelable {
    @SerializedName("type")
    public String type;
    @SerializedName("keyName")
    public String keyName;
    @SerializedName("contentType")
    public GqlCurationContentType contentType;
    @SerializedName("style")
    public GqlCurationStyleType style;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("showSeeAll")
    public boolean showSeeAll;
    @SerializedName("arguments")
    public List<GqlCurationArgument> arguments; //聚合文案參數，可為空的
    @SerializedName("ads")
    public List<GqlCurationAd> ads;

    public GqlCuration(Parcel in) {
        type = in.readString();
        keyName = in.readString();
        // Both enums must be read with the same helper and in the same positions that
        // writeToParcel uses for writing them, or every later field would be misread.
        contentType = ParcelUtils.readEnum(GqlCurationContentType.class, in);
        style = ParcelUtils.readEnum(GqlCurationStyleType.class, in);
        title = in.readString();
        subtitle = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        showSeeAll = in.readByte() != 0;
        arguments = in.createTypedArrayList(GqlCurationArgument.CREATOR);
        ads = in.createTypedArrayList(GqlCurationAd.CREATOR);
    }

    public static final Creator<GqlCuration> CREATOR = new Creator<GqlCuration>() {
        @Override
        public GqlCuration createFromParcel(Parcel in) {
            return new GqlCuration(in);
        }

        @Override
        public GqlCuration[] newArray(int size) {
            return new GqlCuration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(keyName);
        // Written third and fourth, right after the two strings, to match the constructor's reads.
        ParcelUtils.writeEnum(contentType, parcel);
        ParcelUtils.writeEnum(style, parcel);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeByte((byte) (showSeeAll ? 1 : 0));
        parcel.writeTypedList(arguments);
        parcel.writeTypedList(ads);
    }

    public static class GqlCurationArgument implements Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public String value;


        /**
         * Reads name, then value, the order writeToParcel uses.
         */
        public GqlCurationArgument(Parcel in) {
            name = in.readString();
            value = in.readString();
        }

        public static final Creator<GqlCurationArgument> CREATOR = new Creator<GqlCurationArgument>() {
            @Override
            public GqlCurationArgument createFromParcel(Parcel in) {
                return new GqlCurationArgument(in);
            }

            @Override
            public GqlCurationArgument[] newArray(int size) {
                return new GqlCurationArgument[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(value);
        }


    }
}
