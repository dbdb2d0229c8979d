/*
 * Builds request signatures by appending the key to the text and hashing the result with
 * CoreUtils.md5Hex. The timed form puts the second count in front of the hash, so a receiver can
 * recompute the hash from the prefix, the action and its own key.
 */
package com.c3733.sdk.core.util;

import com.c3733.sdk.core.CoreUtils;

/**
 * Request signatures: MD5 hex over the source text followed by the app key.
 */
public final class SignUtils {

    private SignUtils() {
    }

    /** md5Hex(src + key). */
    public static String sign(String src, String key) {
        return CoreUtils.md5Hex(src + key);
    }

    /**
     * "seconds_md5Hex(action + seconds + key)", where seconds is timeMillis / 1000, so the server
     * can check both the time and the action it was made for.
     */
    public static String signWithTime(String action, long timeMillis, String key) {
        // Integer division truncates, so 12345678 ms gives 12345. That same value is used in the
        // prefix and in the hashed text: "12345_" + md5Hex(action + "12345" + key).
        long seconds = timeMillis / 1000L;
        return seconds + "_" + CoreUtils.md5Hex(action + seconds + key);
    }
}
