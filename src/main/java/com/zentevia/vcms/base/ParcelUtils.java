/*
 * Writes a string map to a Parcel as a count followed by key and value pairs, and reads that
 * layout back; License uses the pair so headers survive parceling.
 */
package com.zentevia.vcms.base;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcel helpers for the VCMS models.
 */
class ParcelUtils {

    /**
     * Writes the entry count (-1 for a null map), then each key and value.
     */
    static void writeStringMap(Map<String, String> map, Parcel dest) {
        if (map == null) {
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
     * Reads the layout writeStringMap writes: a negative count returns null, and 0 returns an
     * empty HashMap, so null and empty stay distinct.
     */
    static Map<String, String> readStringMap(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // The key is read before its value, the order writeStringMap writes them.
            String key = in.readString();
            map.put(key, in.readString());
        }
        return map;
    }
}
