/*
 * A plain holder, with no methods or parcel support, that groups a curation package's metadata
 * with its curations, tabs and genre.
 */
package com.zentevia.asiaplay.cloud.models;

import java.util.List;

public class GenericCurationPackageModel {
    public String name;
    public String type;
    public int version;
    public String country;
    public List<String> languageList;
    public String publishedDate;
    public String updatedDate;
    public List<GenericCurationModel> curationList;
    public List<GenericCurationTabModel> tabList;
    public GenericCurationGenresModel genre;
}
