/*
 * Handles the SMS request made by PhoneBindView.requestCode. A network error restores the get-code
 * button, stops the countdown and shakes the dialog. A failed response re-enables the button and
 * stops the countdown. Success only shows the server's message.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class SendCodeCallback extends HttpCallback {
	private PhoneBindView phoneView;

	SendCodeCallback(PhoneBindView phoneView) {
		this.phoneView = phoneView;
	}

	@Override
	public final void onError(int code, String msg) {
		LoadingDialogUtil.dismiss();
		phoneView.codeButton.setTextColor(0xFFFF6905);
		phoneView.codeButton.setEnabled(true);
		phoneView.codeButton.setText("获取验证码");
		CountdownManager.getInstance().stop(); // 短信发送失败的情况下需要手动重置计时器
		phoneView.shakeWithToast(msg);
	}

	@Override
	public final void onResponse(ApiResponse response) {
		LoadingDialogUtil.dismiss();
		if (!response.isSuccess()) {
			phoneView.codeButton.setTextColor(0xFFFF6905);
			phoneView.codeButton.setEnabled(true);
			phoneView.shakeWithToast(response.getMsg());
			CountdownManager.getInstance().stop(); // 短信发送失败的情况下需要手动重置计时器
		} else {
			// On success the countdown keeps running, and the button stays disabled until the
			// countdown reaches zero.
			ToastUtil.show(response.getMsg());
		}
	}
}
