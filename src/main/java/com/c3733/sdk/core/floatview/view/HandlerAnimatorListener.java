/*
 * Clears the owner's slideAnimator when FloatBallHandler's slide ends, so a later touch cancels
 * only a running slide. Android also calls onAnimationEnd after cancel(), so a cancelled slide
 * clears it too.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.Animator;

/**
 * 滑动动画结束后清除浮标上的动画引用。
 *
 */
final class HandlerAnimatorListener implements Animator.AnimatorListener {
	private FloatBallHandler handler;

	HandlerAnimatorListener(FloatBallHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// 结束后解除。
		handler.owner.slideAnimator = null;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
