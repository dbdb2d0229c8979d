package com.c3733.example;

import android.webkit.WebView;

import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.pay.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the example game under Robolectric against the stand-in server and prints what
 * the screen shows and what the game received. -Dstandin.error=<message> makes the stand-in
 * answer init with that error.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().sdkUrl() + " (sdk), "
                + TestSupport.server().apiUrl() + " (api)");
        String error = System.getProperty("standin.error");
        if (error != null) {
            TestSupport.server().failNext("/sdk/init.php", 0, error);
        }
        final ExampleGameActivity game = TestSupport.startGame();
        TestSupport.waitFor(() -> !game.received.isEmpty());
        System.out.println("screen: " + TestSupport.screen(game));
        System.out.println("game received: " + game.received);
        if (game.received.contains("initSuccess")) {
            // the player (logged in through the SDK's login call) buys 60 diamonds with platform coins
            TestSupport.logIn("player");
            TestSupport.server().setCoins("player", 100);
            game.pay(6, "60钻石");
            TestSupport.waitFor(() -> TestSupport.shownDialog(WebView.class) != null);
            WebView page = TestSupport.shownDialog(WebView.class);
            ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("client")).ptbPay();
            TestSupport.waitFor(() -> TestSupport.shownDialog(PaySuccessDialog.class) != null);
            System.out.println("screen: " + TestSupport.screen(game));
            TestSupport.shownDialog(PaySuccessDialog.class).getChildAt(2).performClick();
            System.out.println("game received: " + game.received);
        }
    }
}
