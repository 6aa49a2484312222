/*
 * Gson model of one tab in a curation package: its title, description, call-to-action, split flag,
 * genres, curations, banners and title images. Two nested classes group the call-to-action fields
 * and four title poster variants, and none of these types implement Parcelable.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlCurationTab {
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("version")
    public int version;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("cta")
    public CurationCta cta;
    /**
     * Left false when the key is absent.
     */
    @SerializedName("split")
    public boolean split;
    @SerializedName("genres")
    public GqlCurationGenres genres;
    @SerializedName("curations")
    public List<GqlCuration> curations;
    /**
     * A single poster, while titlePosters below holds separate focused and unfocused images for
     * mobile and TV.
     */
    @SerializedName("titlePoster")
    public GqlPosters.Poster titlePoster;
    @SerializedName("banners")
    public List<GqlPosters> banners;
    @SerializedName("titlePosters")
    public GqlCurationTabTitlePosters titlePosters;

    /**
     * Call-to-action data: a type, an action title, an action and an action URL, all kept as plain
     * strings.
     */
    public static class CurationCta {
        @SerializedName("type")
        public String type;
        @SerializedName("actionTitle")
        public String actionTitle;
        @SerializedName("action")
        public String action;
        @SerializedName("actionUrl")
        public String actionUrl;
    }

    public static class GqlCurationTabTitlePosters {
        @SerializedName("mobileFocused")
        public GqlPosters.Poster mobileFocused;
        @SerializedName("mobileUnfocused")
        public GqlPosters.Poster mobileUnfocused;
        @SerializedName("tvFocused")
        public GqlPosters.Poster tvFocused;
        @SerializedName("tvUnfocused")
        public GqlPosters.Poster tvUnfocused;
    }
}
