/*
 * Base LinearLayout that sizes its children from the device's shorter screen side. The constructor
 * records that side, then calls createViews, initData and setup in that order. These calls run
 * before any subclass constructor body or field initializer. scaleToDesign, scaleSmall and dpToPx
 * turn design units into pixels.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 缩放辅助类
 * <p>
 * 根据手机屏幕大小对控件的UI进行合理的缩放
 * </p>
 */
public abstract class ScalableLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 首次添加到界面上
     */
    private boolean firstAttach = true;
    /**
     * 屏幕尺寸信息
     */
    private DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
    /**
     * 屏幕短边，单位是px
     */
    private int shortSide;

    public ScalableLinearLayout(Context context) {
        // 调用父类的构造方法
        super(context);
        // 获取屏幕尺寸
        final int width = this.displayMetrics.widthPixels;
        final int height = this.displayMetrics.heightPixels;

        // Taken once here and never refreshed, so all later scaling uses the screen size at
        // construction.
        this.shortSide = (height > width ? width : height);

        // 创建视图
        this.createViews(context);
        // 初始化数据
        this.initData(context);
        // 初始化控件
        this.setup();
    }

    /**
     * 由于DP的单位不会根据手机分辨率的大小的改变而改变，所以使用该方法将DP值转换为像素大小
     *
     * @param dp DP值
     * @return 像素值，单位是px
     */
    protected final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.displayMetrics);
    }

    /**
     * 以720px为参考缩放30px的尺寸
     *
     * @return 缩放后的尺寸，单位px
     */
    public final int scaleSmall(int size) {
        // The result depends only on shortSide: 720 gives exactly 30, 1080 gives (int)(1080 ×
        // 0.041666668) = 45, and a value that rounds to 0 becomes 1.
        int value = shortSide == 720 ? 30 : (int) (this.shortSide * 0.041666668f);
        return value <= 0 ? 1 : value;
    }

    /**
     * 缩放
     *
     * @param size 以750为标准的尺寸
     * @return 根据屏幕尺寸缩放后的尺寸, 单位px
     */
    public final int scaleToDesign(int size) {
        int value = 0;

        if (0 < size) {
            // Example: shortSide 1080 and size 104 give (int)(1080 × 104/750) = 149. A 750 short
            // side returns size unchanged, and a size of 0 or below returns 0.
            value = this.shortSide == 750 ? size : (int) (this.shortSide * (size / 750f));
            value = value <= 0 ? 1 : value;
        }

        return value;
    }

    /**
     * 创建控件
     *
     * @param context 上下文信息
     */
    protected abstract void createViews(Context context);

    /**
     * 设置控件的基本属性
     */
    protected abstract void setup();

    /**
     * 初始化数据
     *
     * @param context 上下文信息
     */
    protected abstract void initData(Context context);

    @Override
    protected void onAttachedToWindow() {
        if (this.firstAttach) {
            this.firstAttach = false;
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
