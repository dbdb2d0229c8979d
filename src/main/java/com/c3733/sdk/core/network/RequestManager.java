/*
 * Queues requests and runs them on worker threads. submit attaches the shared NetRequest config,
 * records the request as in flight, numbers it, and routes it to one of two queues: the cache
 * queue, read by a single CacheDispatcher, or the network queue, read by several NetworkDispatcher
 * threads. Requests that use the cache are grouped by cache key, so only the first of a group
 * reaches the cache queue until complete is called for it. The constructor starts the dispatchers,
 * so a manager is running as soon as it is built.
 */
package com.c3733.sdk.core.network;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.network.queue.CacheDispatcher;
import com.c3733.sdk.core.network.queue.NetRequest;
import com.c3733.sdk.core.network.queue.NetworkDispatcher;
import com.c3733.sdk.core.network.queue.Request;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestManager {
    /**
     * Maps a cache key to its parked duplicates. A key mapped to null means one request with that
     * key is underway and none are waiting; an absent key means none is underway.
     */
    private final Map waitingRequests;
    private final AtomicInteger sequenceGenerator;
    private final Set currentRequests;
    private final PriorityBlockingQueue cacheQueue;
    private final PriorityBlockingQueue networkQueue;
    private NetRequest config;
    /**
     * Holds one worker per NetRequest.threadCount, and all of them read the same networkQueue.
     */
    private final NetworkDispatcher[] dispatchers;
    private CacheDispatcher cacheDispatcher;

    public RequestManager() {
        this(null);
    }

    private RequestManager(NetRequest requestConfig) {
        this.waitingRequests = new HashMap();
        this.sequenceGenerator = new AtomicInteger();
        this.currentRequests = new HashSet();
        this.cacheQueue = new PriorityBlockingQueue();
        this.networkQueue = new PriorityBlockingQueue();
        this.config = new NetRequest();
        this.dispatchers = new NetworkDispatcher[NetRequest.threadCount];
        start();
    }

    private Request enqueue(Request request) {
        request.setRequestManager(this);
        synchronized (this.currentRequests) {
            this.currentRequests.add(request);
        }
        // Sequence numbers start at 1 and rise by one per enqueue. Both queues use natural
        // ordering because neither was given a comparator.
        request.setSequence(this.sequenceGenerator.incrementAndGet());
        if (request.shouldCache()) {
            synchronized (this.waitingRequests) {
                String cacheKey = request.getCacheKey();
                // Example: requests A, B and C share a key. A stores key→null and enters
                // cacheQueue; B finds the key and starts a list [B]; C extends it to [B, C]. Both
                // wait until complete(A) runs.
                if (this.waitingRequests.containsKey(cacheKey)) {
                    Queue queue = (Queue) this.waitingRequests.get(cacheKey);
                    if (queue == null) {
                        queue = new LinkedList();
                    }
                    queue.add(request);
                    this.waitingRequests.put(cacheKey, queue);
                } else {
                    this.waitingRequests.put(cacheKey, null);
                    this.cacheQueue.add(request);
                }
            }
        } else {
            this.networkQueue.add(request);
        }
        return request;
    }

    /**
     * Any dispatchers already present are told to quit before replacements are built over the same
     * two queues.
     */
    private void start() {
        if (this.cacheDispatcher != null) {
            this.cacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : this.dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
        this.cacheDispatcher = new CacheDispatcher(this.cacheQueue, this.networkQueue, this.config);
        this.cacheDispatcher.start();
        for (int i = 0; i < this.dispatchers.length; i++) {
            // Every network worker shares the config's network, the static NetRequest.cache and
            // the config's response poster.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(this.networkQueue, this.config.network, NetRequest.cache, this.config.responsePoster);
            this.dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public final NetRequest getConfig() {
        return this.config;
    }

    public final void submit(Request request) {
        request.setConfig(this.config);
        enqueue(request);
    }

    @SuppressLint("DefaultLocale")
    public final void complete(Request request) {
        synchronized (this.currentRequests) {
            this.currentRequests.remove(request);
        }
        if (request.shouldCache()) {
            synchronized (this.waitingRequests) {
                String cacheKey = request.getCacheKey();
                Queue queue = (Queue) this.waitingRequests.remove(cacheKey);
                if (queue != null) {
                    this.cacheQueue.addAll(queue);
                }
            }
        }
    }
}
