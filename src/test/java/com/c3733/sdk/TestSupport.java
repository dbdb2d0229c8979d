package com.c3733.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server (one per test JVM) and what the tests and the example run need around it.
 */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    public static StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer().start();
        }
        return server;
    }

    /**
     * Points the SDK at the stand-in through its own settings, then starts the example game.
     */
    public static ExampleGameActivity startGame() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE).edit()
                .putString("app_server", server().apiUrl())
                .putString("saved_server", server().sdkUrl())
                .commit();
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; false after 15 seconds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The first view of that type under root (a view, or a dialog's window), or null.
     */
    public static <T> T find(Object root, Class<T> type) {
        if (root instanceof Dialog) {
            root = ((Dialog) root).getWindow().getDecorView();
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view of that type in the dialog on top while it shows, or null.
     */
    public static <T> T shownDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? find(dialog, type) : null;
    }

    /**
     * The text of the dialog on top (or of the game's screen), and the latest toast.
     */
    public static String screen(ExampleGameActivity game) {
        StringBuilder sb = new StringBuilder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : game.getWindow().getDecorView();
        collectText(root, sb);
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString().trim();
    }

    private static void collectText(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Creates the account on the stand-in, logs in through SdkApi.login and keeps the account as
     * the login pages do.
     */
    public static AccountInfo logIn(String name) throws Exception {
        server().addAccount(name, "pw123456", "");
        final ApiResponse[] answer = new ApiResponse[1];
        SdkApi.login(name, "pw123456", new HttpCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                answer[0] = response;
            }
        });
        if (!waitFor(() -> answer[0] != null)) {
            throw new AssertionError("no answer to the login of " + name);
        }
        AccountInfo account = new AccountInfo(answer[0]);
        account.name = name;
        account.password = "pw123456";
        CoreApi.loginSuccess(account);
        return account;
    }
}
