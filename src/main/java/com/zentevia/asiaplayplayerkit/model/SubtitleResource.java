/*
 * Pairs a subtitle language with a source link; getLink and setLink read and write the field named
 * src.
 */
package com.zentevia.asiaplayplayerkit.model;

public final class SubtitleResource {
    public String language;
    public String src;

    public SubtitleResource() {

    }

    public String getLanguage() {
        return language;
    }

    public String getLink() {
        return src;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLink(String src) {
        this.src = src;
    }
}
