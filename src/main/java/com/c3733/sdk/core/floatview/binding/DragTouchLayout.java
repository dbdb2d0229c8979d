/*
 * Turns horizontal swipes over the drag area into panel gestures. A quick right swipe sends the
 * top panel back, and a left drag slides and fades the whole container, then hides the panel or
 * snaps it back on release. The direction is fixed once per gesture, at the first move past the
 * touch slop. When the top panel handles swipes itself, it gets the gesture untouched.
 */
package com.c3733.sdk.core.floatview.binding;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.base.PanelContainer;
import com.c3733.sdk.core.floatview.view.Dismissible;

final class DragTouchLayout extends PanelContainer {

    private PointF downPoint;
    private FloatPanelView owner;
    private float touchSlop;
    private long downTime; // 按下时间

    // 拖动标识
    private boolean sliding, draggingLeft, draggingRight;
    /**
     * Set at ACTION_DOWN from the top panel and cleared at ACTION_UP; while it is true, moves and
     * the release skip all gesture handling.
     */
    private boolean ignoreTouch;

    DragTouchLayout(FloatPanelView owner, Context context) {
        super(context);
        downPoint = new PointF();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.owner = owner;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sliding = false;
                downPoint.x = ev.getRawX();
                downPoint.y = ev.getRawY();
                draggingLeft = false;
                draggingRight = false;
                downTime = SystemClock.elapsedRealtime();

                Dismissible top = (Dismissible) owner.panelManager.top();
                ignoreTouch = top.handlesSwipes();
                break;
            case MotionEvent.ACTION_UP:
                if (ignoreTouch) {
                    ignoreTouch = false;
                    break;
                }

                // 快速右滑
                if (draggingRight) {
                    // Only a right swipe released within 500 ms of the down counts; slower ones do
                    // nothing here.
                    if (SystemClock.elapsedRealtime() - downTime < 500) {
                        Dismissible page = (Dismissible) owner.panelManager.top();
                        page.swipeBack();
                    }
                } else if (draggingLeft) {
                    // Hides when the container is more than about a third of its width off screen,
                    // or when the left swipe lasted under 200 ms. Example with menuWidth 900: (900
                    // / 3) << 1 is 600, so any x below -300 hides, while an x of -200 animates
                    // back to 0 over 250 ms.
                    if (owner.container.getX() + owner.menuWidth < (owner.menuWidth / 3) << 1 || (draggingLeft && SystemClock.elapsedRealtime() - downTime < 200)) {
                        owner.hide(); // 隐藏面板
                    } else {
                        // 返回
                        ObjectAnimator oa = ObjectAnimator.ofFloat(owner.container, "x", owner.container.getX(), 0);
                        oa.setDuration(250);
                        oa.start();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreTouch) break;

                if (draggingLeft) {
                    float x = ev.getRawX() - downPoint.x;
                    // Clamped to zero so the container can only be pulled left, never past its
                    // resting place.
                    x = x > 0 ? 0 : x;
                    owner.container.setX(x);
                    if (owner.menuWidth + x < (owner.menuWidth / 3) << 1) {
                        // Fades linearly over the remaining travel. With menuWidth 900, x of -300
                        // gives 1, -600 gives 0.5 and -900 gives 0; before the threshold, alpha
                        // stays at 1.
                        float alpha = (x + owner.menuWidth) / ((owner.menuWidth / 3) << 1);
                        owner.container.setAlpha(alpha);
                        return true;
                    }
                    owner.container.setAlpha(1);
                    return true;
                }
                if (!sliding) {
                    // Until the distance from the down point reaches the system touch slop, the
                    // gesture stays undecided and events reach the children.
                    sliding = CoreUtils.distance(downPoint, new PointF(ev.getRawX(), ev.getRawY())) >= touchSlop;
                    if (sliding) {
                        // 水平方向滑动才起作用
                        if (Math.abs(ev.getRawX() - downPoint.x) > Math.abs(ev.getRawY() - downPoint.y)) {
                            // 判断方向
                            if (ev.getRawX() < downPoint.x) {
                                draggingLeft = true;
                            } else {
                                draggingRight = true;
                            }

                            // Children get a cancel in place of this move and the event is
                            // consumed, so their pressed or scrolling state ends once the swipe is
                            // claimed.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            return true;
                        }
                    }
                }
                break;
        }

        super.dispatchTouchEvent(ev);
        return true;
    }
}
