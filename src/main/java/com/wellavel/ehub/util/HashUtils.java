package com.wellavel.ehub.util;

import java.util.Locale;

/**
 * HashUtils provides useful frequently used hashing operations.
 *
 */
public class HashUtils {
    /**
     * Computes a weak hash built from the string's hash code and length.
     */
    public static String computeWeakHash(final String source) {
        // Two zero-padded 8-digit hex values. For example, "abc" (hash 0x17862, length 3) gives
        // "0001786200000003". A negative hash prints as its two's-complement form.
        return String.format(Locale.US,
                "%08x%08x",
                source.hashCode(),
                source.length());
    }
}
