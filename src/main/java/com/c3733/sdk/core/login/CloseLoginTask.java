/*
 * Runnable that LoginView posts after detaching from the window; it removes that view's
 * close-login receiver from the shared LightBroadcastManager.
 */
package com.c3733.sdk.core.login;

import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 界面关闭，取消注册
 */
final class CloseLoginTask implements Runnable {

	private LoginView owner;

	CloseLoginTask(LoginView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		LightBroadcastManager.getInstance().unregisterReceiver(owner.closeReceiver);
	}

}
