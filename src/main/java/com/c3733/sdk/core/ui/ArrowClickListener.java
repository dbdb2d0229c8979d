package com.c3733.sdk.core.ui;

import android.view.View;

public interface ArrowClickListener {
	
	/**
	 * id is the row's id, which bind set from UserCenterItem.id.
	 */
	void onArrowClick(View view, int id);
}
