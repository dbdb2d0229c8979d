/*
 * Runs FloatBallView's delayed edge-hide: msg.obj holds the left flag, and the icon slides half
 * its size past that edge in 200 ms (size 90 gives -45 or +45). The animator is stored on the
 * owner so a touch can cancel it.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

/**
 * 浮标使用的定时器。实现：动画滑动。
 *
 */
final class FloatBallHandler extends Handler {

	FloatBallView owner;

	FloatBallHandler(FloatBallView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		float targetTranslationX = (boolean) msg.obj ? -owner.size / 2 : +owner.size / 2;
		owner.slideAnimator = ObjectAnimator.ofFloat(owner.iconView, "translationX", targetTranslationX);
		owner.slideAnimator.setDuration(200);
		owner.slideAnimator.addListener(new HandlerAnimatorListener(this));
		owner.slideAnimator.start();
	}
}
