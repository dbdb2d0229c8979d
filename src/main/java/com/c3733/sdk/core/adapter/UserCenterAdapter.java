/*
 * Supplies the personal center's list: each UserCenterItem becomes an AccountRowView, titled items
 * bound and enabled, untitled ones reset as disabled spacers, and every row's arrow wired to the
 * given UserCenterView.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c3733.sdk.core.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.AccountRowView;
import com.c3733.sdk.core.ui.UserCenterItem;

import java.util.List;

/**
 * The personal center's rows. An item's id is its UserCenterItem.id, and an item with no title is a
 * grey spacer row. The rows' arrows report to the personal center.
 */
public final class UserCenterAdapter extends RowAdapter<UserCenterItem> {
    private final UserCenterView host;

    public UserCenterAdapter(Context context, UserCenterView host, List items) {
        super(context, items);
        this.host = host;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public boolean isEnabled(int position) {
        // Untitled spacer rows report disabled, so the list does not treat them as clickable.
        return items.get(position).title != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast directly, since every row this adapter makes is an AccountRowView.
        AccountRowView row = convertView != null ? (AccountRowView) convertView : new AccountRowView(context);
        UserCenterItem item = items.get(position);
        if (item.title == null) {
            // A recycled row may still hold a titled item's content, so a spacer row is reset
            // instead of left as it was.
            row.reset();
        } else {
            row.bind(item);
        }
        // Set on every row, recycled or new, so each arrow reports to the same personal center.
        row.setArrowListener(host);
        return row;
    }
}
