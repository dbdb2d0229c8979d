/*
 * Shared helpers for Robolectric tests of the SDK: one StandInServer for the whole JVM, a game
 * start that clears SDK statics left by earlier tests, a wait driven by the main looper, and
 * lookups of views by type or shown text. The text lookups scan ShadowDialog's shown dialogs from
 * the newest backwards and skip those no longer showing, so they act on what the player sees on
 * top. click, type and back build on those lookups, and waitFor and the idle calls move forward
 * the work the SDK posts to the main looper.
 */
package com.c3733.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.timing.CountdownManager;
import com.c3733.sdk.core.util.EventDispatcher;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server (one per test JVM) and what the tests and the example run need around it.
 */
public final class TestSupport {
    /**
     * Created on the first server() call and kept for the whole JVM; tests share its accounts,
     * which is why they use unique names.
     */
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
     * Starts the example game as launchGame does and lets the splash's three seconds pass.
     */
    public static ExampleGameActivity startGame() throws Exception {
        ExampleGameActivity game = launchGame();
        // Idling for three seconds runs the main-looper tasks posted within that time, the
        // splash's delay included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return game;
    }

    /**
     * Points the SDK at the stand-in through its own settings, then starts the example game: its
     * init shows the splash.
     */
    public static ExampleGameActivity launchGame() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the SDK finds these URLs as soon as the activity starts.
        context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE).edit()
                .putString("app_server", server().apiUrl())
                .putString("saved_server", server().sdkUrl())
                .commit();
        // a game starts in a new process: what an earlier test left in the SDK's statics goes
        UserInfo.reset();
        CountdownManager.getInstance().stop();
        // nor a float: its windows were the earlier game's, their pending layouts gone with the looper
        java.lang.reflect.Field floatWidget = CoreApi.class.getDeclaredField("floatWidget");
        floatWidget.setAccessible(true);
        if (floatWidget.get(null) != null) {
            floatWidget.set(null, null);
            EventDispatcher.getInstance().setTickListener(null);
        }
        // Debug logging is turned off on each start because a debug test may have turned it on.
        Logger.debugEnabled = false;
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; false after 15 seconds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // A 15000 ms wall-clock deadline with 20 ms pauses gives roughly 750 rounds, and the
        // pauses let the server's answers arrive on their own threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, and an exception it throws ends the wait.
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
            // A dialog is searched from its window's decor view.
            root = ((Dialog) root).getWindow().getDecorView();
        }
        // Depth-first: the root itself, then its children in order, so the first match wins;
        // unlike the text lookup, invisible views count too.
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
        // Only the latest dialog is checked, so null comes back when it has closed even if an
        // older one still shows.
        return dialog != null && dialog.isShowing() ? find(dialog, type) : null;
    }

    /**
     * The text of the topmost showing dialog (or of the game's screen), and the latest toast.
     */
    public static String screen(ExampleGameActivity game) {
        StringBuilder sb = new StringBuilder();
        View root = game.getWindow().getDecorView();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest showing dialog wins; with none, the game's own decor view is read.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                root = dialogs.get(i).getWindow().getDecorView();
                break;
            }
        }
        collectText(root, sb);
        // The latest toast is appended even if it appeared earlier in the test.
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        // trim drops the separator's trailing space, so "a | b | " becomes "a | b |".
        return sb.toString().trim();
    }

    private static void collectText(View view, StringBuilder sb) {
        // Subtrees not VISIBLE, including INVISIBLE ones, add nothing.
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
        // A one-element array lets the anonymous callback hand the response back to this method.
        final ApiResponse[] answer = new ApiResponse[1];
        SdkApi.login(name, "pw123456", new HttpCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                answer[0] = response;
            }
        });
        // Gives up after waitFor's 15 seconds with an AssertionError naming the account.
        if (!waitFor(() -> answer[0] != null)) {
            throw new AssertionError("no answer to the login of " + name);
        }
        AccountInfo account = new AccountInfo(answer[0]);
        account.name = name;
        account.password = "pw123456";
        CoreApi.loginSuccess(account);
        return account;
    }

    /**
     * The visible view showing text (an input: as its hint) in the topmost showing dialog that has
     * one, or null.
     */
    public static TextView find(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // Searches each showing dialog from the newest down and returns the first match found.
            TextView view = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text must match exactly; an EditText also matches on its hint, and String.valueOf turns
        // a missing hint into "null".
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || view instanceof EditText && text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing text, as the player would: a second after what came before. */
    public static void click(String text) {
        // One second of main-looper time passes first, so tasks delayed within it run and taps are
        // spaced as a player's would be.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView view = find(text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        view.performClick();
        // Runs what the click posted before the caller looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types value into the input whose hint is hint. */
    public static void type(String hint, String value) {
        TextView input = find(hint);
        if (!(input instanceof EditText)) {
            throw new AssertionError("no input \"" + hint + "\"");
        }
        // Sets the text directly without key events, which is why the lookup insists on an
        // EditText.
        input.setText(value);
    }

    /** Presses the back key on the topmost showing dialog. */
    public static void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                // UP is sent only if the dialog still shows after DOWN; with no showing dialog
                // nothing is sent.
                dialogs.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                if (dialogs.get(i).isShowing()) {
                    dialogs.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }
}
