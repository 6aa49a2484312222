/*
 * Lists the kinds of playback content. parse accepts the constant name or the lowercase key,
 * ignoring case, so "Episode" gives EPISODE, while null or an unmatched string gives null.
 */
package com.zentevia.asiaplayplayerkit.type;

public enum PlayWatchVideoType implements EnumNamable {
    MOVIE("movie"),
    EPISODE("episode"),
    PREVIEW("preview"),
    TRAILER("trailer"),
    LIVE("live"),
    CHANNEL("channel"),
    DTW("dtw");

    public final String name;

    private PlayWatchVideoType(String s) {
        name = s;
    }

    public static PlayWatchVideoType parse(String name) {
        if (name == null)
            return null;
        for (PlayWatchVideoType type : values()) {
            if (type.name().equalsIgnoreCase(name)
                || type.key().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    public String key() {
        return name;
    }

    public String toString() {
        return name;
    }

}
