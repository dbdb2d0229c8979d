/*
 * Handles the reply to a role-list request made for GameEntryView. Each outcome first ends
 * roleList's loading state and closes the loading dialog. Nothing more happens unless the
 * presenter's dialog is still showing. In that case, each object of a successful reply's list
 * array becomes a MemberInfo in roleAdapter. A transport error, a server failure or a parse
 * failure goes to showLoadError instead.
 */
package com.c3733.sdk.core.login2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;

final class SmallAccountListCallback extends HttpCallback {

    private GameEntryView owner;

    SmallAccountListCallback(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        owner.roleList.finishLoading();
        LoadingDialogUtil.dismiss();
        if (owner.presenter.isDialogShowing()) {
            owner.showLoadError(msg);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        owner.roleList.finishLoading();
        LoadingDialogUtil.dismiss();
        if (owner.presenter.isDialogShowing()) {
            if (response.isSuccess()) {
                try {
                    JSONArray list = response.getJsonArray("list");
                    List<MemberInfo> roleList = new ArrayList<MemberInfo>();
                    for (int i = 0, len = list.length(); i < len; i++) {
                        roleList.add(new MemberInfo(list.getJSONObject(i)));
                    }
                    owner.roleAdapter.setData(roleList);
                } catch (Exception e) {
                    Logger.error(e);
                    owner.showLoadError("数据异常");
                }
            } else {
                String msg = response.getMsg();
                owner.showLoadError(msg);
            }
        }
    }
}
