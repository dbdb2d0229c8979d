/*
 * Receives HintView's dismiss event and the hide-button tap with the no-remind checkbox state.
 */
package com.c3733.sdk.core.floatview.binding;

public interface HintListener {

	void onHide();

	void onHideClick(boolean checked);
}
