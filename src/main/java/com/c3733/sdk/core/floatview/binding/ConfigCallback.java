/*
 * Handles the user-info request that FloatPanelView.show() starts when the user is not yet loaded.
 * Both outcomes close the loading dialog shown before the request. Failures show a toast and hide
 * the panel. Success pushes the home panel only when the panel stack is empty, and otherwise
 * refreshes the home list.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class ConfigCallback extends HttpCallback {

    private FloatPanelView panel;

    ConfigCallback(FloatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onError(int code, String message) {
        LoadingDialogUtil.dismiss();
        ToastUtil.show(message);
        panel.hide();
    }

    @Override
    public final void onResponse(ApiResponse response) {
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {
            if (panel.panelManager.top() == null) {
                panel.showHomePanel();
            } else if (panel.homePanel != null) {
                panel.homePanel.refreshList();
            }
        } else {
            ToastUtil.show(response.getMsg());
            panel.hide();
        }
    }
}
