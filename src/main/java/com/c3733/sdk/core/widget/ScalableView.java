/*
 * Base custom View that gives drawing code screen-relative sizes and its own centre. scaleTo750
 * maps design units to pixels from the short screen side taken at construction. onLayout refreshes
 * centerX and centerY, which LoadingIndicator draws around.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 缩放辅助类
 * <p>
 * 根据手机屏幕大小对控件的UI进行合理的缩放
 * </p>
 */
public class ScalableView extends View {
    /**
     * 屏幕尺寸信息
     */
    private DisplayMetrics displayMetrics;
    /**
     * 屏幕短边，单位是px
     */
    private int shortSide;

    private int width;

    private int height;

    /**
     * Stays zero until the first onLayout; it is updated on every layout pass after that.
     */
    protected int centerX;

    protected int centerY;

    public ScalableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        displayMetrics = getResources().getDisplayMetrics();
        // 获取屏幕尺寸
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;

        shortSide = (height > width ? width : height);
    }

    /**
     * 以750px为参考缩放尺寸
     *
     * @param size 以750为标准的尺寸
     * @return 根据屏幕尺寸缩放后的尺寸, 单位px
     */
    public final int scaleTo750(int size) {
        int value = 0;

        if (0 < size) {
            // Same rule as ScalableRelativeLayout.scaleTo750: at a 1080 short side, 6 becomes 8
            // and 15 becomes 21.
            value = shortSide == 750 ? size : (int) (shortSide * (size / 750f));
            value = value <= 0 ? 1 : value;
        }

        return value;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = right - left;
        height = bottom - top;
        centerX = width / 2;
        centerY = height / 2;

        super.onLayout(changed, left, top, right, bottom);
    }
}
