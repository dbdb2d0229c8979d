/*
 * Handles the reply to SmallAccountView's sub-account list request. Every outcome first ends
 * accountList's loading state and closes the loading dialog, and nothing more happens once the
 * presenter's dialog is no longer showing. On success, each object of the list array becomes a
 * MemberInfo that replaces the adapter's data. Every failure follows one rule: with items already
 * listed only a toast appears, otherwise a confirm dialog offers retry or exit.
 */
package com.c3733.sdk.core.login2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.MemberInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ToastUtil;

final class SmallAccountLoadCallback extends HttpCallback {

    private SmallAccountView view;

    SmallAccountLoadCallback(SmallAccountView view) {
        this.view = view;
    }

    @Override
    public void onError(int code, String msg) {
        view.accountList.finishLoading();
        LoadingDialogUtil.dismiss();
        if (view.presenter.isDialogShowing()) {
            int count = view.adapter.getCount();
            // 列表已有数据时只提示，否则弹出可重试的对话框
            if (count != 0) {
                ToastUtil.show(msg);
            } else {
                // An empty message is replaced by a constant network-error prompt.
                LoadingDialogUtil.showConfirm(view.getContext(), "温馨提示",
                        CoreUtils.isEmpty(msg) ? "网络请求错误，请重试" : msg,
                        new RetryListDialogListener(view),
                        new ExitDialogListener(view));
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        view.accountList.finishLoading();
        LoadingDialogUtil.dismiss();
        if (view.presenter.isDialogShowing()) {
            if (response.isSuccess()) {
                try {
                    JSONArray list = response.getJsonArray("list");
                    List<MemberInfo> roleList = new ArrayList<MemberInfo>();
                    // For example, a list of three objects yields three MemberInfo items,
                    // replacing whatever the adapter held before.
                    for (int i = 0, len = list.length(); i < len; i++) {
                        roleList.add(new MemberInfo(list.getJSONObject(i)));
                    }
                    view.adapter.setData(roleList);
                } catch (Exception e) {
                    Logger.error(e);
                    String msg = "数据异常";
                    if (view.adapter.getCount() != 0) {
                        ToastUtil.show(msg);
                    } else {
                        LoadingDialogUtil.showConfirm(view.getContext(), "温馨提示",
                                CoreUtils.isEmpty(msg) ? "网络请求错误，请重试" : msg,
                                new RetryListDialogListener(view),
                                new ExitDialogListener(view));
                    }
                }
            } else {
                    String msg = response.getMsg();
                    if (view.adapter.getCount() != 0) {
                        ToastUtil.show(msg);
                    } else {
                        LoadingDialogUtil.showConfirm(view.getContext(), "温馨提示",
                                CoreUtils.isEmpty(msg) ? "网络请求错误，请重试" : msg,
                                new RetryListDialogListener(view),
                                new ExitDialogListener(view));
                    }
            }
        }
    }
}
