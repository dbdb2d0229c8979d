/*
 * Performs one request synchronously on the caller's thread. It opens the URL and rejects anything
 * but 200. It then copies each header's first value into a case-insensitive map and reads the body
 * as text. The connection is always closed afterwards.
 */
package com.c3733.sdk.core.network.queue;

import com.c3733.sdk.core.network.http.NetResponse;
import com.c3733.sdk.core.util.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends a request as a GET of its URL and reads the answer with its headers.
 */
public final class Network {

    /**
     * Header names are matched without regard to case. An answer other than 200 throws.
     */
    public NetResponse perform(Request request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Only connecting is limited to 3 seconds; reading uses the connection's default.
        conn.setConnectTimeout(3000);
        conn.addRequestProperty("User-Agent", "u.3733.com");
        try {
            // Any status but 200, including 304, becomes an IOException, which the dispatcher
            // reports as an error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
            }
            NetResponse response = new NetResponse();
            // A lookup such as "etag" then finds "ETag".
            response.headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; it is not a header, so
                // it is skipped.
                if (header.getKey() != null) {
                    // A header sent more than once keeps only its first value.
                    response.headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            response.data = FileUtils.readStream(conn.getInputStream());
            return response;
        } finally {
            // In finally, so the connection is released on both the answer path and the error
            // path.
            conn.disconnect();
        }
    }
}
