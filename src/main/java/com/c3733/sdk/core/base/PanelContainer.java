/*
 * A plain FrameLayout subclass with only the context constructor and no behavior of its own.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that holds the float panel's pages.
 */
public class PanelContainer extends FrameLayout {

    public PanelContainer(Context context) {
        super(context);
    }
}
