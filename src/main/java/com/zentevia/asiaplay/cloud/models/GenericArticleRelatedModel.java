/*
 * Groups six lists tied to an article (posters, movie and person tags, genres, related articles
 * and recommended programs) and carries them across Android components as a Parcel. A Parcel
 * stores no field names and is read back strictly in sequence, so writeToParcel and the Parcel
 * constructor must handle the six lists in the same order. Each list is written with
 * writeTypedList and rebuilt from its element type's CREATOR. The nested GenericArticleTag, an id
 * and name pair, is the element type for both tag lists.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericArticleRelatedModel implements Parcelable {

    public List<GenericPosterModel> posters;
    public List<GenericArticleTag> movieTags;
    public List<GenericArticleTag> personTags;
    public List<GenericGenreModel> genres;
    public List<GenericArticleModel> relatedArticles;
    public List<GenericProgramModel> recommendedResources;

    public GenericArticleRelatedModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count, which createTypedArrayList turns back into null
        // rather than into an empty list.
        dest.writeTypedList(this.posters);
        dest.writeTypedList(this.movieTags);
        dest.writeTypedList(this.personTags);
        dest.writeTypedList(this.genres);
        dest.writeTypedList(this.relatedArticles);
        dest.writeTypedList(this.recommendedResources);
    }

    /**
     * The read order must mirror writeToParcel. movieTags and personTags share one element type,
     * so swapping them here would exchange their contents with no error.
     */
    public GenericArticleRelatedModel(Parcel in) {
        this.posters = in.createTypedArrayList(GenericPosterModel.CREATOR);
        this.movieTags = in.createTypedArrayList(GenericArticleTag.CREATOR);
        this.personTags = in.createTypedArrayList(GenericArticleTag.CREATOR);
        this.genres = in.createTypedArrayList(GenericGenreModel.CREATOR);
        this.relatedArticles = in.createTypedArrayList(GenericArticleModel.CREATOR);
        this.recommendedResources = in.createTypedArrayList(GenericProgramModel.CREATOR);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR. newArray serves callers that unparcel arrays of this type.
     */
    public static final Parcelable.Creator<GenericArticleRelatedModel> CREATOR = new Parcelable.Creator<GenericArticleRelatedModel>() {
        @Override
        public GenericArticleRelatedModel createFromParcel(Parcel source) {
            return new GenericArticleRelatedModel(source);
        }

        @Override
        public GenericArticleRelatedModel[] newArray(int size) {
            return new GenericArticleRelatedModel[size];
        }
    };

    /**
     * A minimal id and name pair used as the element type of both movieTags and personTags.
     */
    public static class GenericArticleTag implements Parcelable {

        public String id;
        public String name;

        public GenericArticleTag() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        /**
         * Reads id before name, in the same order writeToParcel wrote them.
         */
        public GenericArticleTag(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<GenericArticleTag> CREATOR = new Parcelable.Creator<GenericArticleTag>() {
            @Override
            public GenericArticleTag createFromParcel(Parcel source) {
                return new GenericArticleTag(source);
            }

            @Override
            public GenericArticleTag[] newArray(int size) {
                return new GenericArticleTag[size];
            }
        };
    }

}
