/*
 * Dismiss listener that asks the owning FloatMenuView's refresher to refresh that menu once a
 * dialog closes.
 */
package com.c3733.sdk.core.floatview.binding;

import android.content.DialogInterface;

final class DismissRefresher implements DialogInterface.OnDismissListener {
	private FloatMenuView owner;

	DismissRefresher(FloatMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.refresher.refresh(owner);
	}

}
