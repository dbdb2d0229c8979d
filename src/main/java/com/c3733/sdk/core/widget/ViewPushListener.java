/*
 * Animation listener that ViewStack attaches to a pushed view's enter animation. All three
 * callbacks are empty, so the pushed view is kept and nothing is released when the animation
 * finishes.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * 视图监听器
 * <p>
 * 视图进入动画的监听器
 * </p>
 */
final class ViewPushListener implements Animation.AnimationListener {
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
    ViewPushListener(ViewStack stack, View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 进入动画结束后不释放视图
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
