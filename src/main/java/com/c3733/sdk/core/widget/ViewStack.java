/*
 * Keeps a back stack of views over one container, with only the top view attached. push adds a
 * view or moves it to the top, pop removes the top and shows the view below, and reset drops
 * everything except the bottom view; each of these clears the container and adds the new top.
 * Views that implement Releasable are released when they leave the stack, either at once or
 * through ViewPopListener after their exit animation. release tears down the whole stack and
 * leaves it unusable.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视图堆栈
 */
public final class ViewStack {
    /**
     * 视图容器
     */
    private ViewGroup container;
    /**
     * 栈底至栈顶所有的视图
     */
    private List views = new ArrayList();

    /**
     * 构造函数
     *
     * @param viewGroup 视图容器
     */
    public ViewStack(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    /**
     * 释放视图
     */
    private void destroyAll() {
        // 无数据返回
        if (this.views.isEmpty()) {
            return;
        }

        // Releases every remaining view without touching the list or the container; callers clear
        // the list afterwards.
        for (Iterator iterator = this.views.iterator(); iterator.hasNext(); ) {
            View view = (View) iterator.next();

            if (view instanceof Releasable) {
                ((Releasable) view).release();
            }
        }
    }

    /**
     * 将视图推入栈顶
     *
     * @param view 要推入的视图
     */
    public final void push(View view) {
        push(view, null, null, null);
    }

    /**
     * 将视图推入栈顶
     *
     * @param view            要推入的视图
     * @param layoutParams    视图的的布局参数 可以为null
     * @param exitAnimation   离开时的离开动画 可以为null
     * @param enterAnimation: 进入时的进入动画 可以为null
     */
    @SuppressWarnings("unchecked")
    public final void push(View view, ViewGroup.LayoutParams layoutParams, Animation exitAnimation,
                           Animation enterAnimation) {
        // 无视图或者要推入的视图同当前栈顶的视图为同一个视图，则不做任何操作
        if (view == null) {
            return;
        }
        View child = top();

        // Pushing the current top again does nothing: no animation plays and the container is left
        // as it is.
        if (child == view) {
            return;
        }

        // 如果要推入的视图已经在栈中，先删除原来的视图，再将要推入的视图推入视图栈顶
        if (views.contains(view)) {
            // A view already lower in the stack is moved, not duplicated: pushing B onto [A, B, C]
            // gives [A, C, B].
            views.remove(view);
        }

        // 如果配置了离开动画就播放离开动画
        if (exitAnimation != null && child != null) {
            child.startAnimation(exitAnimation);
        }

        // 添加一个视图
        views.add(view);

        // 将所有的视图移除
        container.removeAllViews();

        // 添加要推入的视图
        if (layoutParams == null) {
            // The container only ever holds the top view; without layoutParams the view gets the
            // container's default parameters.
            container.addView(view);
        } else {
            container.addView(view, layoutParams);
        }

        // 如果配置了进入动画就播放进入动画
        if (enterAnimation != null) {
            enterAnimation.setAnimationListener(new ViewPushListener(this, view));
            view.startAnimation(enterAnimation);
        }
    }

    /**
     * 将视图推入栈顶
     *
     * @param view          要推入的视图
     * @param exitAnimation 离开时的离开动画 可以为null
     * @param enterAnimation: 进入时的进入动画 可以为null
     */
    public final void push(View view, Animation exitAnimation, Animation enterAnimation) {
        push(view, null, exitAnimation, enterAnimation);
    }

    /**
     * 视图出栈
     *
     * @param exitAnimation 离开时的离开动画 可以为null
     * @param enterAnimation: 进入时的进入动画 可以为null
     */
    public final void pop(Animation exitAnimation, Animation enterAnimation) {
        // Needs at least two views, which canPop checks. With one view the get below fails after
        // the remove, and with none the remove itself fails.
        View child = (View) views.remove(views.size() - 1);

        // 如果配置了离开动画就播放离开动画
        if (child != null) {
            if (null != exitAnimation) {
                child.startAnimation(exitAnimation);

                // The release waits for the end of the exit animation; without an exit animation
                // the view is released at once in the branch below.
                exitAnimation.setAnimationListener(new ViewPopListener(this, child));
            } else if (child instanceof Releasable) {
                ((Releasable) child).release();
            }
        }

        // 获取需要展示的视图
        View newView = (View) views.get(views.size() - 1);

        // 将所有的视图移除
        container.removeAllViews();

        // 添加新视图
        container.addView(newView);

        // 如果配置了进入动画就播放进入动画
        if (null != enterAnimation) {
            newView.startAnimation(enterAnimation);
        }
    }

    /**
     * 查看当前栈中是否有多于一个视图
     *
     * @return true有多于一个视图 | false没有多于一个视图
     */
    public final boolean canPop() {
        // True when pop has a view to show beneath the top.
        return views.size() >= 2;
    }

    /**
     * 获取栈顶的视图
     *
     * @return 栈顶的视图 | null没有使用该视图栈
     */
    public final View top() {
        return views.isEmpty() ? null : (View) views.get(views.size() - 1);
    }

    /**
     * 重新整理视图栈
     */
    @SuppressWarnings("unchecked")
    public final void reset() {
        // 无数据返回
        if (views.isEmpty()) {
            return;
        }

        // 获取堆栈底部的视图
        View view = (View) views.remove(0);

        // 释放所有的视图
        destroyAll();

        // 清空视图栈
        views.clear();

        // 将栈底的视图重新推入栈中
        push(view);
    }

    /**
     * 释放视图
     */
    @SuppressWarnings("unchecked")
    public final void release() {
        // 销毁所有的视图
        destroyAll();
        // 清空视图列表
        views.clear();
        // After this both fields are null, so any later push, pop, top or reset on this stack
        // fails with a NullPointerException.
        views = null;
        // 清空视图容器
        container.removeAllViews();
        container = null;

        System.gc();
    }
}
