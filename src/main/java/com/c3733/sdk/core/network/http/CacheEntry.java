/*
 * Holds one cached answer with its headers and caching metadata. CacheDispatcher compares ttl
 * against System.currentTimeMillis, so ttl is an absolute time, not a duration.
 */
package com.c3733.sdk.core.network.http;

import java.util.Map;

/**
 * A cached answer; ttl is the time in milliseconds until which it is fresh.
 */
public class CacheEntry {
    public String data;
    public long ttl;
    public String etag;
    public long serverDate;
    public Map<String, String> responseHeaders;
}
