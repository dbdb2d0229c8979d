package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.ui.NewsItemView;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.List;

/**
 * The message list, in the order of the list it is given. Messages newer than the newest one
 * stored when the list was opened show the NEW badge.
 */
public final class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List messages;
    private final long lastSeen;

    public MessageAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
        this.lastSeen = PreferenceHelper.readLong(context, "sdk_config", "message_new_millis", 0);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemView row = convertView instanceof NewsItemView ? (NewsItemView) convertView : new NewsItemView(context);
        NewsItem item = (NewsItem) messages.get(position);
        row.bind(item);
        row.setNewBadgeVisible(item.newsTime > lastSeen);
        return row;
    }
}
