/*
 * Footer click listener for LoadMoreListView whose empty handler makes footer taps do nothing.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    FooterClickListener(LoadMoreListView lv) {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
