/*
 * Each constant carries its wire word in value, and toString returns it, so any string conversion
 * of the enum gives that word rather than the constant name.
 */
package com.zentevia.asiaplay.cloud.apiparam;

/**
 * Program type in the my-drawer paths; Retrofit writes it with toString(), so MOVIE is sent as
 * "Video" and SERIES as "Series", the same words the string-typed calls use.
 */
public enum ProgramTypeParam {
    MOVIE("Video"),
    SERIES("Series");

    public final String value;

    ProgramTypeParam(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
