/*
 * Holds one article from a GraphQL response, including its metadata, country list, editor, poster,
 * related content and body text, and lets it be passed through a Parcel. Gson fills the public
 * fields by their SerializedName keys; writeToParcel writes fourteen values in declaration order,
 * and the Parcel constructor reads them in exactly that order. editor, poster and related are
 * themselves Parcelables, so their own writeToParcel and CREATOR run nested inside this one. The
 * nested Editor class is a Parcelable holding a name and a poster.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlArticle implements Parcelable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("type")
    public String type;
    @SerializedName("typeLabel")
    public String typeLabel;
    @SerializedName("language")
    public String language;
    @SerializedName("countries")
    public List<String> countries;
    @SerializedName("template")
    public String template;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("publishedDate")
    public String publishedDate;
    @SerializedName("editor")
    public Editor editor;
    @SerializedName("poster")
    public GqlPosters.Poster poster;
    @SerializedName("related")
    public GqlArticleRelated related;
    @SerializedName("content")
    public String content;

    public GqlArticle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.typeLabel);
        dest.writeString(this.language);
        // Size-prefixed: a null list is written as -1 and read back as null by
        // createStringArrayList, and an empty list comes back as an empty ArrayList.
        dest.writeStringList(this.countries);
        dest.writeString(this.template);
        dest.writeString(this.createdDate);
        dest.writeString(this.publishedDate);
        // Each of these three writes the object's class name before its fields, or a null marker
        // when the field is null, so absent nested objects read back as null.
        dest.writeParcelable(this.editor, flags);
        dest.writeParcelable(this.poster, flags);
        dest.writeParcelable(this.related, flags);
        dest.writeString(this.content);
    }

    public GqlArticle(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.typeLabel = in.readString();
        this.language = in.readString();
        this.countries = in.createStringArrayList();
        this.template = in.readString();
        this.createdDate = in.readString();
        this.publishedDate = in.readString();
        // Passing the app's class loader lets readParcelable find the class named in the Parcel,
        // since the framework's default loader cannot load app classes.
        this.editor = in.readParcelable(Editor.class.getClassLoader());
        this.poster = in.readParcelable(GqlPosters.Poster.class.getClassLoader());
        this.related = in.readParcelable(GqlArticleRelated.class.getClassLoader());
        this.content = in.readString();
    }

    public static final Creator<GqlArticle> CREATOR = new Creator<GqlArticle>() {
        @Override
        public GqlArticle createFromParcel(Parcel in) {
            return new GqlArticle(in);
        }

        @Override
        public GqlArticle[] newArray(int size) {
            return new GqlArticle[size];
        }
    };

    /**
     * Article author block: a name and a poster, parcelled name first and read back in that order.
     */
    public static class Editor implements Parcelable {
        @SerializedName("name")
        public String name;
        @SerializedName("poster")
        public GqlPosters.Poster poster;

        public Editor() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeParcelable(this.poster, flags);
        }

        public Editor(Parcel in) {
            this.name = in.readString();
            this.poster = in.readParcelable(GqlPosters.Poster.class.getClassLoader());
        }

        public static final Creator<Editor> CREATOR = new Creator<Editor>() {
            @Override
            public Editor createFromParcel(Parcel in) {
                return new Editor(in);
            }

            @Override
            public Editor[] newArray(int size) {
                return new Editor[size];
            }
        };
    }
}
