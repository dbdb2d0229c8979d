/*
 * Callback LoadMoreListView invokes when a pull passes the refresh threshold.
 */
package com.c3733.sdk.core.ui;

public interface RefreshListener {
    void onRefresh();
}
