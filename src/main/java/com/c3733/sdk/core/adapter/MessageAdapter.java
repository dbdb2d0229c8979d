/*
 * RowAdapter over NewsItem that marks as new each message whose newsTime is later than the
 * message_new_millis preference, read once when the adapter is built.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.ui.NewsItemView;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.List;

/**
 * The message list, in the order of the list it is given. Messages newer than the newest one
 * stored when the list was opened show the NEW badge.
 */
public final class MessageAdapter extends RowAdapter<NewsItem> {
    private final long lastSeen;

    public MessageAdapter(Context context, List messages) {
        super(context, messages);
        // Read once, so storing a newer time while the list is open does not clear badges already
        // shown; 0 when nothing is stored.
        this.lastSeen = PreferenceHelper.readLong(context, "sdk_config", "message_new_millis", 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemView row = convertView instanceof NewsItemView ? (NewsItemView) convertView : new NewsItemView(context);
        NewsItem item = items.get(position);
        row.bind(item);
        // Strictly later only: with 1000 stored, a message at 1500 shows NEW and one at 1000 does
        // not.
        row.setNewBadgeVisible(item.newsTime > lastSeen);
        return row;
    }
}
