/*
 * Feeds each frame of FloatBallView's snap-to-edge animation to its event listener as a move to
 * (x, targetY), and sends onUp once the animated x equals targetX, the final value.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ValueAnimator;

/**
 * 靠边动画的位置更新：每一帧通知移动，到达终点时通知抬起。
 *
 */
final class DragAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	// 最终位置
	private final int targetX;
	private final int targetY;
	private FloatBallView owner;

	DragAnimatorUpdateListener(FloatBallView owner, final int targetX, final int targetY) {
		this.owner = owner;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float x = (float) animation.getAnimatedValue();
		if (owner.eventListener != null) {
			owner.eventListener.onMove(owner, (int) x, targetY);
			if (x == targetX) {
				owner.eventListener.onUp(owner);
			}
		}
	}
}
