/*
 * Handles the server reply to ptbPay. Both paths first dismiss the loading dialog that ptbPay
 * showed. A successful result shows a PaySuccessDialog with the server's message. A failed API
 * result toasts that message, and a transport error toasts a fixed failure text.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.ToastUtil;

final class PtbPayCallback extends HttpCallback {
	private JavaScriptInterface owner;
	
	PtbPayCallback(JavaScriptInterface owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(ApiResponse rep) {
		LoadingDialogUtil.dismiss();
		if (rep.isSuccess()) {
			PaySuccessDialog dialog = new PaySuccessDialog(owner.session.getContext(), owner.session);
			dialog.setMessage(rep.getMsg());
			dialog.show();
		} else {
			ToastUtil.show(rep.getMsg());
		}
	}

	@Override
	public void onError(int code, String err) {
		LoadingDialogUtil.dismiss();
		ToastUtil.show("请求失败");
	}
}
