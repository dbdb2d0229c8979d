/*
 * Parses a fetched server list, given as a JSON array of URL strings in the reply's data. Each URL
 * is appended to ServerConfig.serverList, and then the listener is told the list loaded. Every
 * failure goes through onError, so the listener sees onServersFailed: a non-success reply, an
 * empty array or a parse error.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.util.Logger;

import org.json.JSONArray;

final class ServerListFetchCallback extends HttpCallback {

    private final ServerListListener listener;

    ServerListFetchCallback(ServerListListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(int code, String message) {
        if (listener != null) {
            listener.onServersFailed();
        }
    }

    @Override
    public final void onResponse(ApiResponse data) {
        try {
            if (data.isSuccess()) {
                JSONArray list = new JSONArray(data.getData());
                int length = list.length();
                if (length != 0) {
                    for (int i = 0; i < length; ++i) {
                        String url = list.getString(i);
                        // No duplicate check is made, and entries added before an exception stay
                        // in the list even though failure is then reported.
                        ServerConfig.serverList.add(url);
                    }
                    if (listener != null) {
                        listener.onServersLoaded();
                    }
                } else {
                    onError(0, "");
                }
            } else {
                onError(0, "");
            }
        } catch (Exception e) {
            Logger.error(e);
            onError(0, "");
        }
    }
}
