/*
 * Pull-to-refresh listener on SmallAccountView's accountList; each refresh reruns onShow, which
 * requests the list again.
 */
package com.c3733.sdk.core.login2;

import com.c3733.sdk.core.ui.RefreshListener;

final class ReloadCallback implements RefreshListener {

    private SmallAccountView view;

    ReloadCallback(SmallAccountView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        view.onShow();
    }
}
