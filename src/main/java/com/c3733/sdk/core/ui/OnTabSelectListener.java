package com.c3733.sdk.core.ui;

public interface OnTabSelectListener {
    /**
     * id is the tapped tab's id, not its position.
     */
    void onItemSelected(TabItemView tabItemView, int id);
}
