/*
 * Shows a querying dialog and asks the server for the status of payParams.order_id.
 * QueryOrderCallback dismisses the dialog and settles the result.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class QueryOrderTask implements Runnable {
	/**
	 * Package-visible because QueryOrderCallback reaches the session through it.
	 */
	JavaScriptInterface owner;
	
	QueryOrderTask(JavaScriptInterface owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		LoadingDialogUtil.show(owner.session.getContext(), "正在查询...");
		SdkApi.queryOrder(owner.session.payParams, new QueryOrderCallback(this));
	}
}
