/*
 * Runnable that LoginManager posts after it detaches; it removes that manager's close-login
 * receiver from the shared LightBroadcastManager.
 */
package com.c3733.sdk.core.login;

import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 界面关闭，取消注册
 */
final class UnregisterLoginTask implements Runnable {

	private LoginManager owner;

	UnregisterLoginTask(LoginManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		LightBroadcastManager.getInstance().unregisterReceiver(owner.closeReceiver);
	}

}
