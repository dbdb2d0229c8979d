package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.floatview.view.StatusBarView;
import com.c3733.sdk.core.model.TimelineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The open-server list: one StatusBarView row (date, time, state) per server.
 */
public final class TimelineAdapter extends BaseAdapter {
    private final Context context;
    private List<TimelineItem> items = new ArrayList<TimelineItem>();

    public TimelineAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TimelineItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatusBarView row = convertView instanceof StatusBarView ? (StatusBarView) convertView : new StatusBarView(context);
        row.bindData(items.get(position));
        return row;
    }
}
