/*
 * Stacks three small text lines for one AccountEntry: a red title, an optional blue subtitle and a
 * detail line whose colour follows the entry's status.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

final class StatusRowView extends LinearLayout {
	
	private TextView titleView,
					 subtitleView, // 可为空
					 detailView; // 明细
	
	public StatusRowView(RecordList list, Context context) {
		super(context);
		setOrientation(VERTICAL);
		
		// Padding uses the owning RecordList's dp conversion, 5 dp above and below.
		setPadding(0, list.dp2px(5), 0, list.dp2px(5));
		
		titleView = new TextView(context);
		titleView.setTextSize(12);
		titleView.setTextColor(0xffda242a);
		addView(titleView);
		
		subtitleView = new TextView(context);
		subtitleView.setTextSize(12);
		subtitleView.setTextColor(0xff0188fb);
		addView(subtitleView);
		
		detailView = new TextView(context);
		detailView.setTextSize(12);
		addView(detailView);
		detailView.setTextColor(0xff1c881b);
	}
	
	public final void bind(AccountEntry entry) {
		
		titleView.setText(entry.title);
		// Only null hides the subtitle; an empty string keeps the line visible but blank.
		if (entry.subtitle == null)
			subtitleView.setVisibility(GONE);
		else {
			subtitleView.setText(entry.subtitle);
			subtitleView.setVisibility(VISIBLE);
		}
		
		detailView.setText(entry.detail);
		// Status values 0 to 4 choose white, cyan, green, orange or red; any other value keeps the
		// last colour set, which is the constructor's green on a first bind.
		switch (entry.status) {
			case 0:
				detailView.setTextColor(0xffffffff);
				break;
			case 1:
				detailView.setTextColor(0xff00ffff);
				break;
			case 2:
				detailView.setTextColor(0xff1c881b);
				break;
			case 3:
				detailView.setTextColor(0xffff7200);
				break;
			case 4:
				detailView.setTextColor(0xffda242a);
				break;
		}
	}
}
