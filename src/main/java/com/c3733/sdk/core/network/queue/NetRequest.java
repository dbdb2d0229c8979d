/*
 * Bundles the sending and delivery objects for one manager. The cache and thread count are static
 * and shared by all managers.
 */
package com.c3733.sdk.core.network.queue;

import android.util.LruCache;

import com.c3733.sdk.core.network.http.CacheEntry;

/**
 * The configuration of a RequestManager: how its requests are sent and answered. The cache of
 * answers by cache key and the number of network threads are the same for every manager.
 */
public final class NetRequest {
    /**
     * Static and mutable, so a change affects every manager created afterwards.
     */
    public static int threadCount = 4;
    /**
     * At most 64 answers are kept; the least recently used is dropped first.
     */
    public static final LruCache<String, CacheEntry> cache = new LruCache<String, CacheEntry>(64);

    /**
     * One Network and one ResponsePoster per configuration.
     */
    public final Network network = new Network();
    public final ResponsePoster responsePoster = new ResponsePoster();
}
