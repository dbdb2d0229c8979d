/*
 * Keeps the loaded orders and a count of the pages that arrived. The LoadMoreListView asks for
 * more, and the request goes to the listener with the next page number. The owner answers through
 * setFirstPage or appendPage. The pages on screen all come from the orders list.
 */
package com.c3733.sdk.core.pay.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.c3733.sdk.core.model.ExtraData;
import com.c3733.sdk.core.ui.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the recharge records: PaymentInfoView rows of one type (1 unpaid, 2 paid), the next
 * page loaded when the list is scrolled to its end.
 */
public final class PayRecordList extends FrameLayout implements com.c3733.sdk.core.ui.LoadMoreListener {
	/**
	 * Set only by setFirstPage; false until a first page arrives non-null.
	 */
	boolean loaded;
	private final int type;
	/**
	 * Pages appended so far; onLoadMore asks for page + 1. Example: after the first page and one
	 * more, page is 2 and the next request is for page 3.
	 */
	private int page;
	private final List orders = new ArrayList();
	private LoadMoreListView listView;
	private LoadMoreListener listener;
	private RowAdapter adapter = new RowAdapter();

	public PayRecordList(Context context, int type) {
		super(context);
		this.type = type;
		listView = new LoadMoreListView(context);
		listView.setDividerHeight(0);
		listView.setLoadMoreListener(this);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public int getType() {
		return type;
	}

	public void setListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	/** The first page; null when it failed, so the next visit loads it again. */
	public void setFirstPage(List list) {
		loaded = list != null;
		orders.clear();
		// Reset before appendPage, so a good first page leaves page at 1; on null it stays 0, and
		// the next load-more asks for page 1 again.
		page = 0;
		appendPage(list);
	}

	/** The next page; null when it failed, empty at the end. */
	@SuppressWarnings("unchecked")
	public void appendPage(List list) {
		// Runs on every answer, even null, so the list leaves its loading state and can ask again.
		listView.finishLoading();
		// An empty page marks the end; page is not advanced for it.
		if (list != null && list.isEmpty()) {
			listView.showNoMoreData();
		} else if (list != null) {
			page++;
			orders.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		if (listener != null) {
			listener.onLoadMore(type, page + 1);
		}
	}

	private final class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so bindOrder and setStatus run every time to give a reused row
			// the new order and this list's type.
			PaymentInfoView row = convertView == null ? new PaymentInfoView(getContext()) : (PaymentInfoView) convertView;
			row.bindOrder((ExtraData) orders.get(position));
			row.setStatus(type);
			return row;
		}
	}
}
