/*
 * Gson model of a published curation package for one country: name, type, an int version,
 * languages, published and updated dates, and the curations, tabs and genres it contains. Unlike
 * most of its neighbours, it does not implement Parcelable.
 */
package com.zentevia.asiaplay.cloud.model3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlCurationPackage {
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("version")
    public int version;
    @SerializedName("country")
    public String country;
    @SerializedName("languages")
    public List<String> languages;
    @SerializedName("publishedDate")
    public String publishedDate;
    @SerializedName("updatedDate")
    public String updatedDate;
    @SerializedName("curations")
    public List<GqlCuration> curations;
    @SerializedName("tabs")
    public List<GqlCurationTab> tabs;
    @SerializedName("genres")
    public GqlCurationGenres genres;
}
