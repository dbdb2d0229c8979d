/*
 * Robolectric tests that use the login dialog the way a player would. They type into fields found
 * by hint, tap controls found by text, and then check toasts, the test server's stored accounts,
 * CoreApi's user and AccountStore. A successful login is recognised by the sub-account chooser
 * appearing. The helpers at the end search and close the dialogs Robolectric has shown, and
 * several of them are static so other tests can reuse them.
 */
package com.c3733.sdk;

import android.app.Dialog;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.c3733.sdk.TestSupport.back;
import static com.c3733.sdk.TestSupport.click;
import static com.c3733.sdk.TestSupport.find;
import static com.c3733.sdk.TestSupport.server;
import static com.c3733.sdk.TestSupport.type;
import static com.c3733.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login dialog the example game opens after init: its pages, as a player uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ExampleGameActivity game;

    /**
     * Every test starts from a finished init with the login page showing, found by its title.
     */
    @Before
    public void openTheLoginDialog() throws Exception {
        game = TestSupport.startGame();
        assertTrue(waitFor(() -> find("用户登录") != null));
    }

    static String uniqueName(String prefix) {
        // Microseconds mod 10^8 are appended, so "login" becomes "login" plus up to 8 digits,
        // keeping names apart from accounts made by earlier tests on the shared server.
        return prefix + (System.nanoTime() / 1000 % 100000000);
    }

    static String toast() {
        // Only the latest toast is read, so each check must come before another toast replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The player is logged in once the sub-account chooser opens. */
    static boolean chooserShown() {
        // Either title counts, so the check holds whichever of the two chooser texts is shown.
        return find("选择小号") != null || find("选择小号进入游戏") != null;
    }

    /** A phone number no other test uses. */
    static String uniquePhone(String prefix) {
        // %08d zero-pads to 8 digits, so "139" and 12345 give "13900012345", always 11 digits.
        return prefix + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Asks for an SMS code for the phone typed in and answers the code the stand-in sent. */
    static String sendCode(String phone) throws Exception {
        click("获取验证码");
        // The server's code is read only after the toast confirms that the request was answered.
        assertTrue(waitFor(() -> "验证码已发送".equals(toast())));
        return server().lastSmsCode(phone);
    }

    /**
     * Fields are found by their hint text, so a change to a hint breaks every test that logs in.
     */
    private void logIn(String name, String password) {
        type("请输入手机号/用户名", name);
        type("请输入密码", password);
        click("进入游戏");
    }

    @Test
    public void loginSavesTheAccountAndOpensTheChooser() throws Exception {
        String name = uniqueName("login");
        // Registers a bound account on the server; the phone number decides whether the bind
        // prompt appears later.
        server().addAccount(name, "pw1", "13800000001");
        // a text password field, so the keyboard neither suggests nor learns what is typed
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, find("请输入密码").getInputType());
        logIn(name, "pw1");

        // Login is asynchronous, so success is awaited through the chooser and never assumed.
        assertTrue(waitFor(LoginTest::chooserShown));
        AccountInfo account = CoreApi.getUserInfo();
        assertEquals(name, account.name);
        assertEquals(server().token(name), account.token);
        // The successful login is saved locally as the last account.
        assertEquals(name, AccountStore.getLastAccount().name);
        // a bound account does not see the bind prompt; the identity page opens on top
        assertNull(find("立即绑定"));
        assertNotNull(find("身份认证"));
        // The user-info request follows login in the background and is polled.
        assertTrue(waitFor(() -> server().requestCount("/api/user/info") > 0));
    }

    @Test
    public void theLoginPageRefusesWhatItChecksAndShowsTheServersMessage() throws Exception {
        String name = uniqueName("wrong");
        server().addAccount(name, "right", "");
        // The count shows that none of the refusals below sends a login request.
        int logins = server().requestCount("/sdk/login.php");
        // Tapping the agreement line unticks it. The second tap ticks it again before the
        // empty-field checks.
        click("我已经详细阅读并同意用户协议");
        logIn(name, "pw");
        assertEquals("请先阅读并同意用户协议", toast());
        click("我已经详细阅读并同意用户协议");
        logIn("", "pw");
        assertEquals("用户名不能为空", toast());
        logIn(name, "");
        assertEquals("密码不能为空", toast());
        assertEquals(logins, server().requestCount("/sdk/login.php"));

        // Only this attempt reaches the server, and its refusal text appears as a toast while the
        // login page stays open.
        logIn(name, "wrong");
        assertTrue(waitFor(() -> "密码错误".equals(toast())));
        // getUserInfo can be null before any login, so the token is read only when a user object
        // exists.
        assertNull(CoreApi.getUserInfo() == null ? null : CoreApi.getUserInfo().token);
        assertNotNull(find("用户登录"));
    }

    @Test
    public void registrationByNameLogsInAndSavesAScreenshot() throws Exception {
        String name = uniqueName("reg");
        click("快速注册");
        click("用户名注册");
        // An empty name is refused locally before any request is made.
        click("立即注册");
        assertEquals("请输入用户名", toast());
        type("请输入手机号/用户名", name);
        type("请输入密码", "secret");
        click("立即注册");

        assertTrue(waitFor(LoginTest::chooserShown));
        assertEquals("secret", server().password(name));
        // The registration also saves a screenshot and confirms it with this toast.
        assertEquals("截图已保存至相册", toast());
        assertEquals(name, CoreApi.getUserInfo().name);
    }

    @Test
    public void oneKeyRegistrationTakesTheServersName() throws Exception {
        click("快速注册");
        click("一键注册");
        // The server's generated name fills the field only after its answer, so the wait needs
        // both the request and a non-empty field.
        assertTrue(waitFor(() -> server().requestCount("/sdk/registerOne.php") > 0 && !nameField().isEmpty()));
        String name = nameField();
        assertTrue(name.startsWith("su"));
        type("请输入密码", "onekey");
        click("立即注册");

        assertTrue(waitFor(LoginTest::chooserShown));
        assertEquals("onekey", server().password(name));
    }

    private static String nameField() {
        return find("请输入手机号/用户名").getText().toString();
    }

    @Test
    public void mobileRegistrationNeedsItsSmsCode() throws Exception {
        String phone = uniquePhone("139");
        click("快速注册");
        // A four-digit number is refused locally, and the toast repeats the phone field's hint.
        type("请输入手机号码", "1390");
        click("获取验证码");
        assertEquals("请输入手机号码", toast());
        type("请输入手机号码", phone);
        String code = sendCode(phone);
        // After sending, the code button can no longer be found by its text.
        assertNull(find("获取验证码"));
        type("请设置密码", "mobilepw");
        // A wrong code first shows the server's refusal, then the real code completes the
        // registration.
        type("短信验证码", "000000");
        click("注册并登录");
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));

        type("短信验证码", code);
        click("注册并登录");
        assertTrue(waitFor(LoginTest::chooserShown));
        // The number typed becomes both the account's phone and its login name on the server.
        assertEquals(phone, server().mobile(phone));
        assertEquals("mobilepw", server().password(phone));
    }

    @Test
    public void aPasswordResetBySmsLetsTheNewPasswordLogIn() throws Exception {
        String name = uniqueName("reset");
        String phone = uniquePhone("137");
        server().addAccount(name, "old", phone);
        click("忘记密码?");
        type("请输入手机号码", phone);
        type("短信验证码", sendCode(phone));
        type("请输入新密码", "new");
        click("重置密码");

        // Success is awaited as both the server holding the new password and the dialog returning
        // to the login page.
        assertTrue(waitFor(() -> "new".equals(server().password(name)) && find("用户登录") != null));
        assertEquals("密码重置成功", toast());
        // The new password must work for a normal login afterwards.
        logIn(name, "new");
        assertTrue(waitFor(LoginTest::chooserShown));
    }

    @Test
    public void theResetPageChecksThePhoneAndShowsTheServersRefusal() throws Exception {
        int resets = server().requestCount("/api/user/resetPassword");
        click("忘记密码?");
        // A number with no account: the server refuses to send a code.
        type("请输入手机号码", "13700000000");
        click("获取验证码");
        assertTrue(waitFor(() -> "该手机号未绑定任何账号".equals(toast())));
        click("重置密码");
        // With no code typed, the reset is refused locally with a toast repeating the code field's
        // hint, and the code button is still there.
        assertEquals("短信验证码", toast());
        assertNotNull(find("获取验证码"));
        assertEquals(resets, server().requestCount("/api/user/resetPassword"));
    }

    @Test
    public void theSavedAccountLogsInByItselfNextTimeAndCanBeDeleted() throws Exception {
        String name = uniqueName("saved");
        server().addAccount(name, "pw", "13600000001");
        logIn(name, "pw");
        assertTrue(waitFor(LoginTest::chooserShown));

        // All dialogs are closed, so the next login call starts from nothing, as in a fresh
        // session.
        dismissDialogsAbove(null);
        int logins = server().requestCount("/sdk/login.php");
        // A null listener is allowed. The saved account then logs in on its own with exactly one
        // more login request.
        GameSDK.defaultSDK().login(null);
        assertTrue(waitFor(() -> server().requestCount("/sdk/login.php") == logins + 1 && chooserShown()));

        // through "切换" the dialog opens on the login page, filled with the saved account
        click("切换");
        assertEquals(name, nameField());
        ViewGroup fields = (ViewGroup) find("请输入手机号/用户名").getParent();
        // Child 1 of the name field's parent opens the dropdown of saved accounts, which appears
        // as the latest PopupWindow.
        fields.getChildAt(1).performClick();
        PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) dropdown.getContentView();
        // The dropdown lists only the account saved by this test.
        assertEquals(1, list.getAdapter().getCount());
        type("请输入手机号/用户名", "");
        // Picking the row refills the name field that was just cleared.
        list.performItemClick(null, 0, 0);
        assertEquals(name, nameField());
        fields.getChildAt(1).performClick();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Child 2 of a row deletes that account once "确定" confirms it, which empties the store and
        // the name field.
        row.getChildAt(2).performClick();
        click("确定");

        assertTrue(AccountStore.loadAccounts().isEmpty());
        assertEquals("", nameField());
    }

    @Test
    public void aSavedAccountThatNoLongerLogsInReturnsToTheLoginPage() throws Exception {
        String name = uniqueName("stale");
        server().addAccount(name, "changed", "");
        // Writes sdk_config directly with an outdated password and auto_login on, as if a saved
        // account had its password changed.
        PreferenceHelper.write(game, "sdk_config", "username", name);
        PreferenceHelper.write(game, "sdk_config", "pwd", "old");
        PreferenceHelper.write(game, "sdk_config", "auto_login", true);
        GameSDK.defaultSDK().login(null);
        // This text is shown while the automatic login runs.
        assertNotNull(find("自动登录"));

        assertTrue(waitFor(() -> "密码错误".equals(toast())));
        // After the refusal the automatic-login screen closes and the login page keeps the name
        // for a new attempt.
        assertNull(find("自动登录"));
        assertEquals(name, nameField());
    }

    @Test
    public void anUnboundAccountIsAskedToBindAPhone() throws Exception {
        String name = uniqueName("bind");
        String phone = uniquePhone("135");
        server().addAccount(name, "pw", "");
        logIn(name, "pw");
        assertTrue(waitFor(() -> find("立即绑定") != null));

        // Dialogs opened above the bind prompt, such as an identity page, are closed so the prompt
        // can be tapped.
        dismissDialogsAbove("立即绑定");
        click("立即绑定");
        type("请输入手机号码", phone);
        type("短信验证码", sendCode(phone));
        click("确定绑定");

        // The phone is stored on the server asynchronously, then the bind page closes and the
        // local user is marked as bound.
        assertTrue(waitFor(() -> phone.equals(server().mobile(name))));
        assertTrue(waitFor(() -> find("确定绑定") == null));
        assertTrue(CoreApi.getUserInfo().isBinded);
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        TextView agreement = find("我已经详细阅读并同意用户协议");
        Spanned text = (Spanned) agreement.getText();
        // The first ClickableSpan is the agreement link made clickable on that text, and onClick
        // is called directly.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);

        assertNotNull(find("用户协议"));
        WebView page = findView(WebView.class);
        // The page loads the agreement URL from ApiResponse and has its own WebViewClient, so
        // links stay inside the WebView.
        assertEquals(ApiResponse.getAgreementUrl(), shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getWebViewClient());
    }

    @Test
    public void backOnTheLoginPageCancelsTheLogin() throws Exception {
        click("快速注册");
        // Back from registration returns to login. A second back closes the dialog and sends
        // loginCancel as the game's latest entry.
        back();
        assertNotNull(find("用户登录"));
        back();
        assertEquals("loginCancel", game.received.get(game.received.size() - 1));
        assertNull(find("用户登录"));
    }

    static <T> T findView(Class<T> type) {
        // getShownDialogs also keeps dismissed dialogs, so a match counts only from one that is
        // still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            T view = findView(dialog.getWindow().getDecorView(), type);
            if (dialog.isShowing() && view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first view of the type, checking the view itself before
     * its children.
     */
    private static <T> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Closes the showing dialogs from the top down to the one showing text (all, for null). */
    static void dismissDialogsAbove(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are listed in the order they were shown, so walking backwards closes the top one
        // first.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                // Stops at the first showing dialog that contains the text and leaves it open.
                // With null, every showing dialog is closed.
                if (text != null && TestSupport.find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                    return;
                }
                dialogs.get(i).dismiss();
            }
        }
    }
}
