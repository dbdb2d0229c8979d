/*
 * Logs the user out through the core API, then broadcasts "action.logout", so receivers are told
 * only after the logout call has returned.
 */
package com.c3733.sdk.core.network;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.LightBroadcastManager;

final class DelayedLogoutTask implements Runnable {

	DelayedLogoutTask(LoginExpiredConfirmListener listener) {}

	@Override
	public final void run() {
		CoreApi.getCoreApi().logout();
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
	}
}
