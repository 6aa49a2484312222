/*
 * Names the supported DRM schemes. parse matches either the constant name or the lowercase key,
 * ignoring case, so "WIDEVINE" and "widevine" both give WIDEVINE, while null or an unknown name
 * gives null.
 */
package com.zentevia.asiaplayplayerkit.type;

public enum DrmType implements EnumNamable {
    WIDEVINE("widevine"),
    AES("aes");

    public final String name;

    private DrmType(String s) {
        name = s;
    }

    public static DrmType parse(String name) {
        if (name == null)
            return null;
        for (DrmType type : values()) {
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
