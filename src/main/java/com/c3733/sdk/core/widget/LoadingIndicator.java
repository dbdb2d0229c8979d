/*
 * Draws a loading spinner of six dots: three pairs placed at 120-degree steps around the view
 * centre, with one dot of each pair on either side of the centre. While running, each frame
 * shrinks one dot of every pair, grows the other by step, turns the direction around at the size
 * limit and schedules the next frame 20 ms later. stop freezes the current sizes, and start
 * resumes.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public final class LoadingIndicator extends ScalableView {
    private Paint paint;

    // 圆点的最大半径与最小半径
    private int maxRadius;
    private int minRadius;

    private float outerRadius;
    private float innerRadius;
    private float spacing;
    private float step;

    private boolean reverse;
    /**
     * Frames are scheduled only while this is true; it starts true, so the spinner animates as
     * soon as it is first drawn.
     */
    private boolean running;

    public LoadingIndicator(Context context) {
        this(context, null);
    }

    private LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, null);

        this.step = 0.5f;
        this.running = true;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);

        this.maxRadius = scaleTo750(6);
        this.minRadius = scaleTo750(3);
        this.outerRadius = this.maxRadius;
        this.innerRadius = this.minRadius;
        this.spacing = scaleTo750(15);
    }

    public final void start() {
        this.running = true;
        invalidate();
    }

    public final void stop() {
        this.running = false;
        invalidate();
    }

    public final void setColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        canvas.save();
        for (int i = 0; i < 3; ++i) {
            // The rotations add up inside the save/restore pair, so the three pairs land at 120,
            // 240 and 360 degrees around centerX, centerY.
            canvas.rotate(120, centerX, centerY);

            canvas.drawCircle(centerX, centerY - spacing, outerRadius, paint);
            canvas.drawCircle(centerX, centerY + spacing, innerRadius, paint);
        }
        canvas.restore();

        if (this.running) {
            // Example at a 750 px short side (max 6, min 3, step 0.5): outer shrinks from 6 to 3
            // while inner grows from 3 to 6 over six frames, then reverse sends them back, so a
            // full cycle is twelve frames of at least 20 ms each.
            if (this.reverse) {
                this.outerRadius += this.step;
                this.innerRadius -= this.step;

                if (this.outerRadius >= this.maxRadius) {
                    this.reverse = !this.reverse;
                }
            } else {
                this.outerRadius -= this.step;
                this.innerRadius += this.step;

                if (this.innerRadius >= this.maxRadius) {
                    this.reverse = !this.reverse;
                }
            }

            postInvalidateDelayed(20L);
        }
    }
}
