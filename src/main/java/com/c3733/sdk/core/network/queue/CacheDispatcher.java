/*
 * Takes requests from the cache queue one at a time on its own thread. A fresh cached answer is
 * posted to the main thread through the config's ResponsePoster. Any other request moves on to the
 * network queue for a NetworkDispatcher. It runs until quit sets the flag and interrupts the
 * blocking take.
 */
package com.c3733.sdk.core.network.queue;

import com.c3733.sdk.core.network.http.CacheEntry;
import com.c3733.sdk.core.network.http.NetResponse;

import java.util.concurrent.BlockingQueue;

/**
 * Answers each request from the cache while its entry is fresh, and passes the rest on to the
 * network queue.
 */
public final class CacheDispatcher extends Dispatcher {
    private final BlockingQueue<Request> cacheQueue;
    private final BlockingQueue<Request> networkQueue;
    /**
     * Only its responsePoster is used here; the cache itself is read through the static field.
     */
    private final NetRequest config;

    public CacheDispatcher(BlockingQueue cacheQueue, BlockingQueue networkQueue, NetRequest config) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.config = config;
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                Request request = cacheQueue.take();
                // The key is the full URL with its sorted query, so only identical parameters hit
                // the same entry.
                CacheEntry entry = NetRequest.cache.get(request.getCacheKey());
                // Fresh only strictly before ttl; at or after it the request goes to the network.
                if (entry != null && entry.ttl > System.currentTimeMillis()) {
                    NetResponse response = new NetResponse();
                    response.headers = entry.responseHeaders;
                    response.data = entry.data;
                    // No network call at all: the stored body and headers are posted as if they
                    // had just arrived.
                    config.responsePoster.post(request, response);
                } else {
                    // The cache lookup is not repeated later; the network dispatcher sends the
                    // request and refreshes the entry.
                    networkQueue.put(request);
                }
            } catch (InterruptedException e) {
                // quit() interrupts the wait
            }
        }
    }
}
