/*
 * Shows TimelineItem entries as StatusBarView rows, each filled through bindData with the item at
 * its position.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.floatview.view.StatusBarView;
import com.c3733.sdk.core.model.TimelineItem;

/**
 * The open-server list: one StatusBarView row (date, time, state) per server.
 */
public final class TimelineAdapter extends RowAdapter<TimelineItem> {
    public TimelineAdapter(Context context) {
        super(context, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only when it is already a StatusBarView; otherwise, null
        // included, a new row is made.
        StatusBarView row = convertView instanceof StatusBarView ? (StatusBarView) convertView : new StatusBarView(context);
        row.bindData(items.get(position));
        return row;
    }
}
