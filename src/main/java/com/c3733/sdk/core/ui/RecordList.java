/*
 * The adapter reads entries on every call, so the list shows whatever entries holds when it next
 * redraws after the adapter is notified. Each StatusRowView is built with this list, so rows can
 * reach it.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.c3733.sdk.core.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/** 列表: one StatusRowView per AccountEntry; a long press copies the entry's detail (CopyListener). */
final class RecordList extends ListView {
	
	final List<AccountEntry> entries = new ArrayList<AccountEntry>();
	
	RecordList(Context context) {
		super(context);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return entries.size();
			}
			
			@Override
			public Object getItem(int position) {
				return entries.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is reused only when it is a StatusRowView; anything else is replaced
				// by a new row.
				StatusRowView row = convertView instanceof StatusRowView ? (StatusRowView) convertView
						: new StatusRowView(RecordList.this, getContext());
				row.bind(entries.get(position));
				return row;
			}
		});
		setOnItemLongClickListener(new CopyListener(this));
	}
	
	/**
	 * Wraps CoreUtils.dpToPx for code that holds this list.
	 */
	int dp2px(int dp) {
		return CoreUtils.dpToPx(dp);
	}
}
