/*
 * Refresh listener for GameEntryView; each refresh reruns the view's onShow to load its data
 * again.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.ui.RefreshListener;

final class RefreshCallback implements RefreshListener {

    private GameEntryView owner;

    RefreshCallback(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.onShow();
    }
}
