/*
 * Callbacks for a login host: shown, hidden, member info received, and reset.
 */
package com.c3733.sdk.core.login;

import com.c3733.sdk.core.model.MemberInfo;

public interface LoginHost {

	void onShow();

	void onHide();

	void onUserInfo(MemberInfo mi);

	void onReset();

}
