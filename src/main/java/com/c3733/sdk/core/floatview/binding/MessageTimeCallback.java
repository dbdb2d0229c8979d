/*
 * Decides the message-tab badge on the first show() when a last-seen time is stored. The first
 * entry of the response's list is parsed, and only a newer time shows the badge.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONArray;

/**
 * 消息时间请求
 */
final class MessageTimeCallback extends HttpCallback {

    private FloatPanelView panel;
    private final long startTime;

    MessageTimeCallback(FloatPanelView panel, long startTime) {
        this.panel = panel;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (response.isSuccess()) {
            try {
                JSONArray array = response.getJsonArray("list");
                if (array != null && array.length() > 0) {
                    NewsItem newsItem = new NewsItem(array.getJSONObject(0));
                    long newTime = newsItem.newsTime;
                    // For example, a stored 1000 with a newest 1500 badges the tab, while equal
                    // times do not. Failed responses, empty lists and parse errors change nothing.
                    if (newTime > startTime) { // 有比记录时间更新的消息
                        panel.selectTab(4100);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
