/*
 * RowAdapter over MenuItem whose item ids are the items' codes, so a click handler gets a code
 * instead of a position. Each row is a white TextView sized by CoreUtils.scaleToPx.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.ui.MenuItem;

import java.util.List;

/**
 * The rows of a MenuPopup: each MenuItem's text.
 */
public final class MenuAdapter extends RowAdapter<MenuItem> {

    public MenuAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its item's code, not its position.
        return items.get(position).code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            // Built only for a new row; a recycled row keeps its style and only its text changes.
            row = CoreUtils.createTextView(context, "", 0xffffffff, CoreUtils.scaleToPx(26));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(60)));
        }
        row.setText(items.get(position).text);
        return row;
    }
}
