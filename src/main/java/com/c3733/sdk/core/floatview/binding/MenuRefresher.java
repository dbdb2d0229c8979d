/*
 * Reopens a FloatMenuView through show; the view passed must be one, or the cast throws.
 */
package com.c3733.sdk.core.floatview.binding;

import android.view.View;

/**
 * Brings the speed menu back after a dialog opened from it has closed.
 */
final class MenuRefresher {

	void refresh(View view) {
		((FloatMenuView) view).show();
	}
}
