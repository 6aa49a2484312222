/*
 * Carries an item's title, subtitle, description, image address and tags between Android
 * components as a Parcelable, built through the nested Builder. writeToParcel and the Parcel
 * constructor must stay in the same field order, since the Parcel holds values by position.
 */
package com.zentevia.asiaplay.tv.seeall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DetailInfo implements Parcelable {

    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String imageUrl = "";
    public ArrayList<String> tags = new ArrayList<>();

    public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
        @Override
        public DetailInfo createFromParcel(Parcel in) {
            return new DetailInfo(in);
        }

        @Override
        public DetailInfo[] newArray(int size) {
            return new DetailInfo[size];
        }
    };

    /**
     * Copies the builder's tags into this object's own list, so later additions to the builder
     * don't reach it. A null builder leaves every string empty and the tag list empty.
     */
    public DetailInfo(Builder builder) {
        if (builder != null) {
            this.title = builder.title;
            this.subtitle = builder.subtitle;
            this.description = builder.description;
            this.imageUrl = builder.imageUrl;
            this.tags.addAll(builder.tags);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeStringList(this.tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them. A null string written there comes back
     * as null, not as the empty default.
     */
    public DetailInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.tags = in.createStringArrayList();
    }

    public static class Builder {

        public String title = "";
        public String subtitle = "";
        public String description = "";
        public String imageUrl = "";
        public ArrayList<String> tags = new ArrayList<>();

        public Builder() {

        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Null or empty input is ignored. Otherwise tags are appended after any added earlier,
         * duplicates included: adding [x] and then [x, y] gives [x, x, y].
         */
        public Builder addTags(List<String> tags) {
            if (tags != null && tags.size() > 0) {
                this.tags.addAll(tags);
            }
            return this;
        }

        public DetailInfo build() {
            return new DetailInfo(this);
        }

    }
}
