/*
 * Base of queue.Request; a cacheMinutes above 0 turns caching on.
 */
package com.c3733.sdk.core.network.http;

/**
 * A request as the cache sees it: how many minutes its answer stays fresh.
 */
public class NetRequest {
    public int cacheMinutes;
}
