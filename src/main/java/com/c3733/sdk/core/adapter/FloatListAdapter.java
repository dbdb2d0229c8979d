/*
 * Reads the VIP list from ActivityInfoManager on every call and keeps no copy, so a refreshed list
 * shows on the next redraw. Row 0 gets a grey background as the header and the rest are white;
 * only the last row shows its bottom divider.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.ActivityInfoManager;
import com.c3733.sdk.core.model.VipLevel;
import com.c3733.sdk.core.ui.VipLevelView;

import java.util.List;

/**
 * The VIP price table under the home panel's header, read from the game info each time the list
 * is drawn. Its first entry is the table's header row.
 */
public final class FloatListAdapter extends BaseAdapter {
    private final Context context;

    public FloatListAdapter(Context context) {
        this.context = context;
    }

    private List vipList() {
        return ActivityInfoManager.getInstance().getVipList();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the table shows no rows.
        return vipList() == null ? 0 : vipList().size();
    }

    @Override
    public Object getItem(int position) {
        return vipList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipLevelView row = convertView instanceof VipLevelView ? (VipLevelView) convertView : new VipLevelView(context);
        // Every entry, the header included, must be a VipLevel for this cast.
        row.bind((VipLevel) getItem(position));
        row.setBackgroundColor(position == 0 ? 0xfff4f4f4 : 0xffffffff);
        // With 4 entries, only position 3 shows the bottom divider.
        row.setBottomDividerVisible(position == getCount() - 1);
        return row;
    }
}
