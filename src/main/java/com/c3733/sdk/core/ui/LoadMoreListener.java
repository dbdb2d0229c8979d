/*
 * Callback LoadMoreListView invokes when scrolling stops near the list's end.
 */
package com.c3733.sdk.core.ui;

public interface LoadMoreListener {
    void onLoadMore();
}
