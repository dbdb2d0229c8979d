/*
 * Ties a base URL, sorted parameters, a cache lifetime and a callback to one queued request.
 * RequestManager sets the tag, sequence, manager and config before queuing. getUrl builds the URL
 * that is fetched, and the same string serves as the cache key. deliver and deliverError run on
 * the main thread and finish by telling the manager the request is complete.
 */
package com.c3733.sdk.core.network.queue;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.RequestManager;
import com.c3733.sdk.core.network.http.NetResponse;
import com.c3733.sdk.core.network.http.ParamHolder;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request sent through RequestManager: its parameters go in the query string and the server's
 * answer reaches the callback on the main thread. With cacheMinutes above 0 the answer is kept
 * that long, and the same request is answered from the cache meanwhile.
 */
public class Request extends com.c3733.sdk.core.network.http.NetRequest implements ParamHolder, Comparable<Request> {
    private final String url;
    /**
     * Sorted, so the same parameters always give the same URL and therefore the same cache key.
     */
    private final Map<String, String> params = new TreeMap<String, String>();
    private final HttpCallback callback;
    private Object tag;
    /**
     * Queue order: a lower sequence comes first in compareTo.
     */
    private int sequence;
    private RequestManager requestManager;
    private NetRequest config;

    public Request(String url, Map<String, String> params, int cacheMinutes, HttpCallback callback) {
        this.url = url;
        // The caller's map is copied, so later changes to it do not affect this request.
        if (params != null) {
            this.params.putAll(params);
        }
        this.cacheMinutes = cacheMinutes;
        this.callback = callback;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setConfig(NetRequest config) {
        this.config = config;
    }

    public boolean shouldCache() {
        return cacheMinutes > 0;
    }

    /**
     * The cache key is the full URL with its query, not the base URL.
     */
    public String getCacheKey() {
        return getUrl();
    }

    @Override
    public Map getParams() {
        return params;
    }

    /** The URL with the parameters, in name order, as its query string. */
    public String getUrl() {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Adds "?" only when the URL has none yet. For example, "a.php?x=1" with b=2 and a=1
            // gives "a.php?x=1&a=1&b=2".
            sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(param.getKey()).append("=")
                    .append(URLEncoder.encode(param.getValue()));
        }
        return sb.toString();
    }

    /**
     * Called on the main thread by ResponsePoster; the body is parsed into an ApiResponse here.
     */
    void deliver(NetResponse response) {
        if (callback != null) {
            callback.onResponse(new ApiResponse(response.data));
        }
        // The manager is told of completion whether or not there is a callback.
        requestManager.complete(this);
    }

    void deliverError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
        // Errors also complete the request, so every request leaves the manager once.
        requestManager.complete(this);
    }

    @Override
    public int compareTo(Request other) {
        return sequence - other.sequence;
    }
}
