/*
 * Handles the server's answer to a phone-binding request sent from PhoneBindView.onConfirm. On
 * success it stores the number on the shared UserInfo, stops the code countdown, refreshes the
 * account, closes the dialog and notifies the BindListener. Any error or failed response leaves
 * the dialog open and shakes it with the message.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class BindCallback extends HttpCallback {
	private PhoneBindView phoneView;
	private final String phone;

	BindCallback(PhoneBindView phoneView, String phone) {
		this.phoneView = phoneView;
		this.phone = phone;
	}

	@Override
	public final void onError(int code, String msg) {
		// The loading dialog that was shown before the request is dismissed first on every path.
		LoadingDialogUtil.dismiss();
		phoneView.shakeWithToast(msg);
	}

	@Override
	public final void onResponse(ApiResponse response) {
		LoadingDialogUtil.dismiss();
		if (response.isSuccess()) {
			UserInfo.getInstance().mobile = phone;
			ToastUtil.show("绑定成功");

            AccountInfo accountInfo = CoreApi.getUserInfo();
			// Only a stored account that is a su account is marked bound and saved again; a null
			// account is skipped.
			if(accountInfo != null && accountInfo.isSuAccount()) {
				accountInfo.isBinded = true;
				AccountStore.save(accountInfo);
			}

			CountdownManager.getInstance().stop();
			PhoneBindView.refreshAccount(phoneView);
			phoneView.dismiss();
			// The listener is optional, so with none set the binding still completes but no host
			// is told.
			if (phoneView.listener != null)
				phoneView.listener.onComplete();
		} else {
			phoneView.shakeWithToast(response.getMsg());
		}
	}
}
