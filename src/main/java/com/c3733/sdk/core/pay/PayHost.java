/*
 * Builds a full-screen dialog that cannot be cancelled. Its content is this white frame: a title
 * bar with back, title and menu, over a ViewStack of BasePayView pages. pay() only submits the
 * order, and the server answer decides whether the dialog ever appears. Every push and pop goes
 * through showPage or popPage, so the title and menu button always follow the top page. Back, from
 * the button or the Back key, first asks the top page. Then it pops, and on the bottom page it
 * cancels the payment and closes the dialog.
 */
package com.c3733.sdk.core.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.pay.ui.BasePayView;
import com.c3733.sdk.core.pay.ui.ProgressWebPage;
import com.c3733.sdk.core.pay.ui.RechargeTabPage;
import com.c3733.sdk.core.pay.ui.RechargeWebPage;
import com.c3733.sdk.core.util.LoadingDialogUtil;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.params.PayParams;

/**
 * The pay screen over the game's Activity: a title bar above a stack of pay pages, in a full-screen
 * dialog. The game's pay call creates it; it submits the order and opens the recharge page on it.
 */
public final class PayHost extends FrameLayout implements DialogInterface.OnKeyListener, View.OnClickListener {

	/**
	 * SubmitOrderCallback writes order_id and pay_token into this object before the recharge page
	 * opens, so pages built after that read the order from here.
	 */
	public PayParams payParams;

	/** The title bar's menu button; the pages' menus drop down from it. */
	public ImageView menuButton;

	private ImageView backButton;
	private TextView titleView;
	/**
	 * Lives in the container below the title bar; its top is always a BasePayView, as
	 * updateTitleBar, back and onClick cast it without checking.
	 */
	private ViewStack viewStack;
	/**
	 * Not cancelable, so Back never dismisses it directly; onKey sends the key through back()
	 * instead.
	 */
	private Dialog dialog;

	public PayHost(Activity activity, PayParams payParams) {
		super(activity);
		this.payParams = payParams;
		setBackgroundColor(Color.WHITE);

		RelativeLayout titleBar = new RelativeLayout(activity);
		// The bar's height must match the container's top margin set below, or pages would overlap
		// the bar or leave a gap under it.
		addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(107)));

		titleView = CoreUtils.createTextView(activity, "", Color.BLACK, CoreUtils.scaleToPx(36));
		// The title fills the whole bar; back and menu are added after it, so they are drawn above
		// it and take the touches at the ends.
		titleBar.addView(titleView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		backButton = CoreUtils.createImageView(activity, "arrow_left_black");
		backButton.setPadding(CoreUtils.scaleToPx(28), CoreUtils.scaleToPx(34), CoreUtils.scaleToPx(28), CoreUtils.scaleToPx(34));
		backButton.setOnClickListener(this);
		titleBar.addView(backButton, new RelativeLayout.LayoutParams(CoreUtils.scaleToPx(77), CoreUtils.scaleToPx(107)));

		menuButton = CoreUtils.createImageView(activity, "ic_menu");
		menuButton.setPadding(CoreUtils.scaleToPx(28), CoreUtils.scaleToPx(34), CoreUtils.scaleToPx(28), CoreUtils.scaleToPx(34));
		menuButton.setOnClickListener(this);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(CoreUtils.scaleToPx(107), CoreUtils.scaleToPx(107));
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(menuButton, rp);

		View separator = new View(activity);
		separator.setBackgroundColor(0xFFE5E5E5);
		rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CoreUtils.scaleToPx(1));
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleBar.addView(separator, rp);

		FrameLayout container = new FrameLayout(activity);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.topMargin = CoreUtils.scaleToPx(107);
		addView(container, lp);
		viewStack = new ViewStack(container);

		// Made last, once the view tree is complete; it is shown only in openRechargePage.
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(this);
		dialog.setContentView(this);
	}

	/** Submits the order; SubmitOrderCallback opens the recharge page on it. */
	public void pay() {
		// On failure only CoreApi.payError runs, so the dialog is never shown and no page is
		// pushed.
		SdkApi.submitPay(payParams, new SubmitOrderCallback(this));
	}

	/** Shows the pay screen with the recharge page posting the order to the pay centre. */
	void openRechargePage() {
		RechargeWebPage page = new RechargeWebPage(this, getContext());
		// init builds the menu on host.menuButton, so it must run before showPage, which sets the
		// button's visibility from hasMenu.
		page.init();
		showPage(page);
		// The page is pushed before the dialog shows, so the title bar is already filled in;
		// submitOrder runs only after the dialog is up.
		dialog.show();
		page.submitOrder();
	}

	public void showPage(BasePayView page) {
		viewStack.push(page);
		updateTitleBar();
	}

	public void showRechargeRecord() {
		RechargeTabPage page = new RechargeTabPage(this, getContext());
		page.init();
		showPage(page);
	}

	public void showRechargeInfo() {
		ProgressWebPage page = new ProgressWebPage(this, getContext());
		page.init();
		showPage(page);
	}

	/** Back from the top page; back from the recharge page cancels the payment. */
	public void goBack() {
		// popPage returns false when one page is left, so back on the bottom page cancels instead
		// of emptying the stack.
		if (!popPage()) {
			finish(true);
		}
	}

	/** The top page's window closed itself; the last one closes the pay screen. */
	public void closeWindow() {
		// Same shape as goBack, but without payCancel: a page closing itself is not reported to
		// the game as a cancel.
		if (!popPage()) {
			close();
		}
	}

	/** Closes the pay screen; with cancel the game is told the payment was cancelled. */
	public void finish(boolean cancel) {
		if (cancel) {
			CoreApi.payCancel();
		}
		close();
	}

	public void onComplete(boolean cancel) {
		finish(cancel);
	}

	public void close() {
		// After the first dismiss isShowing is false, so the stack is released once and a second
		// finish or close does nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
			viewStack.release();
		}
	}

	/** The page is about to open another window or app: the keyboard goes. */
	public void beforeNavigate() {
		// The token is this view's window, the dialog's, so a keyboard opened by a page's input is
		// hidden.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/** The payment went to the provider's app: the page's loading dialog goes. */
	public void onPayStarted() {
		LoadingDialogUtil.dismiss();
	}

	private boolean popPage() {
		// The bottom page is never popped; callers treat false as leaving the pay screen.
		if (!viewStack.canPop()) {
			return false;
		}
		viewStack.pop(null, null);
		// The title and menu button are refreshed from the new top page after each pop.
		updateTitleBar();
		return true;
	}

	private void updateTitleBar() {
		BasePayView page = (BasePayView) viewStack.top();
		titleView.setText(page.getTitle());
		menuButton.setVisibility(page.hasMenu() ? VISIBLE : GONE);
	}

	private void back() {
		// The page gets the first say; when isBackHandled returns true the stack stays as it is.
		if (!((BasePayView) viewStack.top()).isBackHandled()) {
			goBack();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			back();
		} else if (v == menuButton) {
			((BasePayView) viewStack.top()).showMenu();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN makes one press run back() once; returning true stops the
		// dialog's own handling of that event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			return true;
		}
		return false;
	}
}
