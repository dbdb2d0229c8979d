/*
 * Each worker thread blocks on the shared network queue and performs one request at a time. It
 * stores a cacheable answer before posting it, so the cache dispatcher can answer the same URL
 * next time. Every IOException becomes the same error code and message on the main thread.
 */
package com.c3733.sdk.core.network.queue;

import android.util.LruCache;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.http.CacheEntry;
import com.c3733.sdk.core.network.http.NetResponse;
import com.c3733.sdk.core.util.Logger;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;

/**
 * Sends each request of the network queue, keeps a cacheable answer in the cache and posts the
 * answer, or the error, to the request.
 */
public final class NetworkDispatcher extends Dispatcher {
    private final BlockingQueue<Request> queue;
    private final Network network;
    private final LruCache<String, CacheEntry> cache;
    private final ResponsePoster delivery;

    public NetworkDispatcher(BlockingQueue queue, Network network, LruCache<String, CacheEntry> cache, ResponsePoster delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (!quit) {
            Request request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                // An interrupt while waiting loops back to the quit test instead of sending
                // anything.
                continue;
            }
            try {
                NetResponse response = network.perform(request);
                // Only requests with cacheMinutes above 0 are stored.
                if (request.shouldCache()) {
                    CacheEntry entry = CoreUtils.buildCacheEntry(request, response);
                    // buildCacheEntry may give null; the answer is then delivered without caching.
                    if (entry != null) {
                        // The same key CacheDispatcher looks up, namely the full URL.
                        cache.put(request.getCacheKey(), entry);
                    }
                }
                // Delivered whether or not it was cached.
                delivery.post(request, response);
            } catch (IOException e) {
                Logger.error(e);
                // The cause is only logged; every failure reaches the callback as -1 with one
                // fixed message.
                delivery.postError(request, -1, "请求失败");
            }
        }
    }
}
