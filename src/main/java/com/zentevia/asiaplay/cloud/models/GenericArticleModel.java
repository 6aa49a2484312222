/*
 * Holds an article's identity, labels, dates, target countries, body content and three nested
 * models (editor, poster and related), and sends the whole tree through a Parcel. writeToParcel
 * writes the fourteen fields in declaration order, and the Parcel constructor reads them in that
 * same order. Inserting, removing or reordering a field on only one side makes every later read
 * take the wrong value.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GenericArticleModel implements Parcelable {
    public String id;
    public String title;
    public String url;
    public String type;
    public String typeLabel;
    public String language;
    public List<String> countries;
    public String template;
    public String createdDate;
    public String publishedDate;
    public GenericEditorModel editor;
    public GenericPosterModel poster;
    public GenericArticleRelatedModel related;
    public String content;

    public GenericArticleModel() {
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
        // writeStringList stores a null list as a null marker, so createStringArrayList gives back
        // null, not an empty list, when countries was null.
        dest.writeStringList(this.countries);
        dest.writeString(this.template);
        dest.writeString(this.createdDate);
        dest.writeString(this.publishedDate);
        // The three nested models go through writeParcelable, which records each class name
        // followed by that model's own fields. Any of them may be null.
        dest.writeParcelable(this.editor, flags);
        dest.writeParcelable(this.poster, flags);
        dest.writeParcelable(this.related, flags);
        dest.writeString(this.content);
    }

    public GenericArticleModel(Parcel in) {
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
        // Each read passes the nested class's loader so the recorded class name can be resolved.
        this.editor = in.readParcelable(GenericEditorModel.class.getClassLoader());
        this.poster = in.readParcelable(GenericPosterModel.class.getClassLoader());
        this.related = in.readParcelable(GenericArticleRelatedModel.class.getClassLoader());
        this.content = in.readString();
    }

    public static final Creator<GenericArticleModel> CREATOR = new Creator<GenericArticleModel>() {
        @Override
        public GenericArticleModel createFromParcel(Parcel in) {
            return new GenericArticleModel(in);
        }

        @Override
        public GenericArticleModel[] newArray(int size) {
            return new GenericArticleModel[size];
        }
    };
}
