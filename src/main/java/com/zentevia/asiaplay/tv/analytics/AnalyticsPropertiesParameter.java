/*
 * Holds the string values sent as analytics event properties. Many of the names are aliases of the
 * same two values, Movie and Series, so changing VARIANT_MOVIE or VARIANT_SERIES changes every
 * alias along with it.
 */
package com.zentevia.asiaplay.tv.analytics;

/**
 * Values of the analytics event properties.
 */
public class AnalyticsPropertiesParameter {
    public static final String VARIANT_MOVIE = "Movie";
    public static final String VARIANT_SERIES = "Series";
    public static final String MOVIE = VARIANT_MOVIE;
    public static final String SERIES = VARIANT_SERIES;
    public static final String TYPE_MOVIE = VARIANT_MOVIE;
    public static final String TYPE_SERIES = VARIANT_SERIES;
    public static final String ITEM_VARIANT_MOVIE = VARIANT_MOVIE;
    public static final String ITEM_VARIANT_SERIES = VARIANT_SERIES;

    /**
     * Item variant of a rented (TVOD) title whose kind is not known.
     */
    public static final String ITEM_VARIANT_DEFAULT = VARIANT_MOVIE;
    /**
     * These four names all equal ITEM_VARIANT_DEFAULT, which is Movie, so they can never differ
     * from one another.
     */
    public static final String DEFAULT_ITEM_VARIANT = ITEM_VARIANT_DEFAULT;
    public static final String ITEM_VARIANT = ITEM_VARIANT_DEFAULT;
    public static final String ITEM_VARIANT_TVOD = ITEM_VARIANT_DEFAULT;
    public static final String TVOD_ITEM_VARIANT = ITEM_VARIANT_DEFAULT;
    public static final String item_variant_channel = "Channel";

    /**
     * Search results: a video or a person.
     */
    public static final String ITEM_VARIANT_VIDEO = "Video";
    public static final String ITEM_VARIANT_NON_VIDEO = "NonVideo";

    /**
     * Preview and NonPreview mark whether the watched video was a preview; Live is the video type
     * of a live stream.
     */
    public static final String PREVIEW = "Preview";
    public static final String NON_PREVIEW = "NonPreview";
    public static final String VIDEO_TYPE_LIVE = "Live";
}
