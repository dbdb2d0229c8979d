/*
 * Draws a draggable floating icon and turns its touches into FloatEventListener calls. A touch
 * that stays under the slop becomes a tap via performClick, which opens a FloatPanelView and hides
 * the icon. Dismissing that panel hides the mask and shows the icon again. A drag end animates the
 * icon to the nearer screen edge through PositionAnimatorUpdateListener. A static reference to the
 * latest panel lets showServicePanel open it from other classes, such as RebateDialogView.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.floatview.FloatEventListener;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.widget.ScalableRelativeLayout;

/**
 * 可拖动的悬浮图标，点击后弹出悬浮面板。
 *
 */
public final class FloatIconView extends ScalableRelativeLayout implements DialogInterface.OnDismissListener, View.OnTouchListener {

	private RelativeLayout rootLayout;	// 以下为单纯成员
	private int size;

	/**
	 * Raw screen position where the current gesture started; each move is compared with it to
	 * detect a drag.
	 */
	PointF downPoint;
	private boolean dragging;
	/**
	 * The half-hide animation from hideToEdge, which a touch cancels.
	 */
	ObjectAnimator slideAnimator;
	private long lastClickTime;

	private ImageView iconView;	// 以下为依赖成员

	private FloatPanelView menuDialog;

	FloatEventListener eventListener;
	/**
	 * This static field holds the panel of the most recently built icon and is read by
	 * showServicePanel. releaseMenu clears it.
	 */
	private static FloatPanelView currentMenu;

	public FloatIconView(Context context) {
		super(context);
		// The panel exists from construction on and is registered as the static currentMenu,
		// replacing any earlier icon's panel.
		menuDialog = new FloatPanelView(getContext());
		currentMenu = menuDialog;
	}

	public int getSize() {
		return size;
	}

	public void setEventListener(FloatEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * @param slidingLeft 是否偏向左边
	 */
	public void slideToEdge(boolean slidingLeft) {
		// Short bounce toward the screen center: 0, then size/10 (9 px for size 90), then back to
		// 0, over 200 ms.
		float targetTranslationX = slidingLeft ? size / 10 : -size / 10;
		ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationX", 0, targetTranslationX, 0);
		animator.setDuration(200);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	public void show() {
		setVisibility(VISIBLE);
		Animation animation = CoreUtils.scaleAnimation(0, 1, 0, 1, 300, false, 0, 1);
		rootLayout.startAnimation(animation);
	}

	@Override
	protected void beforeInit(Context context) {
		// initViews reads size, so size and downPoint are set here first.
		size = scaleTo750(90);
		downPoint = new PointF();
	}

	@Override
	protected void initViews(Context context) {
		// Lets rootLayout draw outside this view's bounds while it is translated.
		setClipChildren(false);
		rootLayout = new RelativeLayout(context);
		LayoutParams rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(rootLayout, rootParams);
		iconView = new ImageView(context);
		iconView.setId(0x10001);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		iconView.setImageBitmap(ResourceUtils.getBitmap("float_icon"));
		LayoutParams iconParams = new LayoutParams(size, size);
		rootLayout.addView(iconView, iconParams);
	}

	@Override
	protected void initData(Context context) {
	}

	public void hideToEdge(boolean slidingLeft) {
		// Does nothing while slideAnimator is still set, so repeated calls do not stack. It slides
		// half the size off the chosen edge, for example -45 to the left for size 90.
		if (slideAnimator == null) {
			float translationX = slidingLeft ? -size / 2 : size / 2;
			slideAnimator = ObjectAnimator.ofFloat(rootLayout, "translationX", 0, translationX);
			slideAnimator.setDuration(200);
			slideAnimator.setInterpolator(new LinearInterpolator());
			slideAnimator.addListener(new AnimatorEndListener(this));
			slideAnimator.start();
		}
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void releaseMenu() {
		if (menuDialog != null) {
			menuDialog.release();
		}
		// After this, showServicePanel does nothing until a tap registers a panel again.
		currentMenu = null;
	}

	public static void showServicePanel() {
		if (currentMenu != null) {
			currentMenu.show();
			// Shows the panel first, then switches it to the service section.
			currentMenu.showServicePanel();
		}
	}

	@Override
	protected void bindListeners() {
		iconView.setOnClickListener(this);
		// onTouch consumes every event, so the click listener fires only through performClick on
		// ACTION_UP.
		iconView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// 500毫秒内的重复点击忽略
		long now = SystemClock.elapsedRealtime();
		// lastClickTime starts at 0, so the first tap passes. Example: taps at 10000 and 10300 ms
		// open the panel once.
		if (now - lastClickTime >= 500) {
			lastClickTime = now;
			if (eventListener != null) {
				eventListener.onTap(FloatIconView.this);
			}
			if (menuDialog == null) {
				menuDialog = new FloatPanelView(getContext());
				currentMenu = menuDialog;
			}
			menuDialog.show();
			// Registered on each open, so closing the panel runs onDismiss, which shows the icon
			// again.
			menuDialog.setOnDismissListener(FloatIconView.this);
			hide();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (eventListener != null) {
			// Asks the listener to relayout on a configuration change, before the base handling.
			eventListener.relayout();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (eventListener != null) {
			eventListener.hideMask();
		}
		show();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			// 触摸事件
			downPoint.x = event.getRawX();
			downPoint.y = event.getRawY();

			// 显示图标
			if (slideAnimator != null) {
				slideAnimator.cancel();
			}
			if (eventListener != null) {
				eventListener.onDown(FloatIconView.this);
			}
			// Reset after onDown so the icon is fully shown while touched.
			rootLayout.setTranslationX(0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {// 拖动
				if (eventListener != null) {
					int x = (int) (event.getRawX() - size / 2);
					int y = (int) (event.getRawY() - size / 2);
					eventListener.onMove(FloatIconView.this, x, y);
				}
			} else { // 移动距离达到触摸阈值后才开始拖动
				PointF movePoint = new PointF(event.getRawX(), event.getRawY());
				int distance = (int) CoreUtils.distance(downPoint, movePoint);
				int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (distance >= touchSlop) {
					dragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			downPoint.x = event.getRawX();
			downPoint.y = event.getRawY();
			// 释放长按
			if (eventListener != null) {
				eventListener.onRelease(FloatIconView.this);
			}
			// 触摸事件
			if (!dragging) {// 点击
				// 模拟点击效果
				iconView.performClick();
				if (eventListener != null) {
					eventListener.onUp(FloatIconView.this);
				}
			} else {
				// 基于父控件定位的
				int x = (int) (event.getRawX() - size / 2);
				int y = (int) (event.getRawY() - size / 2);

				// 需要以中线为界，靠近哪一侧就移动到哪一边
				{
					DisplayMetrics dm = getResources().getDisplayMetrics();
					// Midline rule: with width 720 and size 90 the threshold is 315, so x ≤ 315
					// snaps to 0 and larger x snaps to 630.
					int targetX = dm.widthPixels / 2 - size / 2;
					if (x <= targetX) {
						targetX = 0;
					} else {
						targetX = dm.widthPixels - size;
					}

					// A local animator, not the slideAnimator field, so the next touch does not
					// cancel this snap.
					ValueAnimator slideAnimator = ValueAnimator.ofFloat(x, targetX);
					slideAnimator.setDuration(300);
					slideAnimator.addUpdateListener(new PositionAnimatorUpdateListener(this, targetX, y));
					slideAnimator.start();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Hides the mask on any focus change, whether focus is gained or lost.
		if (eventListener != null) {
			eventListener.hideMask();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
