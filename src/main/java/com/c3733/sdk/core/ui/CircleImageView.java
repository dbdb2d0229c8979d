/*
 * An ImageView that clips everything it draws, background included, to a centered circle. The path
 * is rebuilt on each draw from the measured size, so it follows size changes.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.widget.ImageView;

public final class CircleImageView extends ImageView {
    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    // clips the drawing to the largest circle that fits the view
    @Override
    public final void draw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        this.clipPath.reset();
        // Example: 200x100 gives center (100, 50) and radius 50; with integer division, 101x101
        // gives center (50, 50) and radius 50.
        this.clipPath.addCircle(w / 2, h / 2, (w > h ? h : w) / 2, Path.Direction.CCW);
        canvas.save();
        canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
}
