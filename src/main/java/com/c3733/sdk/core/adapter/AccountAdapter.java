package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.ui.AccountDropdown;
import com.c3733.sdk.core.ui.AccountItemView;

import java.util.List;

/**
 * The saved accounts of an AccountDropdown, one AccountItemView a row, in the list's order.
 */
public final class AccountAdapter extends BaseAdapter {
    private final Context context;
    private final AccountDropdown popup;
    private final List items;

    public AccountAdapter(Context context, AccountDropdown popup, List items) {
        this.context = context;
        this.popup = popup;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The last row has no divider. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountItemView row = convertView instanceof AccountItemView ? (AccountItemView) convertView
                : new AccountItemView(popup, context);
        row.bind((AccountInfo) items.get(position));
        row.setDividerVisible(position < getCount() - 1);
        return row;
    }
}
