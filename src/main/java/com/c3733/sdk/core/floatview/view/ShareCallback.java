/*
 * Ends the share request started from MessageView. Both outcomes cancel the delayed loading task
 * and dismiss the dialog in case it already showed. A successful reply opens the ShareInfo url
 * when it is non-empty, and a failure shows its message as a toast.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;
import com.c3733.sdk.core.model.ShareInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;

final class ShareCallback extends HttpCallback {

    private MessageView owner;

    ShareCallback(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        owner.shareButton.removeCallbacks(owner.showLoadingTask);
        LoadingDialogUtil.dismiss();
        ToastUtil.show(msg);
    }

    @Override
    public void onResponse(final ApiResponse response) {
        owner.shareButton.removeCallbacks(owner.showLoadingTask);
        LoadingDialogUtil.dismiss();
        if (response.isSuccess()) {

            ShareInfo shareInfo = new ShareInfo(response.getDataObject());
            // An empty url ends the request silently, without a toast.
            if (!CoreUtils.isEmpty(shareInfo.url)) {
                CoreUtils.openIntentUrl(owner.getContext(), shareInfo.url, null);
            }
        } else {
            ToastUtil.show(response.getMsg());
        }
    }
}
