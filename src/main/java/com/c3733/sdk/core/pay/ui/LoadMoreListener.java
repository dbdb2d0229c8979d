/*
 * Called by PayRecordList with its type and the 1-based number of the page to load.
 */
package com.c3733.sdk.core.pay.ui;

/**
 * Asks for the next page of a record list of one type.
 */
public interface LoadMoreListener {
	void onLoadMore(int type, int page);
}
