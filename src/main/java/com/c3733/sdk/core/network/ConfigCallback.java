/*
 * Passes each response it receives to ActivityInfoManager's shared instance to parse, whether or
 * not it reports success.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.core.model.ActivityInfoManager;

final class ConfigCallback extends HttpCallback {
    ConfigCallback() {
    }

    @Override
    public final void onResponse(ApiResponse response) {
        ActivityInfoManager.getInstance().parse(response);
    }
}
