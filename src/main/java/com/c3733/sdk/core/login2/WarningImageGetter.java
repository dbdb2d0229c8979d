/*
 * Html.ImageGetter for GameEntryView's warning text: whatever source the img tag names, it returns
 * the warning icon sized with owner.scaleTo750.
 */
package com.c3733.sdk.core.login2;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.c3733.sdk.core.util.ResourceUtils;

final class WarningImageGetter implements Html.ImageGetter {
    private GameEntryView owner;

    WarningImageGetter(GameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public final Drawable getDrawable(String s) {
        Drawable d = ResourceUtils.getDrawable("ic_warning");
        // Html draws the image with the drawable's bounds, so they are set here to scaleTo750(29)
        // by scaleTo750(24).
        d.setBounds(0, 0, owner.scaleTo750(29), owner.scaleTo750(24));
        return d;
    }

}
