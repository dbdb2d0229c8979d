/*
 * Builds the user-center header background from a loaded avatar. The bitmap is shrunk, blurred
 * with RenderScript, and set on the owner's headerLayout wrapped in a DimmedBitmapDrawable.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.net.image.ImageCallback;

final class BlurBackgroundCallback extends ImageCallback {

	private UserCenterFloatView owner;

	BlurBackgroundCallback(UserCenterFloatView owner) {
		this.owner = owner;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// ScriptIntrinsicBlur exists only from API 17, so older devices keep whatever header
		// background they already had.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return;
		}

		if (bitmap == null) {
			return;
		}

		// Blurring a 40x40 copy is cheap, and stretching it over the header when drawn softens it
		// further. Radius 15 lies within the intrinsic's allowed range of up to 25.
		Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, 40, 40, true);
		RelativeLayout layout = owner.headerLayout;
		Context context = owner.getContext();
		Bitmap blurredBitmap;
		if (smallBitmap != null && !smallBitmap.isRecycled()) {
			// 用RenderScript对缩小后的头像做模糊处理
			blurredBitmap = Bitmap.createBitmap(smallBitmap.getWidth(), smallBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			RenderScript script = RenderScript.create(context);
			ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
			Allocation input = Allocation.createFromBitmap(script, smallBitmap);
			Allocation output = Allocation.createFromBitmap(script, blurredBitmap);
			blur.setRadius(15.0f);
			blur.setInput(input);
			blur.forEach(output);
			output.copyTo(blurredBitmap);
			script.destroy();
		} else {
			blurredBitmap = null;
		}
		layout.setBackgroundDrawable(new DimmedBitmapDrawable(this, blurredBitmap));
	}
}
