/*
 * Opens a new RechargeWebPage inside the pay session. The page is created and initialised, and it
 * gets a title only when one was given. It is shown through the host and only then told to load
 * the URL.
 */
package com.c3733.sdk.core.pay;

import com.c3733.sdk.core.pay.ui.RechargeWebPage;

final class OpenWindowTask implements Runnable {
	private JavaScriptInterface owner;
    private final String windowTitle;
    private final String windowUrl;
	
	OpenWindowTask(JavaScriptInterface owner, String windowTitle, String windowUrl) {
		this.owner = owner;
        this.windowTitle = windowTitle;
        this.windowUrl = windowUrl;
	}
	
	@Override
	public void run() {
		RechargeWebPage rechargeWebPage = new RechargeWebPage(owner.session, owner.session.getContext());
		rechargeWebPage.init();
		if (windowTitle != null) {
			rechargeWebPage.setTitle(windowTitle);
		}
		owner.session.showPage(rechargeWebPage);
		rechargeWebPage.loadUrl(windowUrl);
	}
}
