/*
 * Base adapter that keeps a List of items for subclasses to bind in getView. A null list in the
 * constructor or in setData becomes an empty list, so getCount and getItem never meet null.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown one row each; an item's id is its position unless a subclass says
 * otherwise.
 */
abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> items;

    RowAdapter(Context context, List<T> items) {
        this.context = context;
        // The given list is kept as it is, not copied, so changes the caller makes show after the
        // next notifyDataSetChanged.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** Replaces the items (null: none) and redraws the rows. */
    public void setData(List<T> data) {
        // The new list replaces the old one, and the redraw that follows shows it.
        items = data == null ? new ArrayList<T>() : data;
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
}
