/*
 * Body and headers of one answer, filled by Network or from a CacheEntry.
 */
package com.c3733.sdk.core.network.http;

import java.util.Map;

/**
 * A server's answer: its headers and body.
 */
public class NetResponse {
    public Map<String, String> headers;
    public String data;
}
