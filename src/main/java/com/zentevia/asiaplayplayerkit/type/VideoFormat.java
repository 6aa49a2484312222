/*
 * Lists the streaming formats. parse accepts the constant name or the lowercase key, ignoring
 * case, so "HLS" and "hls" both give HLS, while null or an unmatched string gives null.
 */
package com.zentevia.asiaplayplayerkit.type;

public enum VideoFormat implements EnumNamable {
    DASH("dash"),
    HLS("hls");

    public final String name;

    private VideoFormat(String s) {
        name = s;
    }

    public static VideoFormat parse(String name) {
        if (name == null)
            return null;
        for (VideoFormat type : values()) {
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
