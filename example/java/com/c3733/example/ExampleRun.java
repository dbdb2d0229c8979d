/*
 * Drives the example game end to end under Robolectric and prints the screen text and the game's
 * received list after each step. A system property can queue an init failure on TestSupport's
 * server. The game then launches, and the main looper's clock is advanced three seconds so the
 * splash dismisses and init is requested. If init fails, the run prints once and stops; otherwise
 * each UI step clicks a label and then waits for a label on the next screen. State is shared
 * through the SDK's singletons and the server's account records, which setCoins changes before
 * paying.
 */
package com.c3733.example;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.pay.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.c3733.sdk.TestSupport.back;
import static com.c3733.sdk.TestSupport.click;
import static com.c3733.sdk.TestSupport.find;
import static com.c3733.sdk.TestSupport.type;
import static com.c3733.sdk.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the example game under Robolectric against the stand-in server and prints what
 * the screen shows and what the game received. -Dstandin.error=<message> makes the stand-in
 * answer init with that error. The game starts behind the SDK's splash; after init a player
 * registers by one-key in the login dialog, adds a sub-account in the chooser and enters the game
 * with it, then buys with platform coins, logs out and exits.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().sdkUrl() + " (sdk), "
                + TestSupport.server().apiUrl() + " (api)");
        String error = System.getProperty("standin.error");
        if (error != null) {
            // Only the next /sdk/init.php request fails, with code 0 and this message, so the
            // game's listener hears initFailure with the same text.
            TestSupport.server().failNext("/sdk/init.php", 0, error);
        }
        final ExampleGameActivity game = TestSupport.launchGame();
        // the splash: its logo, no text; its three seconds pass on the looper's clock
        System.out.println("screen: splash, " + (TestSupport.shownDialog(ImageView.class) != null ? "logo" : "no logo")
                + ", text \"" + TestSupport.screen(game) + "\"");
        // The splash's dismiss listener is what calls loadInitConfig, so without advancing the
        // clock no init request would be made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits for the first callback, either initSuccess or initFailure.
        TestSupport.waitFor(() -> !game.received.isEmpty());
        if (game.received.contains("initSuccess")) {
            waitFor(() -> find("用户登录") != null);
        }
        print(game);
        if (!game.received.contains("initSuccess")) {
            return;
        }
        click("快速注册");
        click("一键注册");
        // One-key registration fills the username field, so the wait ends once that field's text
        // is non-empty.
        waitFor(() -> find("请输入手机号/用户名").getText().length() > 0);
        type("请输入密码", "example-pw");
        print(game);
        click("立即注册");
        waitFor(() -> find("身份认证") != null);
        print(game);
        // Backing out of the identity dialog leads on to the sub-account chooser, whose button
        // labelled 增加 is awaited next.
        back();
        waitFor(() -> find("增加") != null);
        print(game);
        click("增加");
        click("确定");
        waitFor(() -> find("小号1") != null);
        print(game);
        click("进入游戏");
        // More than one entry means a callback after initSuccess has arrived, here loginSuccess
        // for the chosen sub-account.
        waitFor(() -> game.received.size() > 1);
        print(game);
        click("下次再说");
        print(game);

        // the player buys 60 diamonds with platform coins on the recharge page
        TestSupport.server().setCoins(CoreApi.getUserInfo().name, 100);
        game.pay(6, "60钻石");
        waitFor(() -> TestSupport.shownDialog(WebView.class) != null);
        // The page's "client" bridge is taken from the WebView and ptbPay is called on it
        // directly, as the page's script would.
        WebView page = TestSupport.shownDialog(WebView.class);
        ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("client")).ptbPay();
        waitFor(() -> TestSupport.shownDialog(PaySuccessDialog.class) != null);
        print(game);
        click("返回游戏");
        print(game);

        // the player logs out from the game's menu, then leaves the game
        game.logout();
        print(game);
        // The exit dialog opens and waits; nothing reaches received until one of its buttons is
        // clicked.
        game.exit();
        print(game);
        // Clicking exit makes the listener hear onExit.
        click("退出游戏");
        print(game);
    }

    /**
     * Each call prints two lines; received is cumulative, so later prints repeat earlier
     * callbacks.
     */
    private static void print(ExampleGameActivity game) {
        System.out.println("screen: " + TestSupport.screen(game));
        System.out.println("game received: " + game.received);
        // a toast is printed once
        ShadowToast.reset();
    }
}
