/*
 * Handles the user-data submit that show() sends when user info is already loaded. On success, the
 * int under key a goes into UserInfo.ptb and the home list refreshes if the home panel is built.
 * Failures change nothing, and errors are logged.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.Logger;

final class ShowTipConfigCallback extends HttpCallback {

    private FloatPanelView panel;

    ShowTipConfigCallback(FloatPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (response.isSuccess()) {
            try {
                UserInfo.getInstance().ptb = response.getIntValue("a");
                if (panel.homePanel != null) panel.homePanel.refreshList();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
