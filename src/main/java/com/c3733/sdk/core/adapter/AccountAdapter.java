/*
 * Binds the saved AccountInfo list to an AccountDropdown's rows, reusing AccountItemView rows and
 * passing the popup to each new row.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.ui.AccountDropdown;
import com.c3733.sdk.core.ui.AccountItemView;

import java.util.List;

/**
 * The saved accounts of an AccountDropdown, one AccountItemView a row, in the list's order.
 */
public final class AccountAdapter extends RowAdapter<AccountInfo> {
    private final AccountDropdown popup;

    public AccountAdapter(Context context, AccountDropdown popup, List items) {
        super(context, items);
        this.popup = popup;
    }

    /** The last row has no divider. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is replaced by a new row.
        AccountItemView row = convertView instanceof AccountItemView ? (AccountItemView) convertView
                : new AccountItemView(popup, context);
        row.bind(items.get(position));
        // With 3 accounts, rows 0 and 1 show a divider and row 2 does not.
        row.setDividerVisible(position < getCount() - 1);
        return row;
    }
}
