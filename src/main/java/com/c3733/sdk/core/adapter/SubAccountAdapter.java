/*
 * Shows the chooser's MemberInfo sub-accounts as rows, each position drawn by a GameEntryView
 * bound to that item, and every new row is built with the LoginHost so its actions reach it.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.login.LoginHost;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.ui.GameEntryView;

/**
 * The sub-accounts of the chooser, one GameEntryView row each, whose actions go to the host.
 */
public final class SubAccountAdapter extends RowAdapter<MemberInfo> {
    private final LoginHost host;

    public SubAccountAdapter(Context context, LoginHost host) {
        // No item list is passed in at construction.
        super(context, null);
        this.host = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a convertView that is already a GameEntryView is reused and rebound; any other,
        // null included, gets a new row.
        GameEntryView row = convertView instanceof GameEntryView ? (GameEntryView) convertView
                : new GameEntryView(context, host);
        row.setItem(items.get(position));
        return row;
    }
}
