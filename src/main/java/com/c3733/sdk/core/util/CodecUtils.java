/*
 * Thin wrappers over android.util.Base64 with fixed flags. Encoding with NO_WRAP gives one line
 * with no line breaks. Invalid input makes decode throw IllegalArgumentException.
 */
package com.c3733.sdk.core.util;

import android.util.Base64;

/**
 * Base64 for keys and signatures.
 */
public final class CodecUtils {

    private CodecUtils() {
    }

    /** Decodes Base64 text; line breaks in the input are allowed. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Encodes to Base64 on a single line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
