/*
 * Logs out by several routes and checks the same outcome each time, working through the login UI
 * with TestSupport's find, type, click and back and reusing FloatTest's helpers. start makes a
 * fresh account on the test server and logs in through the game's login dialog. After each logout,
 * loggedOutThenLogIn checks the float and the user are gone and that exactly one loginCancel
 * reached the game, then logs in again and returns the new controller. Each route must continue
 * with the returned controller, because the old one's floatBall is null after logout.
 */
package com.c3733.sdk.core.floatview;

import android.view.View;
import android.webkit.WebView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.floatview.view.FloatContentView;
import com.c3733.sdk.core.floatview.view.SupportPanel;
import com.c3733.sdk.core.floatview.view.UserCenterView;
import com.c3733.sdk.core.widget.ViewStack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.c3733.sdk.TestSupport.back;
import static com.c3733.sdk.TestSupport.click;
import static com.c3733.sdk.TestSupport.find;
import static com.c3733.sdk.TestSupport.server;
import static com.c3733.sdk.TestSupport.type;
import static com.c3733.sdk.TestSupport.waitFor;
import static com.c3733.sdk.core.floatview.FloatTest.field;
import static com.c3733.sdk.core.floatview.FloatTest.idle;
import static com.c3733.sdk.core.floatview.FloatTest.open;
import static com.c3733.sdk.core.floatview.FloatTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging out from the game, the float and a page's bridge, and an expired session: the float
 * goes, the game's login listener hears loginCancel once, and the game's next login opens the
 * login page, from which the player logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private ExampleGameActivity game;
    private String name;

    /** Starts the game; the player logs in from its login dialog, up to the float. */
    private FloatWidgetController start(String prefix) throws Exception {
        // The name takes microseconds from nanoTime, modulo 100000000, so accounts made on the
        // shared server in the same process do not collide; the phone number is "133" plus digits
        // made the same way.
        name = prefix + (System.nanoTime() / 1000 % 100000000);
        server().addAccount(name, "pw", "133" + (System.nanoTime() / 1000 % 100000000));
        game = TestSupport.startGame();
        // Typing waits until the login dialog's title is on screen.
        assertTrue(waitFor(() -> find("用户登录") != null));
        return logIn();
    }

    /** The player logs in on the login page and enters with the main account. */
    private FloatWidgetController logIn() throws Exception {
        type("请输入手机号/用户名", name);
        type("请输入密码", "pw");
        click("进入游戏");
        // Entering the game first shows the identity check; back() dismisses it, and the two
        // account-choice buttons then lead into the game with the main account.
        assertTrue(waitFor(() -> find("身份认证") != null));
        back();
        click("不使用小号,进入游戏");
        click("继续进入游戏");
        // The game's last received result must be loginSuccess with the new user's id.
        assertEquals("loginSuccess:" + CoreApi.getUserInfo().id, game.received.get(game.received.size() - 1));
        return (FloatWidgetController) field(CoreApi.class, null, "floatWidget");
    }

    /** After the logout begun since the game received `before` results: checks it, then logs in again. */
    private FloatWidgetController loggedOutThenLogIn(FloatWidgetController controller, int before) throws Exception {
        // The idle lets the logout's posted teardown run before the float is checked.
        idle(600);
        assertNull(controller.floatBall);
        assertNull(CoreApi.getUserInfo());
        // Everything the game received since before must be exactly one "loginCancel", so a
        // repeated cancel or a stray result fails.
        assertEquals(Arrays.asList("loginCancel"), game.received.subList(before, game.received.size()));
        game.login();
        // The next login must show the login page, not automatic login.
        assertNotNull(find("用户登录"));
        assertNull(find("自动登录"));
        return logIn();
    }

    @Test
    public void logoutFromTheGameTheFloatOrABridgeRemovesTheFloatAndTellsTheGame() throws Exception {
        FloatWidgetController controller = start("logout");

        int before = game.received.size();
        game.logout();
        controller = loggedOutThenLogIn(controller, before);

        // the home panel's 切换账号
        before = game.received.size();
        FloatTest.find(open(controller), "切换账号").performClick();
        controller = loggedOutThenLogIn(controller, before);

        // the personal center's 切换账号
        before = game.received.size();
        FloatPanelView center = open(controller);
        FloatTest.find(center, "个人中心").performClick();
        // The personal center's menu is the top of FloatContentView's own inner viewStack, not the
        // top of the panel's stack.
        View menu = ((ViewStack) field(FloatContentView.class, top(center), "viewStack")).top();
        ((View) field(UserCenterView.class, menu, "switchButton")).performClick();
        controller = loggedOutThenLogIn(controller, before);

        // the 客服 page's BOX.logout(), which also sends "action.logout"
        before = game.received.size();
        FloatPanelView panel = open(controller);
        panel.findViewById(4101).performClick();
        WebView page = (WebView) field(SupportPanel.class, top(panel), "webView");
        JavaScriptInterface box = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("BOX");
        // getAuthInfo returns JSON whose token equals the server's token for this account.
        assertEquals(server().token(name), new JSONObject(box.getAuthInfo()).getString("token"));
        box.logout();
        loggedOutThenLogIn(controller, before);
    }

    @Test
    public void anExpiredSessionPromptsAndTheGameLogsInAgain() throws Exception {
        FloatWidgetController controller = start("expired");
        int before = game.received.size();
        // Opening view 4102 requests /api/server/index, which fails once with code -2. That brings
        // up the re-login prompt, and its 确定 logs out.
        server().failNext("/api/server/index", -2, "登录已过期，请重新登录");
        open(controller).findViewById(4102).performClick();
        assertTrue(waitFor(() -> find("登录失效，是否重新登录？") != null));
        click("确定");
        loggedOutThenLogIn(controller, before);
    }
}
