/*
 * Draws a draggable floating icon and turns raw touches into FloatEventListener calls: down, moves
 * once past the touch slop, release, and then either a tap, through performClick, which opens a
 * FloatMenuView, or a drag end that animates the icon to the nearer screen edge. After each
 * release it schedules, via FloatBallHandler, a half-hide slide one second later. The next touch
 * cancels that message and any running slide.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.floatview.FloatEventListener;
import com.c3733.sdk.core.floatview.binding.FloatMenuView;

/**
 * 悬浮工具块显示。
 *
 */
public final class FloatBallView extends FrameLayout implements View.OnClickListener {
	private PointF downPoint;
	// 外部设置
	FloatEventListener eventListener;
	// 按下后，到真正移动之前，是弹起点击事件；到真正移动之后，不是点击事件。
	private boolean dragging;
	// 靠边半隐藏动画，结束后置空。
	ObjectAnimator slideAnimator;
	// 延迟1秒后执行靠边半隐藏动画
	@SuppressLint("HandlerLeak")
	private Handler handler = new FloatBallHandler(this);
	// 预置尺寸
	int size;

	ImageView iconView ;
	private FloatMenuView menuView;

	public FloatBallView(Context context) {
		super(context);
		// Icon size, 90 scaled by CoreUtils; it is also used to center the icon under the finger
		// and in the edge math.
		size = CoreUtils.scaleToPx(90);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setImageBitmap(ResourceUtils.getBitmap("icon_float_tool"));
		addView(iconView, new LayoutParams(size, size));

		// 点击时弹出菜单。
		setOnClickListener(this);

		downPoint = new PointF();
	}

	public int getSize() {
		return size;
	}

	public void setEventListener(FloatEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * 1秒后把图标滑向边缘半隐藏。参数是是否靠向左边。
	 */
	public void slideToEdge(boolean slidingLeft) {
		Message msg = handler.obtainMessage();
		// what = 1 is the key that ACTION_DOWN removes, so a new touch cancels a pending hide.
		msg.what = 1;
		msg.obj = slidingLeft;
		handler.sendMessageDelayed(msg, 1000);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			
			// 触摸事件
			downPoint.x = event.getRawX();
			downPoint.y = event.getRawY();
			
			// 显示图标
			handler.removeMessages(1);
			if (slideAnimator != null) {
				slideAnimator.cancel();
			}
			iconView.setTranslationX(0);
			if (eventListener != null) {
				eventListener.onDown(FloatBallView.this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {// 拖动
				if (eventListener != null) {
					// Subtracting half the size makes the icon's center follow the finger.
					int x = (int) (event.getRawX() - size / 2);
					int y = (int) (event.getRawY() - size / 2);
					eventListener.onMove(FloatBallView.this, x, y);
				}
			} else { // 移动距离达到触摸阈值后才开始拖动
				PointF movePoint = new PointF(event.getRawX(), event.getRawY());
				int distance = (int) CoreUtils.distance(downPoint, movePoint);
				int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				// Until the finger moves the scaled touch slop away from downPoint, moves are
				// ignored and the gesture still counts as a tap.
				if (distance >= touchSlop) {
					dragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 释放长按
			if (eventListener != null) {
				eventListener.onRelease(FloatBallView.this);
			}
			// 基于父控件定位的
			int x = (int) (event.getRawX() - size / 2);
			int y = (int) (event.getRawY() - size / 2);

			// 触摸事件
			if (!dragging) {// 点击
				// 模拟点击效果
				performClick();
				if (eventListener != null) {
					eventListener.onUp(FloatBallView.this);
				}
			} else {
				// 需要以中线为界，靠近哪一侧就移动到哪一边
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				// Midline test. Example: with width 1080 and size 90 the threshold is 495; x ≤ 495
				// snaps to 0, otherwise to 990.
				int targetX = dm.widthPixels / 2 - size / 2;
				if (x <= targetX) {
					targetX = 0;
				} else {
					targetX = dm.widthPixels - size;
				}

				// A local animator, separate from the slideAnimator field that ACTION_DOWN
				// cancels.
				ValueAnimator slideAnimator = ValueAnimator.ofFloat(x, targetX);
				slideAnimator.setDuration(300);
				slideAnimator.addUpdateListener(new DragAnimatorUpdateListener(this, targetX, y));
				slideAnimator.start();
			}

			// 开始延迟靠边隐藏
			DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
			// The same midline threshold picks the hide side, and this also runs after a tap.
			int midline = displayMetrics.widthPixels / 2 - size / 2;
			boolean slidingLeft = x < midline;
			slideToEdge(slidingLeft);
			break;
		default:
			break;
		}
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (menuView == null) {
			menuView = new FloatMenuView(getContext());
		}
		menuView.show();
	}
}
