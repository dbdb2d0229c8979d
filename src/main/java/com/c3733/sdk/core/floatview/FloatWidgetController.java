/*
 * Places the SDK's float ball, an optional tool view, a bottom removal mask and a one-time
 * new-message tip as application windows over an Activity. show() builds views and LayoutParams
 * lazily, restores positions saved in sdk_config and adds the windows. The FloatEventListener
 * callbacks then drag views, save positions and decide hiding. The views, ballParams, ballShown,
 * pendingHide and lastTouchTime are package-private and shared with FloatHideHandler,
 * ElapsedTickListener, FloatStateReceiver and FloatTipCallback. remove() nulls the views and
 * params, so show() must run again before drag callbacks or relayout.
 */
package com.c3733.sdk.core.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.AppInfo;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.util.EventDispatcher;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.ResourceUtils;
import com.c3733.sdk.core.util.TickListener;
import com.c3733.sdk.core.floatview.binding.HintView;
import com.c3733.sdk.core.floatview.view.FloatBallView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.floatview.view.RemoveZoneView;
import com.c3733.sdk.core.timing.SpeedController;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

@SuppressLint("InlinedApi")
public final class FloatWidgetController implements FloatWidget, FloatEventListener {

    private WindowManager windowManager;
    /**
     * These are the ball's window coordinates in pixels from the top-left. FloatHideHandler also
     * reads them to pick the edge.
     */
    WindowManager.LayoutParams ballParams;
    private LayoutParams toolParams;
    private LayoutParams maskParams;
    private LayoutParams tipParams;
    private HintView hideTipDialog;

    FloatIconView floatBall;
    FloatBallView toolView;
    TextView tipView;
    /**
     * The bottom removal zone, shown only while the ball is being dragged. updateHover reports
     * whether a point lies over it.
     */
    RemoveZoneView maskView;

    Activity activity;
    private int ballSize;
    /**
     * Package-private because FloatHideHandler reads it; relayout refreshes it.
     */
    int screenWidth;
    private int screenHeight;
    /**
     * Starts from AppConfig and is cleared in show() when SpeedController is unavailable. That
     * also makes remove() and relayout skip the tool view.
     */
    private boolean toolEnabled;
    /**
     * Records which side of the ball the tip sits on. The tip background is swapped only when this
     * flips.
     */
    private boolean ballOnLeft;

    @SuppressLint("HandlerLeak")
    Handler hideHandler = new FloatHideHandler(this);
    /**
     * Tracks whether the ball is meant to be visible. ElapsedTickListener, FloatTipCallback,
     * FloatStateReceiver and showTool change it.
     */
    boolean ballShown;
    boolean pendingHide = false;
    /**
     * Holds the previous hover result, so haptic feedback fires only when the ball enters or
     * leaves the zone.
     */
    private boolean overHideZone;
    /**
     * Elapsed-realtime milliseconds of the last toggle by ElapsedTickListener; it starts at 0.
     */
    long lastTouchTime;
    private TickListener elapsedListener = new ElapsedTickListener(this);

    private BroadcastReceiver stateReceiver = new FloatStateReceiver(this);

    /**
     * Sends the tool-state action with true to any registered FloatStateReceiver, which then makes
     * the tool view visible.
     */
    public static void broadcastShowTool() {
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", true);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    public FloatWidgetController(Activity activity) {
        this.activity = activity;
        screenWidth = CoreUtils.getDeviceScreenWidth();
        screenHeight = CoreUtils.getDeviceScreenHeight();
        // remove() later clears this listener by passing null.
        EventDispatcher.getInstance().setTickListener(elapsedListener);

        AppConfig config = AppConfig.getInstance();
        toolEnabled = config.toolEnabled;
    }

    @Override
    public final void show() {
        // a tip is shown once after the SDK version has changed
        int sdkVersion = PreferenceHelper.readInt(activity, "sdk_config", "core_version", 0);
        AppInfo appInfo = AppInfo.getInstance();
        // Example: the stored value defaults to 0, so with versionCode 5 the tip appears. After
        // onTap writes 5, it does not appear again.
        boolean newVersion = sdkVersion < appInfo.versionCode;
        // Each view is created once and reused by later show() calls until remove() clears it.
        if (floatBall == null) {
            floatBall = new FloatIconView(activity);
            floatBall.setEventListener(this);
            ballSize = floatBall.getSize();
        }
        if (toolView == null) {
            toolView = new FloatBallView(activity);
            toolView.setEventListener(this);
        }
        if (maskView == null) {
            maskView = new RemoveZoneView(activity);
            maskView.setVisibility(View.GONE);
        }
        if (newVersion && tipView == null) {
            tipView = CoreUtils.createTextView(activity, "您有新的消息", Color.WHITE, CoreUtils.scaleToPx(20));
        }
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }

        // The ball params are built once, and the saved position is clamped on-screen. Example: on
        // 1080x1920 with ball 120, a saved x of 1500 becomes 960, and a missing y defaults to 960
        // - 120 = 840.
        if (ballParams == null) {
            ballParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
            ballParams.gravity = Gravity.TOP | Gravity.LEFT;
            ballParams.x = PreferenceHelper.readInt(activity, "sdk_config", "position_x");
            ballParams.y = PreferenceHelper.readInt(activity, "sdk_config", "position__y", screenHeight / 2 - ballSize);
            if (ballParams.x > screenWidth - ballSize) {
                ballParams.x = screenWidth - ballSize;
            }
            if (ballParams.y > screenHeight - ballSize) {
                ballParams.y = screenHeight - ballSize;
            }
            // The side is judged against half the free width, (1080 - 120) / 2 = 480 in that
            // example.
            ballOnLeft = ballParams.x < (screenWidth - floatBall.getSize()) / 2;
        }
        if (toolParams == null) {
            toolParams = new LayoutParams(toolView.getSize(), toolView.getSize(),
                    LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
            toolParams.gravity = Gravity.TOP | Gravity.LEFT;
            toolParams.x = PreferenceHelper.readInt(activity, "sdk_config", "tool_position_x");
            // -1 marks a missing saved y, which is then replaced by a third of the screen height.
            toolParams.y = PreferenceHelper.readInt(activity, "sdk_config", "tool_position_y", -1);
            if (toolParams.y == -1) {
                toolParams.y = screenHeight / 3;
            }
        }
        if (maskParams == null) {
            maskParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
                    LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            // The mask spans the full width and sits at the bottom.
            maskParams.gravity = Gravity.BOTTOM;
        }
        if (newVersion && tipParams == null) {
            tipParams = new LayoutParams(CoreUtils.scaleToPx(152), CoreUtils.scaleToPx(40),
                    LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
            tipParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The tip sits beside the ball with a gap of a tenth of a ball. Example: ball 120 at x
            // 0 puts the tip at 132; at x 960 it goes to 960 - tip width - 12.
            if (ballOnLeft) {
                tipParams.x = (int) (ballParams.x + ballSize * 1.1f);
                tipView.setBackgroundDrawable(ResourceUtils.getDrawable("bg_float_tip"));
            } else {
                tipParams.x = (int) (ballParams.x - tipParams.width - ballSize * 0.1f);
                tipView.setBackgroundDrawable(ResourceUtils.getDrawable("bg_float_tip_right"));
            }
            tipParams.y = ballParams.y + CoreUtils.scaleToPx(25);
        }
        // The ball is added in its hidden state; showTool or ElapsedTickListener's toggle shows
        // it.
        floatBall.hide();

        // Any exception is logged and stops the remaining additions. The receiver is registered
        // first and the windows follow it in order: mask, tool, ball, tip.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.3733sdk.tool.state");
            filter.addAction("action.3733sdk.hide_float");
            LightBroadcastManager.getInstance().registerReceiver(stateReceiver, filter);
            windowManager.addView(maskView, maskParams);
            if (toolEnabled) {
                SpeedController controller = SpeedController.getInstance();
                if (controller.isAvailable()) {
                    windowManager.addView(toolView, toolParams);
                } else {
                    // Disables the tool for the rest of this controller's life.
                    toolEnabled = false;
                }
            }
            windowManager.addView(floatBall, ballParams);
            if (tipView != null && tipParams != null) {
                windowManager.addView(tipView, tipParams);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public final void onTap(View view) {
        // The first tap on the ball while the tip is showing saves the current versionCode, so
        // later show() calls skip the tip. It then detaches the tip and drops it.
        if (view == floatBall && tipView != null) {
            PreferenceHelper.write(activity, "sdk_config", "core_version", AppInfo.getInstance().versionCode);
            try {
                windowManager.removeView(tipView);
            } catch (Exception e) {
                Logger.error(e);
                tipView = null;
                tipParams = null;
            }
            tipView = null;
            tipParams = null;
        }
    }

    @Override
    public final void onMove(View view, int x, int y) {
        if (view == floatBall) {
            // The mask appears on the first move of a drag, but not while the tip is showing.
            if (maskView.getVisibility() != View.VISIBLE && tipView == null) {
                maskView.setVisibility(View.VISIBLE);
            }
            ballParams.x = x;
            ballParams.y = y;
            windowManager.updateViewLayout(floatBall, ballParams);

            // vibrate when the ball's centre enters or leaves the removal zone
            if (maskView.updateHover(ballSize / 2 + x, ballSize / 2 + y)) {
                if (!overHideZone) {
                    maskView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                overHideZone = true;
            } else {
                if (overHideZone) {
                    maskView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                overHideZone = false;
            }
            // The tip follows the ball and switches sides at the same threshold as the ball. Its y
            // offset is ballSize / 3.6, for example 33 px for a 120 px ball.
            if (tipView != null && tipParams != null) {
                if (x < (screenWidth - floatBall.getSize()) / 2) {
                    tipParams.x = (int) (x + ballSize * 1.1f);
                    if (!ballOnLeft) {
                        tipView.setBackgroundDrawable(ResourceUtils.getDrawable("bg_float_tip"));
                    }
                    ballOnLeft = true;
                } else {
                    tipParams.x = (int) (x - tipParams.width - ballSize * 0.1f);
                    if (ballOnLeft) {
                        tipView.setBackgroundDrawable(ResourceUtils.getDrawable("bg_float_tip_right"));
                    }
                    ballOnLeft = false;
                }
                tipParams.y = (int) (ballParams.y + ballSize / 3.6f);
                windowManager.updateViewLayout(tipView, tipParams);
            }
        } else if (view == toolView) {
            toolParams.x = x;
            toolParams.y = y;
            windowManager.updateViewLayout(toolView, toolParams);
        }
    }

    @Override
    public final void onUp(View view) {
        if (view == floatBall) {
            // After lift the two-second tuck is rescheduled, the mask is hidden, the ball slides
            // to the nearer edge, and the coordinates in ballParams are saved.
            hideHandler.removeMessages(1);
            hideHandler.sendEmptyMessageDelayed(1, 2000);
            maskView.setVisibility(View.GONE);

            floatBall.slideToEdge(ballParams.x < (screenWidth - floatBall.getSize()) / 2);
            PreferenceHelper.write(activity, "sdk_config", "position_x", ballParams.x);
            PreferenceHelper.write(activity, "sdk_config", "position__y", ballParams.y);
        } else {
            PreferenceHelper.write(activity, "sdk_config", "tool_position_x", toolParams.x);
            PreferenceHelper.write(activity, "sdk_config", "tool_position_y", toolParams.y);
        }
    }

    @Override
    public final void onDown(View view) {
        if (view == floatBall) {
            // Cancels a pending tuck while the ball is held.
            hideHandler.removeMessages(1);
        }
    }

    @Override
    public final void onRelease(View view) {
        // A release over the removal zone with no tip showing either hides at once, when the
        // preference is false, or shows the HintView and lets FloatTipCallback finish.
        if (view == floatBall && overHideZone && tipView == null) {
            pendingHide = true;
            boolean show = PreferenceHelper.readBoolean(activity, "sdk_config", "show_hide_float_tip", true);
            if (!show) {
                maskView.setVisibility(View.GONE);
                floatBall.hide();
                ballShown = false;
                // The silent path also hides the tool view.
                toolView.setVisibility(View.GONE);
            } else {
                pendingHide = true;
                if (hideTipDialog == null) {
                    hideTipDialog = new HintView(activity);
                    hideTipDialog.setListener(new FloatTipCallback(this));
                }
                floatBall.hide();
                hideTipDialog.show();
            }
        }
    }

    @Override
    public final void showTool() {
        floatBall.show();
        maskView.setVisibility(View.GONE);
        toolView.setVisibility(View.VISIBLE);
        // The tool splits at half the screen width, while the ball split excludes the ball size.
        toolView.slideToEdge(toolParams.x < screenWidth / 2);
        ballShown = true;
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public final void remove() {
        // Unregistering happens first. All views are removed inside one try block, so a failure
        // leaves later views attached, though every reference below is still cleared.
        LightBroadcastManager.getInstance().unregisterReceiver(stateReceiver);
        if (windowManager != null) {
            try {
                if (floatBall != null) {
                    floatBall.releaseMenu();
                    windowManager.removeView(floatBall);
                }
                if (maskView != null) {
                    windowManager.removeView(maskView);
                }
                if (toolView != null && toolEnabled) {
                    windowManager.removeView(toolView);
                }
                if (tipView != null) {
                    windowManager.removeView(tipView);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        windowManager = null;
        floatBall = null;
        maskView = null;
        toolView = null;
        ballParams = null;
        toolParams = null;
        maskParams = null;
        // Clearing the tick listener stops ElapsedTickListener from touching the nulled views.
        EventDispatcher.getInstance().setTickListener(null);
        System.gc();
    }

    @Override
    public final void relayout() {
        // Re-reads the screen size, then snaps the ball to the nearer edge and clamps its y.
        // Example: after the width becomes 1920, x = 900 is below 960 and snaps to 0.
        screenWidth = CoreUtils.getDeviceScreenWidth();
        screenHeight = CoreUtils.getDeviceScreenHeight();

        int x = ballParams.x;
        int y = ballParams.y;
        if (x < screenWidth / 2) {
            x = 0;
        } else {
            x = screenWidth - ballSize;
        }
        if (y > screenHeight - ballSize) {
            y = screenHeight - ballSize;
        }
        ballParams.x = x;
        ballParams.y = y;
        windowManager.updateViewLayout(floatBall, ballParams);
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 2000);

        if (toolEnabled) {
            x = toolParams.x;
            y = toolParams.y;
            // The tool uses the same half-screen split, sending x at or above half to the right.
            // The right-edge x is computed from ballSize.
            if (x >= screenWidth / 2) {
                x = screenWidth - ballSize;
            } else {
                x = 0;
            }
            if (y > screenHeight - ballSize) {
                y = screenHeight - ballSize;
            }
            toolParams.x = x;
            toolParams.y = y;
            windowManager.updateViewLayout(toolView, toolParams);
        }
    }

    @Override
    public final void hideMask() {
        // The null check matters because this can be called after remove().
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }
}
