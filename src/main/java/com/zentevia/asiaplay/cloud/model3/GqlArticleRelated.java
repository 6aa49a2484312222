/*
 * Holds the content linked to an article (tags, posters, genres, recommended programs and related
 * articles) as lists that Gson fills from the annotated JSON keys and that travel through a
 * Parcel. The parcel order is posters, movie tags, person tags, genres, related articles, then
 * recommended resources. That differs from the field order but is identical in the constructor and
 * writeToParcel, which is what a round trip needs. Each list goes through its element type's
 * CREATOR, so a null list stays null.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlArticleRelated implements Parcelable {

    @SerializedName("movieTags")
    public List<ArticleTag> movieTags;

    @SerializedName("personTags")
    public List<ArticleTag> personTags;

    @SerializedName("posters")
    public List<GqlPosters.Poster> posters;

    @SerializedName("genres")
    public List<GqlGenre> genres;

    @SerializedName("recommendedResources")
    public List<GqlProgram> recommendedResources;

    @SerializedName("relatedArticles")
    public List<GqlArticle> relatedArticles;

    /**
     * Reads the lists in writeToParcel's order, not declaration order. Swapping two lines would
     * hand one list's bytes to a different element type.
     */
    public GqlArticleRelated(Parcel in) {
        posters = in.createTypedArrayList(GqlPosters.Poster.CREATOR);
        movieTags = in.createTypedArrayList(ArticleTag.CREATOR);
        personTags = in.createTypedArrayList(ArticleTag.CREATOR);
        genres = in.createTypedArrayList(GqlGenre.CREATOR);
        relatedArticles = in.createTypedArrayList(GqlArticle.CREATOR);
        recommendedResources = in.createTypedArrayList(GqlProgram.CREATOR);
    }

    public static final Creator<GqlArticleRelated> CREATOR = new Creator<GqlArticleRelated>() {
        @Override
        public GqlArticleRelated createFromParcel(Parcel in) {
            return new GqlArticleRelated(in);
        }

        @Override
        public GqlArticleRelated[] newArray(int size) {
            return new GqlArticleRelated[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(posters);
        parcel.writeTypedList(movieTags);
        parcel.writeTypedList(personTags);
        parcel.writeTypedList(genres);
        parcel.writeTypedList(relatedArticles);
        parcel.writeTypedList(recommendedResources);
    }


    /**
     * A tag with an id and a display name, parcelled as two strings with id first; both the movie
     * and person tag lists use this type.
     */
    public static class ArticleTag implements Parcelable {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        public ArticleTag(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<ArticleTag> CREATOR = new Creator<ArticleTag>() {
            @Override
            public ArticleTag createFromParcel(Parcel in) {
                return new ArticleTag(in);
            }

            @Override
            public ArticleTag[] newArray(int size) {
                return new ArticleTag[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(name);
        }


    }

}
