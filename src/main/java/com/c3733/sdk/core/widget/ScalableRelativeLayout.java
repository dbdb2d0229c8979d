/*
 * Base RelativeLayout that scales design sizes to the device's shorter screen side and fixes the
 * setup order for its subclasses. The constructor measures the screen, then runs beforeInit,
 * initViews, initData and bindListeners. These run before any subclass constructor body or field
 * initializer, so a subclass must not give an initializer to a field that initViews assigns. The
 * class is also the click listener for its subclasses, offers a 500 ms double-click guard and
 * reports first attachment through onFirstAttach.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缩放辅助类
 * <p>
 * 根据手机屏幕大小对控件的UI进行合理的缩放
 * </p>
 */
public abstract class ScalableRelativeLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * 首次添加到界面上
     */
    private boolean firstAttach = true;
    /**
     * 屏幕尺寸信息
     */
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    /**
     * 上次点击的时间
     */
    private long lastClickTime;
    /**
     * 是否横屏
     */
    protected boolean landscape;
    /**
     * 屏幕短边，单位是px
     */
    protected int shortSide;
    /**
     * 屏幕长边，单位是px
     */
    protected int longSide;

    public ScalableRelativeLayout(Context context) {
        super(context);
        // 获取屏幕尺寸
        final int width = displayMetrics.widthPixels;
        final int height = displayMetrics.heightPixels;

        // 屏幕短边
        this.shortSide = (height > width ? width : height);
        // 屏幕长边
        this.longSide = (height > width ? height : width);
        // 是否横屏
        this.landscape = width > height;

        // 初始化之前要做的事
        beforeInit(context);
        // 初始化布局
        initViews(context);
        // 初始化数据
        initData(context);
        // 设置监听器
        bindListeners();
    }

    protected static String getText(final TextView view) {
        // A null view gives an empty string instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * 由于DP的单位不会根据手机分辨率的大小的改变而改变，所以使用该方法将DP值转换为像素大小
     *
     * @param dp DP值
     * @return 像素值，单位是px
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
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
            // Example: shortSide 1080 and size 104 give (int)(1080 × 104/750) = 149. A positive
            // size that would round to 0 gives 1, and a size of 0 or below returns 0.
            value = shortSide == 750 ? size : (int) (shortSide * (size / 750f));
            value = value <= 0 ? 1 : value;
        }

        return value;
    }

    /**
     * 以720px为参考缩放尺寸
     *
     * @param size 以720为标准的尺寸
     * @return 根据屏幕尺寸缩放后的尺寸, 单位px
     */
    public final int scaleTo720(int size) {
        int value = 0;

        if (0 < size) {
            // Same rule as scaleTo750 with a 720 base: shortSide 1080 and size 30 give 45.
            value = shortSide == 720 ? size : (int) (shortSide * (size / 720f));
            value = value <= 0 ? 1 : value;
        }

        return value;
    }

    /**
     * 判断是否双击事件
     *
     * @return true 双击,false 非双击
     */
    protected final boolean isDoubleClick() {
        boolean value = false;
        final long now = SystemClock.elapsedRealtime();

        // Only a click outside the window updates lastClickTime, so the window is measured from
        // the first click of a burst: clicks at 0, 300 and 700 ms return false, true and false.
        if (now - lastClickTime < 500) {
            value = true;
        } else {
            lastClickTime = now;
        }

        return value;
    }

    /**
     * 添加到界面上时回调
     *
     * @param firstAttach 是否首次添加
     */
    protected void onFirstAttach(boolean firstAttach) {
    }

    @Override
    protected void onAttachedToWindow() {
        // Subclasses get true on the first attach and false on every later one, for example after
        // being removed and added again.
        onFirstAttach(firstAttach);
        firstAttach = false;

        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The metrics are read again so that landscape matches the new orientation.
        displayMetrics = getResources().getDisplayMetrics();
        landscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化之前要做的事
     *
     * @param context 上下文消息
     */
    protected void beforeInit(Context context) {
    }

    /**
     * 初始化布局
     *
     * @param context 上下文消息
     */
    protected abstract void initViews(Context context);

    /**
     * 初始化数据
     *
     * @param context 上下文信息
     */
    protected abstract void initData(Context context);

    /**
     * 绑定监听器
     */
    protected abstract void bindListeners();
}
