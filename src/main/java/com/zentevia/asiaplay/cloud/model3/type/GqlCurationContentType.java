/*
 * Enumerates curation content kinds. Each constant stores a type string identical to its own name,
 * so getType() returns the same text as name().
 */
package com.zentevia.asiaplay.cloud.model3.type;

public enum GqlCurationContentType {
    CURATIONS("CURATIONS"),
    CONTINUE_WATCHING("CONTINUE_WATCHING"),
    ARTICLES("ARTICLES"),
    GENRES("GENRES"),
    ADLIST("ADLIST"),
    CURATION_DETAIL("CURATION_DETAIL"),
    PROGRAM("PROGRAM"),
    ARTICLE("ARTICLE"),
    SEARCH("SEARCH"),
    PERSON("PERSON"),
    URL("URL");
    public String type;

    GqlCurationContentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
