/*
 * Holds a home-screen layout config: country, languages, version and publish data, plus a list of
 * tabs. Each tab carries titles, a split flag, two section lists and an optional call to action.
 * Gson fills the fields from the keys in @SerializedName, and @Expose marks each one for Gson
 * setups that handle only exposed fields. Both HomeListConfig and the nested HomeListTabInfo are
 * Parcelable. The outer class reads its tabs through HomeListTabInfo.CREATOR, so the nested read
 * order is part of the outer parcel format too.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.configmodel.Cta;
import com.zentevia.asiaplay.cloud.configmodel.HomeListConfigItemSubtitle;
import com.zentevia.asiaplay.cloud.configmodel.HomeListConfigItemTitle;
import com.zentevia.asiaplay.cloud.configmodel.HomeListSectionInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("JumbleFieldGroup")
public class HomeListConfig implements Parcelable {

    @Expose
    @SerializedName("country")
    public String country;

    @Expose
    @SerializedName("languages")
    public List<String> languages;

    @Expose
    @SerializedName("version")
    public Integer version;

    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;

    @Expose
    @SerializedName("publishAt")
    public String publishAt;

    /**
     * The JSON key is "package", which cannot be a Java field name, so it maps to packageType.
     */
    @Expose
    @SerializedName("package")
    public String packageType;

    @Expose
    @SerializedName("tabs")
    public List<HomeListTabInfo> tabs;

    @Expose
    @SerializedName("packageKey")
    public String packageKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeStringList(this.languages);
        // A nullable Integer goes out as a presence byte, then the value. Null writes just 0, and
        // version 7 writes 1 then 7. The constructor reads the byte first to learn whether an int
        // follows.
        if (this.version == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.version);
        }
        dest.writeString(this.updatedAt);
        dest.writeString(this.publishAt);
        dest.writeString(this.packageType);
        // writeTypedList calls each HomeListTabInfo's writeToParcel. A null list comes back from
        // createTypedArrayList as null, not as an empty list.
        dest.writeTypedList(this.tabs);
        dest.writeString(this.packageKey);
    }

    public HomeListConfig(Parcel in) {
        this.country = in.readString();
        this.languages = in.createStringArrayList();
        if (in.readByte() == 0) {
            this.version = null;
        } else {
            this.version = in.readInt();
        }
        this.updatedAt = in.readString();
        this.publishAt = in.readString();
        this.packageType = in.readString();
        this.tabs = in.createTypedArrayList(HomeListTabInfo.CREATOR);
        this.packageKey = in.readString();
    }

    public static final Parcelable.Creator<HomeListConfig> CREATOR = new Parcelable.Creator<HomeListConfig>() {
        @Override
        public HomeListConfig createFromParcel(Parcel source) {
            return new HomeListConfig(source);
        }

        @Override
        public HomeListConfig[] newArray(int size) {
            return new HomeListConfig[size];
        }
    };

    public static class HomeListTabInfo implements Parcelable {

        @Expose
        @SerializedName("tabType")
        public String tabType;

        @Expose
        @SerializedName("title")
        public HomeListConfigItemTitle title;

        @Expose
        @SerializedName("description")
        public HomeListConfigItemSubtitle description;

        @Expose
        @SerializedName("split")
        public Boolean split;

        /**
         * Same element type as lists, but "tablists" and "lists" are separate JSON keys. They are
         * parceled separately, tabLists first.
         */
        @Expose
        @SerializedName("tablists")
        public List<HomeListSectionInfo> tabLists;

        @Expose
        @SerializedName("lists")
        public List<HomeListSectionInfo> lists;

        @Expose
        @SerializedName("cta")
        public Cta cta;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tabType);
            // split is stored as 0 = null, 1 = true, 2 = false
            dest.writeByte(this.split == null ? (byte) 0 : this.split ? (byte) 1 : (byte) 2);
            dest.writeTypedList(this.tabLists);
            dest.writeTypedList(this.lists);
            // Title, description and cta are written last and read last; Cta has no fields, so a
            // marker byte (0 = null, 1 = present) carries it.
            dest.writeParcelable(this.title, flags);
            dest.writeParcelable(this.description, flags);
            dest.writeByte(this.cta == null ? (byte) 0 : (byte) 1);
        }

        public HomeListTabInfo(Parcel in) {
            this.tabType = in.readString();
            // The read order here mirrors writeToParcel: tabType, split, tabLists, lists, title,
            // description, cta.
            int tmpSplit = in.readByte();
            // Decodes the three-state byte: a stored 2 makes tmpSplit == 1 false, so split becomes
            // Boolean.FALSE rather than null.
            this.split = (tmpSplit == 0) ? null : (tmpSplit == 1);
            this.tabLists = in.createTypedArrayList(HomeListSectionInfo.CREATOR);
            this.lists = in.createTypedArrayList(HomeListSectionInfo.CREATOR);
            this.title = in.readParcelable(HomeListConfigItemTitle.class.getClassLoader());
            this.description = in.readParcelable(HomeListConfigItemSubtitle.class.getClassLoader());
            // Only presence survives the parcel. A non-null cta comes back as a fresh Cta() from
            // the no-arg constructor, not as the object that was written.
            this.cta = in.readByte() == 0 ? null : new Cta();
        }

        public static final Parcelable.Creator<HomeListTabInfo> CREATOR = new Creator<HomeListTabInfo>() {
            @Override
            public HomeListTabInfo createFromParcel(Parcel source) {
                return new HomeListTabInfo(source);
            }

            @Override
            public HomeListTabInfo[] newArray(int size) {
                return new HomeListTabInfo[size];
            }
        };
    }
}
