/*
 * Posted to the main looper when a query request gets code -2, it shows a confirm dialog that asks
 * the user to log in again and wires in both login-expired listeners.
 */
package com.c3733.sdk.core.network;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.LoadingDialogUtil;

final class LoginExpiredPrompt implements Runnable {

	LoginExpiredPrompt(QueryParamRequest queryParamRequest) {
		owner = queryParamRequest;
	}

	@Override
	public final void run() {
		LoadingDialogUtil.showConfirm(GameSDK.defaultSDK().getActivityContext(), "提示", "登录失效，是否重新登录？", new LoginExpiredConfirmListener(this), new LoginExpiredCancelListener(this));
	}

	/**
	 * Read by the cancel listener to reach the request's response handler.
	 */
	QueryParamRequest owner;
}
