/*
 * Holds one article, with its text fields, an assets object and related content, and moves it
 * between Android components through a Parcel. writeToParcel and the Parcel constructor walk the
 * same thirteen fields in the same order, and the Creator just calls that constructor.
 * mAvailableDate is neither written nor read, so an article rebuilt from a parcel returns null
 * from getAvailableDate.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Article implements Parcelable {
    public String articleId;

    public String externalUrl;
    public String title;
    public String type;
    public String language;
    public ArticleAssets assets;
    public String content;
    public String editorName;
    public String editorPhoto;

    /**
     * The JSON key "related" fills this field, so renaming the field does not change the key Gson
     * reads.
     */
    @SerializedName("related")
    public ArticleRelated localProcessRelated;

    public String typeLabel;
    public String articleDate;
    public String publishDate;
    public Date mAvailableDate;

    public Date getAvailableDate() {
        return mAvailableDate;
    }

    /**
     * Type strings kept as constants; nothing in this class checks the type field against them.
     */
    public interface Type {
        String TYPE_AWARDS_MANIA = "awards_mania";
        String TYPE_DES_LIST = "eds_list";
        String TYPE_HOT_BUZZ = "hot_buzz";
        String TYPE_COLUMN = "column";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(articleId);
        out.writeString(externalUrl);
        out.writeString(title);
        out.writeString(type);

        out.writeString(language);
        out.writeParcelable(assets, flags);
        out.writeString(content);
        out.writeString(editorName);
        out.writeString(editorPhoto);
        out.writeString(typeLabel);
        out.writeString(articleDate);
        out.writeString(publishDate);
        out.writeParcelable(localProcessRelated, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Article> CREATOR
            = new Parcelable.Creator<Article>() {
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public Article(Parcel in) {
        articleId = in.readString();
        externalUrl = in.readString();
        title = in.readString();
        type = in.readString();
        language = in.readString();
        assets = in.readParcelable(ArticleAssets.class.getClassLoader());
        content = in.readString();
        editorName = in.readString();
        editorPhoto = in.readString();
        typeLabel = in.readString();
        articleDate = in.readString();
        publishDate = in.readString();
        localProcessRelated = in.readParcelable(ArticleRelated.class.getClassLoader());

    }


}
