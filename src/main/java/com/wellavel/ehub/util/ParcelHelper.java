package com.wellavel.ehub.util;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a string map into a parcel and reads it back: the entry count, then each key and value.
 * A null map is written as count -1 and read back as null.
 */
public class ParcelHelper {

    private ParcelHelper() {
    }

    public static void writeStringMapToParcel(Parcel dest, Map<String, String> map) {
        if (map == null) {
            // -1 tells null apart from an empty map, which is written as 0.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each entry is written key first, then value; the reader relies on that order.
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static Map<String, String> readStringMapFromParcel(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // The size read from the parcel sets the initial capacity; a duplicate key would keep the
        // last value.
        Map<String, String> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before the value,
            // matching the write order.
            map.put(in.readString(), in.readString());
        }
        return map;
    }
}
