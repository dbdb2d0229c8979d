/*
 * Draws a bitmap as usual, then fills the whole canvas with translucent black, darkening the
 * blurred header background.
 */
package com.c3733.sdk.core.floatview.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

final class DimmedBitmapDrawable extends BitmapDrawable {

	DimmedBitmapDrawable(BlurBackgroundCallback blurBackgroundCallback, Bitmap smallBitmap) {
		super(smallBitmap);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawColor(0x22000000);
	}
}
