/*
 * Eleven resource type names, kept as String constants in an interface, so callers compare them as
 * strings rather than as enum values.
 */
package com.zentevia.asiaplay.cloud.model3.type;

public interface GqlResourceType {
    String CHANNEL = "CHANNEL";
    String CURATION = "CURATION";
    String EPG_ITEM = "EPG_ITEM";
    String EPISODE = "EPISODE";
    String EPK = "EPK";
    String GENRE = "GENRE";
    String MOVIE = "MOVIE";
    String SEASON = "SEASON";
    String SERIES = "SERIES";
    String SERVICE = "SERVICE";
    String TRAILER = "TRAILER";
}
