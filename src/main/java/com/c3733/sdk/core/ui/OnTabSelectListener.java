package com.c3733.sdk.core.ui;

public interface OnTabSelectListener {
    /**
     * i is the tapped tab's id, not its position.
     */
    void onItemSelected(TabItemView tabItemView, int i);
}
