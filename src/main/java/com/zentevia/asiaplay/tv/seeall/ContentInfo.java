/*
 * Holds the title, subtitle, description, image address, curation entries and tags for one item so
 * it can pass between Android components as a Parcelable. Callers fill a Builder through chained
 * setters and add methods, then build() hands its values to a new object. writeToParcel and the
 * Parcel constructor must handle the fields in the same order (title, subtitle, description,
 * imageUrl, curations, tags), because a Parcel is read back by position, not by name.
 */
package com.zentevia.asiaplay.tv.seeall;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;

import java.util.ArrayList;
import java.util.List;

public class ContentInfo implements Parcelable {

    public String title = "";
    public String subtitle = "";
    public String description = "";
    public String imageUrl = "";
    public ArrayList<GqlCurationDetail> curations = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
    
    /**
     * Takes the builder's own list instances rather than copies, so items added to the builder
     * after build() also show up here. Strings set to null on the builder stay null.
     */
    public ContentInfo(Builder builder) {
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.curations = builder.curations;
        this.tags = builder.tags;
    }
    
    public static final Creator<ContentInfo> CREATOR = new Creator<ContentInfo>() {
        @Override
        public ContentInfo createFromParcel(Parcel in) {
            return new ContentInfo(in);
        }

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        // Each curation is written through its own Parcelable code, which is why reading it back
        // needs GqlCurationDetail.CREATOR.
        dest.writeTypedList(this.curations);
        dest.writeStringList(this.tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the write order. A field added to writeToParcel must be read here at the
     * same position, or every later field is read from the wrong bytes.
     */
    public ContentInfo(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.curations = in.createTypedArrayList(GqlCurationDetail.CREATOR);
        this.tags = in.createStringArrayList();
    }

    public static class Builder {

        public String title = "";
        public String subtitle = "";
        public String description = "";
        public String imageUrl = "";
        public ArrayList<GqlCurationDetail> curations = new ArrayList<>();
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
         * Appends rather than replaces, so calls with [a] and then [b] give [a, b]. Duplicates are
         * kept, and a null or empty list leaves the builder unchanged.
         */
        public Builder addCurations(List<GqlCurationDetail> curations) {
            if (curations != null && curations.size() > 0) {
                this.curations.addAll(curations);
            }
            return this;
        }

        public Builder addTags(List<String> tags) {
            if (tags != null && tags.size() > 0) {
                this.tags.addAll(tags);
            }
            return this;
        }
        
        public ContentInfo build() {
            return new ContentInfo(this);
        }
        
    }
}
