/*
 * Run delayed from FloatContentView.logout: performs the core logout, then broadcasts the logout
 * action to listeners.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.LightBroadcastManager;

final class LogoutRunnable implements Runnable {

	LogoutRunnable(FloatContentView floatContentView) {
	}

	@Override
	public void run() {
		CoreApi.getCoreApi().logout();
		LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
	}
}
