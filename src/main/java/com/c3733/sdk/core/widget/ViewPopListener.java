/*
 * Waits until the exit animation of a view leaving a ViewStack has ended before releasing that
 * view, so the view stays usable while it animates out. Views that do not implement Releasable are
 * left alone.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * 视图监听器
 * <p>
 * 在视图关场动画结束之后释放视图需要的监听器
 * </p>
 */
final class ViewPopListener implements Animation.AnimationListener {
    /**
     * 要监听的视图
     */
    private final View view;

    /**
     * 构造函数
     *
     * @param stack 视图栈
     * @param view  要监听的视图
     */
    ViewPopListener(ViewStack stack, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 销毁已经出栈的视图
        if (this.view instanceof Releasable) {
            ((Releasable) this.view).release();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
