/*
 * Handles the coin balance answer for UserCenterView: a success stores the "a" value in
 * UserInfo.ptb and has the owner redraw its rows, while an error or a failed answer only shows a
 * toast and leaves the old balance.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * Puts the coin balance (key "a") into the personal center's rows.
 */
final class CoinRefreshCallback extends HttpCallback {

    private UserCenterView owner;

    CoinRefreshCallback(UserCenterView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        if (response.isSuccess()) {
            UserInfo.getInstance().ptb = response.getIntValue("a");
            owner.refreshItems();
        } else {
            ToastUtil.show(response.getMsg());
        }
    }
}
