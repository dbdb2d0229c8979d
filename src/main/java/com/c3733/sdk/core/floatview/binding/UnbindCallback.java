/*
 * Handles the unbind request sent after the user accepts the prompt. Success stops the countdown
 * and clears the stored mobile, so later dialogs open in bind mode. It then shows a toast,
 * refreshes the account and closes the dialog. Errors and failed responses keep the dialog open
 * and shake it with the message.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class UnbindCallback extends HttpCallback {
	private PhoneBindView phoneView;

	UnbindCallback(PhoneBindView phoneView) {
		this.phoneView = phoneView;
	}

	@Override
	public final void onError(int code, String msg) {
		LoadingDialogUtil.dismiss();
		phoneView.shakeWithToast(msg);
	}

	@Override
	public final void onResponse(ApiResponse response) {
		LoadingDialogUtil.dismiss();
		if (response.isSuccess()) {
			CountdownManager.getInstance().stop();

			UserInfo.getInstance().mobile = null;
			ToastUtil.show("解绑成功");

			PhoneBindView.refreshAccount(phoneView);
			phoneView.dismiss();
		} else {
			phoneView.shakeWithToast(response.getMsg());
		}
	}

}
