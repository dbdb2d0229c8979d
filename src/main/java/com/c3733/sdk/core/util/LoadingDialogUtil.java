/*
 * Every public method posts to a main-thread Handler and returns at once, so callers never wait
 * and the static fields are touched only on the main thread. There is one static loading dialog,
 * reused while the host context stays the same and replaced when it changes. pendingShow holds a
 * delayed show, so a later show or dismiss can cancel it. Each confirm call builds its own
 * ConfirmDialog. A null context falls back to the SDK's activity context, and a missing or
 * finishing Activity turns the call into a no-op.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.dialog.ConfirmDialog;
import com.c3733.sdk.core.dialog.LoadingDialog;

/**
 * Shows the loading dialog (one at a time) and confirm dialogs. Every call may come from any
 * thread: it is posted to the main thread, so calls take effect in the order they were made.
 */
public final class LoadingDialogUtil {

    private static final String DEFAULT_MESSAGE = "请稍后...";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** The loading dialog last shown; only touched on the main thread. */
    private static LoadingDialog loadingDialog;

    /** A delayed show still waiting; dismiss cancels it. Only touched on the main thread. */
    private static Runnable pendingShow;

    private LoadingDialogUtil() {
    }

    /** Shows the loading dialog on the SDK's current Activity. */
    public static void show() {
        show(null, null);
    }

    public static void show(Context context) {
        show(context, null);
    }

    /** Shows the loading dialog with the message (default "请稍后..." when null). */
    public static void show(final Context context, final String message) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // A delayed show still waiting is dropped, so it cannot reopen the dialog with the
                // default message after this one.
                cancelPendingShow();
                showNow(context, message);
            }
        });
    }

    /** Shows the loading dialog after delayMillis, unless dismiss comes first. */
    public static void show(final Context context, final long delayMillis) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Only the latest delayed show counts; an earlier one still waiting is cancelled.
                cancelPendingShow();
                pendingShow = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so pendingShow only ever refers to a show that is still
                        // waiting.
                        pendingShow = null;
                        showNow(context, null);
                    }
                };
                // Example: show(ctx, 500) and then dismiss() within 500 ms means no dialog
                // appears; after 500 ms the dialog is up and dismiss hides it.
                HANDLER.postDelayed(pendingShow, delayMillis);
            }
        });
    }

    /** Hides the loading dialog and cancels a delayed show. */
    public static void dismiss() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancelPendingShow();
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Dropped even when it was already hidden, so the next show builds a new
                    // dialog for the current host.
                    loadingDialog = null;
                }
            }
        });
    }

    /** A confirm dialog with confirm and cancel buttons that Back cannot close. */
    public static void showConfirm(Context context, String title, String message,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        showConfirm(context, title, message, false, onConfirm, onCancel);
    }

    /**
     * A confirm dialog with confirm and cancel buttons; a null title hides the title. The confirm
     * listener closes the dialog itself; cancel always closes it, after its listener if any.
     */
    public static void showConfirm(Context context, String title, String message,
            boolean cancelable, DialogInterface.OnClickListener onConfirm,
            DialogInterface.OnClickListener onCancel) {
        confirm(context, title, message, cancelable, onConfirm, onCancel, true);
    }

    /** A message with a single confirm button that closes it. */
    public static void showDialog(Context context, String title, String message) {
        // Unlike showConfirm, this dialog is cancelable and has no cancel button.
        confirm(context, title, message, true, null, null, false);
    }

    private static void confirm(final Context context, final String title, final String message,
            final boolean cancelable, final DialogInterface.OnClickListener onConfirm,
            final DialogInterface.OnClickListener onCancel, final boolean withCancel) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Resolved when the post runs on the main thread, so it uses the Activity current
                // at that moment, not at the time of the call.
                Context host = context != null ? context
                        : GameSDK.defaultSDK().getActivityContext();
                // Showing a dialog on a finishing Activity can throw
                // WindowManager.BadTokenException, so such a call is dropped.
                if (isFinishing(host)) {
                    return;
                }
                ConfirmDialog dialog = new ConfirmDialog(host);
                dialog.setTitle(title);
                dialog.setMessage(message);
                dialog.setCancelable(cancelable);
                dialog.setOnConfirmListener("确定", onConfirm);
                // showDialog passes withCancel false, which leaves only the confirm button.
                if (withCancel) {
                    dialog.setOnCancelListener("取消", onCancel);
                }
                dialog.show();
            }
        });
    }

    private static void cancelPendingShow() {
        if (pendingShow != null) {
            // removeCallbacks affects only a runnable still queued; one that already ran is
            // unaffected.
            HANDLER.removeCallbacks(pendingShow);
            pendingShow = null;
        }
    }

    /** Main thread only. Reuses the dialog when it belongs to the same context. */
    private static void showNow(Context context, String message) {
        Context host = context != null ? context : GameSDK.defaultSDK().getActivityContext();
        if (isFinishing(host)) {
            return;
        }
        // Compared by identity: a dialog made for a different context is closed and replaced, so
        // the dialog always appears over host.
        if (loadingDialog != null && loadingDialog.getContext() != host) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(host);
        }
        // The message is set on every call, so a reused dialog never keeps an earlier call's text.
        loadingDialog.setMessage(message != null ? message : DEFAULT_MESSAGE);
        loadingDialog.show();
    }

    private static boolean isFinishing(Context context) {
        // A non-Activity context never counts as finishing; only a null host or a finishing
        // Activity stops the call.
        return context == null
                || (context instanceof Activity && ((Activity) context).isFinishing());
    }
}
