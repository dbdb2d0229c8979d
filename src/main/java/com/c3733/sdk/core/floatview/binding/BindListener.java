/*
 * Callbacks a PhoneBindView host gets when the user backs out or binding succeeds.
 */
package com.c3733.sdk.core.floatview.binding;

import com.c3733.sdk.core.dialog.BaseDialog;

public interface BindListener {
	void onBack(BaseDialog dialog);

	void onComplete();
}
