/*
 * Turns the reply to an order-status query into a pay result. Every path first dismisses the
 * loading dialog that QueryOrderTask showed.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

final class QueryOrderCallback extends HttpCallback {
	private QueryOrderTask task;

	QueryOrderCallback(QueryOrderTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(ApiResponse rep) {
		LoadingDialogUtil.dismiss();

		if (rep.isSuccess()) {
			try {
				JSONObject payResult = rep.getJsonObject("a");
				// Only status "2" counts as paid. Any other status, a missing field or a parse
				// failure reports an error, and the session finishes with false either way.
				if ("2".equals(payResult.getString("status"))) {
					CoreApi.paySuccess("支付成功");
				} else {
					CoreApi.payError("支付失败");
				}
				task.owner.session.finish(false);
			} catch (Exception e) {
				Logger.error(e);
				CoreApi.payError("支付失败");
				task.owner.session.finish(false);
			}
		} else {
			// An unsuccessful API reply passes the server's message on and closes the session
			// instead of finishing it.
			CoreApi.payError(rep.getMsg());
			task.owner.session.close();
		}
	}

	@Override
	public void onError(int code, String err) {
		LoadingDialogUtil.dismiss();
		CoreApi.payError("支付失败");
		task.owner.session.finish(false);
	}
}
