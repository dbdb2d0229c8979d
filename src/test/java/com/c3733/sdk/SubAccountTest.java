/*
 * Robolectric tests walk a freshly registered account through the sub-account chooser that follows
 * login and check the server's sub-account list and the line the example game receives.
 * logInToTheChooser registers a unique account on the shared StandInServer, logs in through the
 * game's dialog and closes the identity check that opens over the chooser. The tests then work
 * only through TestSupport's text-based find, type and click. failNext makes a list load or a
 * status check fail once, so the error paths and retries can be followed.
 */
package com.c3733.sdk;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.c3733.sdk.LoginTest.chooserShown;
import static com.c3733.sdk.LoginTest.toast;
import static com.c3733.sdk.LoginTest.uniqueName;
import static com.c3733.sdk.LoginTest.uniquePhone;
import static com.c3733.sdk.TestSupport.back;
import static com.c3733.sdk.TestSupport.click;
import static com.c3733.sdk.TestSupport.find;
import static com.c3733.sdk.TestSupport.server;
import static com.c3733.sdk.TestSupport.type;
import static com.c3733.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sub-account chooser after login, up to the login result the example game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {
    private ExampleGameActivity game;
    private String name;

    /** Logs a new account in from the example game's login dialog, up to the chooser. */
    private void logInToTheChooser() throws Exception {
        // uniqueName and uniquePhone keep the account new on the server that all tests in the JVM
        // share.
        name = uniqueName("sub");
        server().addAccount(name, "pw", uniquePhone("131"));
        game = TestSupport.startGame();
        assertTrue(waitFor(() -> find("用户登录") != null));
        type("请输入手机号/用户名", name);
        type("请输入密码", "pw");
        click("进入游戏");
        // Both the chooser and the identity check are shown, and back closes only the topmost,
        // leaving the chooser.
        assertTrue(waitFor(() -> chooserShown() && find("身份认证") != null));
        back();
    }

    private String lastReceived() {
        return game.received.get(game.received.size() - 1);
    }

    @Test
    public void theChooserAddsRenamesAndEntersWithASubAccount() throws Exception {
        logInToTheChooser();
        assertTrue(TestSupport.screen(game).contains("欢迎登录：\n" + name));
        click("增加");
        click("确定");
        // Adding without typing a name yields 小号1, which the server stores under game id 1001.
        assertTrue(waitFor(() -> find("小号1") != null));
        assertEquals(Arrays.asList("小号1"), server().subAccounts(name, "1001"));

        click("【修改】");
        type("请输入小号名", "战士");
        click("确定");
        assertTrue(waitFor(() -> find("战士") != null));
        assertEquals(Arrays.asList("战士"), server().subAccounts(name, "1001"));

        // pulling the list down past the threshold loads it again
        int loads = server().requestCount("/");
        ListView list = LoginTest.findView(ListView.class);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, a small move to 20 and then to 600 make a pull of 590 pixels, which the
        // test takes as past the threshold.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 600, 0));
        // Exactly one more load is expected from the pull.
        assertTrue(waitFor(() -> server().requestCount("/") == loads + 1));

        click("进入游戏");
        assertTrue(waitFor(() -> lastReceived().startsWith("loginSuccess:xh")));
        AccountInfo account = CoreApi.getUserInfo();
        // A sub-account login reports the member's xhId to the game and sets loginType to the
        // member id.
        assertEquals("loginSuccess:" + account.member.xhId, lastReceived());
        assertEquals(account.member.id, account.loginType);
        assertFalse(chooserShown());
    }

    @Test
    public void skippingExplainsOnceAndGivesTheMainAccount() throws Exception {
        logInToTheChooser();
        TextView tip = find("星河账号交易即将上线，请选择小号进入游戏！\n为什么要创建小号？");
        Spanned text = (Spanned) tip.getText();
        // Clicks the first clickable span in the tip, which opens the 关于小号 explanation.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        assertNotNull(find("关于小号"));
        back();

        click("不使用小号,进入游戏");
        // Choosing a sub-account from the first skip prompt returns to the chooser.
        click("选择小号进入");
        assertTrue(chooserShown());
        click("不使用小号,进入游戏");
        click("我已经知道了，不再提示");
        click("继续进入游戏");
        assertEquals("loginSuccess:" + CoreApi.getUserInfo().id, lastReceived());
        // The flag s_m_a_t, read with true as its default, is stored false once the "don't show
        // again" choice is made.
        assertFalse(PreferenceHelper.readBoolean(game, "sdk_config", "s_m_a_t", true));
    }

    @Test
    public void cancellingAListThatFailedToLoadCancelsTheLogin() throws Exception {
        // The first list load fails with an empty message, so the chooser shows its generic
        // network error.
        server().failNext("/", 0, "");
        logInToTheChooser();
        assertTrue(waitFor(() -> find("网络请求错误，请重试") != null));
        click("取消");

        assertEquals("loginCancel", lastReceived());
        // Cancelling leaves no user info in CoreApi.
        assertNull(CoreApi.getUserInfo());
        assertFalse(chooserShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeChooserRetriesAFailedListAndEntersOnceTheStatusIsChecked() throws Exception {
        // The server's message is shown as given, and 确定 retries the load.
        server().failNext("/", 0, "服务器繁忙");
        logInToTheChooser();
        assertTrue(waitFor(() -> find("服务器繁忙") != null));
        click("确定");
        assertTrue(waitFor(() -> find("服务器繁忙") == null));

        click("增加");
        click("确定");
        assertTrue(waitFor(() -> find("小号1") != null));
        // The status check fails once, so the first tap only toasts and the game still has nothing
        // after initSuccess; the second tap enters.
        server().failNext("/api/xiaohao/checkStatus", 0, "小号不可用");
        click("进入游戏");
        assertTrue(waitFor(() -> "小号不可用".equals(toast())));
        assertEquals("initSuccess", lastReceived());
        click("进入游戏");
        assertTrue(waitFor(() -> lastReceived().startsWith("loginSuccess:xh")));
    }

    @Test
    public void aGameNotOpenYetShowsItsOpeningTimeAfterLogin() throws Exception {
        // Status "2" makes the game not yet open; finally restores "1" even if login fails, since
        // later tests share the server.
        server().setServerStatus("2", 0);
        try {
            logInToTheChooser();
        } finally {
            server().setServerStatus("1", 0);
        }
        String app = CoreUtils.getAppName(game);
        // The reminder's title and text are built from the app name that CoreUtils reports.
        assertNotNull(find("《" + app + "》开服提醒"));
        assertNotNull(find(app + "首服开服时间：敬请期待"));
    }
}
