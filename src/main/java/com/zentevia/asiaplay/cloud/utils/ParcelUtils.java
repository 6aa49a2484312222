/*
 * Writes and reads nullable enums and string maps to a Parcel in a fixed layout. writeEnum pairs
 * with readEnum, and writeStringMap pairs with readStringMap. Each read consumes exactly what its
 * write produced, so the reading side must call them in the same order as the writing side.
 */
package com.zentevia.asiaplay.cloud.utils;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcel helpers for values Parcel has no null-safe method for. Each read must pair with the
 * matching write.
 */
public class ParcelUtils {

    /**
     * Writes the constant's name, or null for a null value.
     */
    public static <E extends Enum<E>> void writeEnum(E value, Parcel dest) {
        dest.writeString(value != null ? value.name() : null);
    }

    /**
     * Reads what writeEnum wrote; null, or a name the enum no longer has, gives null.
     */
    public static <E extends Enum<E>> E readEnum(Class<E> enumClass, Parcel in) {
        String name = in.readString();
        if (name == null) {
            return null;
        }
        try {
            // Enum.valueOf is case-sensitive and matches name(), not toString(). That is why
            // writeEnum stores name().
            return Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes the entry count (-1 for a null map), then each key and value.
     */
    public static void writeStringMap(Map<String, String> map, Parcel dest) {
        if (map == null) {
            // The count -1 marks a null map, so it stays distinct from an empty map. An empty map
            // writes 0 and reads back as an empty HashMap.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Any negative count reads back as null. Otherwise exactly size key/value string pairs follow
     * the count.
     */
    public static Map<String, String> readStringMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // The key is read before its value, the same order the writer used. If a key appears
            // twice, the later value wins.
            String key = in.readString();
            map.put(key, in.readString());
        }
        return map;
    }
}
