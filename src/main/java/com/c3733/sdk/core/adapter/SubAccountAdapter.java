package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.login.LoginHost;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.ui.GameEntryView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-accounts of the chooser, one GameEntryView row each, whose actions go to the host.
 */
public final class SubAccountAdapter extends BaseAdapter {
    private final Context context;
    private final LoginHost host;
    private List<MemberInfo> items = new ArrayList<MemberInfo>();

    public SubAccountAdapter(Context context, LoginHost host) {
        this.context = context;
        this.host = host;
    }

    public void setData(List<MemberInfo> data) {
        items = data == null ? new ArrayList<MemberInfo>() : data;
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
        GameEntryView row = convertView instanceof GameEntryView ? (GameEntryView) convertView
                : new GameEntryView(context, host);
        row.setItem(items.get(position));
        return row;
    }
}
