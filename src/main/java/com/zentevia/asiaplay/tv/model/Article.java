/*
 * Carries an article's ids, text, editor details and an ArticleAssets child through Parcels, and
 * builds article lists from a JSON response with Gson. The Type interface lists known values for
 * the type field as string constants.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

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
    public String typeLabel;


    public interface Type{
        String TYPE_COLUMN = "column";
        String TYPE_DES_LIST = "eds_list";
        String TYPE_HOT_BUZZ = "hot_buzz";
        String TYPE_AWARDS_MANIA = "awards_mania";
    }

    /**
     * Field order must mirror writeToParcel exactly; assets is read with the ArticleAssets class
     * loader so its nested Parcelable can be rebuilt.
     */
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

    }


    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(externalUrl);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(language);
        // Writes the nested assets through its own writeToParcel, pairing with readParcelable in
        // the constructor.
        dest.writeParcelable(assets, flags);
        dest.writeString(content);
        dest.writeString(editorName);
        dest.writeString(editorPhoto);
        dest.writeString(typeLabel);
    }

    /**
     * Expects the response to hold a data array; each element is turned back into a JSON string
     * and mapped by Gson onto Article fields by name, keeping the array's order.
     */
    public static ArrayList<Article> getArticleListFromJsonData(JSONObject response) {
        JSONArray articles = response.optJSONArray("data");
        Gson gson = new Gson();
        ArrayList<Article> finalArticles = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            final Article article = gson.fromJson(String.valueOf(articles.optJSONObject(i)), Article.class);
            finalArticles.add(article);

        }
        return finalArticles;
    }
}
