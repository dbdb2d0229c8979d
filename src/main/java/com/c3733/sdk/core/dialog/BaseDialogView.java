/*
 * Base for views shown inside an AlertDialog. The constructor measures the screen's shorter side,
 * sets the default size and asks the subclass for its content through createContentView. show()
 * builds the AlertDialog on its first call and re-shows that same dialog afterwards. dp() scales
 * design sizes for subclasses. Cancelable, the key listener and the width are read only when the
 * dialog is first built, so their setters must run before the first show().
 */
package com.c3733.sdk.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.ToastUtil;

/**
 * 弹窗基类
 */
public abstract class BaseDialogView extends FrameLayout {
	// 默认显示的宽度(按750设计稿)
	protected static final int DEFAULT_WIDTH = 620;
	// 默认显示的高度
	protected static final int DEFAULT_HEIGHT = LayoutParams.WRAP_CONTENT;

	/**
	 * Whether the dialog can be cancelled
	 */
	private boolean cancelable = true;
	/**
	 * True until the view is attached for the first time
	 */
	private boolean attached = true;
	/**
	 * Shorter side of the screen in pixels
	 */
	private int screenSize;
	/**
	 * Display metrics
	 */
	private DisplayMetrics metrics;

	protected Context context;

	/**
	 * Created by the first show() and kept, so later calls re-show the same window.
	 */
	private android.app.Dialog dialog;
	private android.content.DialogInterface.OnKeyListener keyListener;

	private int width;
	private int height;

	public BaseDialogView(Context context) {
		super(context);
		this.context = context;
		// The shorter screen side is treated as 750 design units
		metrics = getResources().getDisplayMetrics();
		screenSize = metrics.heightPixels > metrics.widthPixels ? metrics.widthPixels
				: metrics.heightPixels;

		width = dp(DEFAULT_WIDTH);
		// WRAP_CONTENT, so the height follows the content.
		height = DEFAULT_HEIGHT;

		// This runs from this constructor, before any subclass field initializers or constructor
		// body, so createContentView must not rely on subclass fields. screenSize is already set
		// here, so dp() can be used inside it.
		View v = createContentView(context);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Content that has no layout params of its own fills the width and wraps its height.
		if (lp == null) {
			addView(v, FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
		} else {
			addView(v, lp);
		}

	}

	protected abstract View createContentView(Context context);

	public final void show() {
		if (dialog == null) {
			AlertDialog alertDialog = new AlertDialog.Builder(getContext())
					.create();

			alertDialog.setCancelable(cancelable);
			alertDialog.setOnKeyListener(keyListener);
			// The dialog is shown before setContentView so that this view replaces the layout the
			// AlertDialog installs when it is first created. Clearing FLAG_ALT_FOCUSABLE_IM then
			// lets input fields in the content bring up the soft keyboard.
			alertDialog.show();

			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
					width, height);
			alertDialog.setContentView(this, lp);
			alertDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			alertDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alertDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			alertDialog.getWindow().setGravity(Gravity.CENTER);
			alertDialog.setOnDismissListener(null);
			dialog = alertDialog;
		} else {
			// On reuse, only visibility and keyboard state are applied again. Size, cancelable and
			// the key listener keep the values they had at the first show().
			dialog.show();

			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	/**
	 * 设置宽度
	 * 
	 * @param width
	 */
	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setOnKeyListener(
			android.content.DialogInterface.OnKeyListener keyListener) {
		this.keyListener = keyListener;
	}

	/**
	 * Makes the dialog non-cancelable; the argument is ignored.
	 */
	public final void disableCancel(boolean disable) {
		cancelable = false;
	}

	/**
	 * Scales a size given for a 750-unit design to the screen.
	 */
	public final int dp(int dp) {
		// Zero or negative sizes become 0, and on a 750-pixel short side the value passes through
		// unchanged. Example: a 1080-pixel short side turns dp(620) into (int)(1080 × 620 / 750) =
		// 892. A positive input whose result truncates to 0 is raised to 1.
		if (dp <= 0) {
			dp = 0;
		} else if (screenSize != 750) {
			dp = (int) (screenSize * ((float) dp / 750));
			if (dp <= 0) {
				dp = 1;
			}
		}
		return dp;
	}

	/**
	 * Dismiss dialog
	 */
	public final void dismiss() {
		// Does nothing when the dialog was never shown or is already hidden.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	// ------------------------------------------------------------------------
	// Show message
	// ------------------------------------------------------------------------

	/**
	 * Show toast and effects of animation
	 * 
	 * @param msg
	 */
	protected final void showToast(String msg) {
		// The view shakes on every call, but the toast appears only for non-empty text.
		CoreUtils.shakeView(this);

		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.show(msg);
		}
	}

	// ------------------------------------------------------------------------

	@Override
	protected void onAttachedToWindow() {
		attached = false;

		super.onAttachedToWindow();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected static boolean isEmptyText(String text) {
		return TextUtils.isEmpty(text);
	}
}
