/*
 * Drives the floating panel's personal-center screen under Robolectric against TestSupport's
 * server, and checks that each row's edit reaches the server and then redraws the row. The helpers
 * reach private fields by reflection to get the top screen and its list. They click rows by
 * adapter item id, and they fill the newest showing dialog's EditTexts in layout order before
 * pressing its confirm button. Calls must come in order: the panel has to be open on the personal
 * center before rowsOf, and a dialog has to be showing before confirm reads it. Server replies
 * arrive later, so checks poll through TestSupport.waitFor.
 */
package com.c3733.sdk.core.floatview;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.floatview.view.ChargeView;
import com.c3733.sdk.core.floatview.view.ConsumeRecordView;
import com.c3733.sdk.core.floatview.view.FloatContentView;
import com.c3733.sdk.core.floatview.view.UserCenterView;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.pay.ui.PayRecordList;
import com.c3733.sdk.core.pay.ui.RechargeTabPage;
import com.c3733.sdk.core.ui.AccountRowView;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.c3733.sdk.core.floatview.FloatTest.field;
import static com.c3733.sdk.core.floatview.FloatTest.find;
import static com.c3733.sdk.core.floatview.FloatTest.idle;
import static com.c3733.sdk.core.floatview.FloatTest.rows;
import static com.c3733.sdk.core.floatview.FloatTest.text;
import static com.c3733.sdk.core.floatview.FloatTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /** The home panel's top screen. */
    private static View screen(FloatPanelView panel) throws Exception {
        // Reads FloatContentView's private viewStack and returns the screen pushed last; this
        // changes after a push or a back step, so callers call it again instead of keeping the
        // result.
        return ((ViewStack) field(FloatContentView.class, top(panel), "viewStack")).top();
    }

    /**
     * Logs in a new account with the given coin balance, opens the panel and taps the
     * personal-center entry, so the top screen becomes the UserCenterView that rowsOf expects.
     */
    private static FloatPanelView openUserCenter(String name, int coins) throws Exception {
        FloatPanelView panel = FloatTest.open(FloatTest.login(name, coins));
        find(panel, "个人中心").performClick();
        return panel;
    }

    private static ListView rowsOf(FloatPanelView panel) throws Exception {
        return (ListView) field(UserCenterView.class, screen(panel), "listView");
    }

    /**
     * Matches by item id, not position, because section gaps make them differ: in the test below,
     * id 2 is the nickname row at position 1, and id 7 opens the records while position 7 is the
     * balance row. Every item with a matching id is clicked, each with a freshly built row view.
     */
    private static void clickRow(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
            }
        }
    }

    /** The newest dialog still showing. */
    private static View dialog() {
        // The list can still hold dialogs that have since closed, hence the isShowing check while
        // scanning from newest to oldest; with none showing, the index drops below zero and get
        // throws, failing the test.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
    }

    /**
     * Depth-first, so fields come in layout order, which is the order confirm maps its values
     * onto; children of an EditText are not searched.
     */
    private static List<EditText> inputs(View view, List<EditText> into) {
        if (view instanceof EditText) {
            into.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                inputs(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Fills the latest dialog's inputs in order and confirms. */
    private static void confirm(String... values) {
        // Fewer values than fields leave the rest untouched (confirm("") in the phone dialog fills
        // only the number), while more values than fields make get throw.
        List<EditText> fields = inputs(dialog(), new ArrayList<EditText>());
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        find(dialog(), "确定").performClick();
    }

    private static boolean toast(String text) throws Exception {
        // Only the latest toast is compared, so if a later toast replaces the expected one before
        // the poll sees it, this returns false.
        return TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePersonalCenterChangesTheAccountAtTheServer() throws Exception {
        FloatPanelView panel = openUserCenter("su20250001", 30);
        ListView list = rowsOf(panel);
        // Row texts are joined with "|" and rows with newlines; the empty lines are the section
        // gaps, and the balance cell keeps trailing spaces.
        assertTrue(rows(list).contains("账号|su20250001|\n昵称|su20250001|\n\n实名认证|未认证|\n手机号|未绑定|\n修改密码|\n\n平台币余额|30  |\n消费记录|"));

        clickRow(list, 2);
        confirm("小明");
        assertTrue(TestSupport.waitFor(() -> rows(list).contains("昵称|小明|")));
        assertEquals("小明", TestSupport.server().nickname("su20250001"));

        // The real-name dialog takes the name and then the ID number; the server marks the status
        // 1, and a second click gives only a toast, checked at once because it appears without a
        // server call.
        clickRow(list, 3);
        confirm("张三", "110101199003071234");
        assertTrue(TestSupport.waitFor(() -> rows(list).contains("实名认证|审核中|")));
        assertEquals(1, TestSupport.server().authStatus("su20250001"));
        clickRow(list, 3);
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());

        // bind with the SMS code, then unbind after the reminder
        clickRow(list, 4);
        assertTrue(text(dialog()).contains("绑定手机"));
        // Only the number is filled first, since requesting the code needs it before the dialog is
        // confirmed.
        inputs(dialog(), new ArrayList<EditText>()).get(0).setText("13800138001");
        find(dialog(), "获取验证码").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().lastSmsCode("13800138001") != null));
        confirm("13800138001", TestSupport.server().lastSmsCode("13800138001"));
        assertTrue(TestSupport.waitFor(() -> rows(list).contains("手机号|13800138001|")));
        assertEquals("13800138001", TestSupport.server().mobile("su20250001"));
        // a one-key account is marked bound once it has a phone
        assertTrue(CoreApi.getUserInfo().isBinded);
        clickRow(list, 4);
        assertTrue(text(dialog()).contains("解绑手机"));
        // Counting sends first makes the wait see the unbind code's request; otherwise lastSmsCode
        // could still return the binding's older code.
        int sent = TestSupport.server().requestCount("/api/sms/send");
        find(dialog(), "获取验证码").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().requestCount("/api/sms/send") > sent));
        confirm("13800138001", TestSupport.server().lastSmsCode("13800138001"));
        // After unbinding, a reminder dialog naming the username appears, and the row only clears
        // once that reminder is confirmed.
        assertTrue(TestSupport.waitFor(() -> text(dialog()).contains("请一定牢记您的用户名：su20250001")));
        find(dialog(), "确定").performClick();
        assertTrue(TestSupport.waitFor(() -> rows(list).contains("手机号|未绑定|")));
        assertEquals("", TestSupport.server().mobile("su20250001"));

        // the balance's arrow reloads it
        TestSupport.server().setCoins("su20250001", 45);
        // Position 7 is the balance row; its arrow is a private field clicked directly to reload
        // the balance from the server.
        AccountRowView balance = (AccountRowView) list.getAdapter().getView(7, null, list);
        ((View) field(AccountRowView.class, balance, "arrowView")).performClick();
        assertTrue(TestSupport.waitFor(() -> rows(list).contains("平台币余额|45  |")));

        // 消费记录: the account's paid and unpaid orders
        PayParams order = new PayParams();
        order.productname = "钻石";
        order.amount = 6;
        // Two identical orders with empty callbacks; their ids are taken in the server's order,
        // and only the first is marked paid.
        SdkApi.submitPay(order, new HttpCallback() {
        });
        SdkApi.submitPay(order, new HttpCallback() {
        });
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().orderIds("su20250001").size() == 2));
        String paid = TestSupport.server().orderIds("su20250001").get(0);
        String unpaid = TestSupport.server().orderIds("su20250001").get(1);
        TestSupport.server().markPaid(paid);
        clickRow(list, 7);
        // The records view keeps its tabs in a private pages array, index 0 for paid and index 1
        // for unpaid, each holding its own list.
        View records = (View) field(ConsumeRecordView.class, screen(panel), "recordsView");
        PayRecordList[] pages = (PayRecordList[]) field(RechargeTabPage.class, records, "pages");
        ListView paidList = (ListView) field(PayRecordList.class, pages[0], "listView");
        assertTrue(TestSupport.waitFor(() -> rows(paidList).contains(paid)));
        // The paid tab shows the paid order's status and must not list the unpaid order.
        assertTrue(rows(paidList).contains("支付成功") && !rows(paidList).contains(unpaid));
        find(records, "未支付").performClick();
        ListView unpaidList = (ListView) field(PayRecordList.class, pages[1], "listView");
        assertTrue(TestSupport.waitFor(() -> rows(unpaidList).contains(unpaid)));
        ((View) field(ConsumeRecordView.class, screen(panel), "arrowButton")).performClick();
        idle(500);
        assertTrue(screen(panel) instanceof UserCenterView);

        // a new password logs out; the new password then logs in
        clickRow(list, 5);
        // The old password comes first, then the new one; the logout follows the success toast
        // after a delay, hence the idle before checking the user.
        confirm("pw123456", "newpass99");
        assertTrue(toast("密码修改成功"));
        idle(600);
        assertNull(CoreApi.getUserInfo());
        ApiResponse[] login = new ApiResponse[1];
        // A direct login with the new password proves the server changed it; the call completes
        // off the test thread, so its response is kept in an array cell and polled.
        SdkApi.login("su20250001", "newpass99", new HttpCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                login[0] = response;
            }
        });
        assertTrue(TestSupport.waitFor(() -> login[0] != null));
        assertTrue(login[0].isSuccess());
    }

    /**
     * A refused submission leaves its dialog open, so the next confirm refills the same dialog,
     * and cancel closes it before the next row is opened.
     */
    @Test
    public void wrongOrEmptyInputIsRefused() throws Exception {
        ListView list = rowsOf(openUserCenter("uc_refuse", 0));
        // A second account already owns this number, so requesting a code for it is refused.
        TestSupport.server().addAccount("uc_other", "pw123456", "13800138002");

        clickRow(list, 2);
        confirm("");
        assertTrue(toast("请输入昵称"));
        find(dialog(), "取消").performClick();

        clickRow(list, 3);
        // An empty name is refused before the ID is checked; a short ID is refused too, and the
        // server status stays 0.
        confirm("", "");
        assertTrue(toast("请输入真实姓名"));
        confirm("张三", "12345");
        assertTrue(toast("请填写正确的姓名和身份证号"));
        assertEquals(0, TestSupport.server().authStatus("uc_refuse"));
        find(dialog(), "取消").performClick();

        clickRow(list, 4);
        confirm("");
        assertTrue(toast("请输入手机号"));
        inputs(dialog(), new ArrayList<EditText>()).get(0).setText("13800138002");
        find(dialog(), "获取验证码").performClick();
        assertTrue(toast("该手机号已绑定其他账号"));
        // A free number with an empty code is refused on the code, and a wrong code leaves the
        // server's mobile empty.
        confirm("13800138003", "");
        assertTrue(toast("请输入验证码"));
        confirm("13800138003", "000000");
        assertTrue(toast("验证码错误"));
        assertEquals("", TestSupport.server().mobile("uc_refuse"));
        find(dialog(), "取消").performClick();

        clickRow(list, 5);
        EditText oldPassword = inputs(dialog(), new ArrayList<EditText>()).get(0);
        // The old-password field masks its input, and its background's current drawable must have
        // the given stroke color.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, oldPassword.getInputType());
        assertEquals(0xFFD6D6D6, shadowOf((GradientDrawable) oldPassword.getBackground().getCurrent()).getStrokeColor());
        confirm("", "newpass99");
        assertTrue(toast("请输入原密码"));
        confirm("wrong", "newpass99");
        assertTrue(toast("原密码错误"));
        assertEquals("pw123456", TestSupport.server().password("uc_refuse"));
    }

    /**
     * Opens the charge screen from the panel and checks which page its WebView loads and what the
     * page's BOX bridge reports.
     */
    @Test
    public void theChargePageOpensWithItsBridge() throws Exception {
        FloatPanelView panel = FloatTest.open(FloatTest.login("uc_charge", 0));
        find(panel, "充值平台币").performClick();
        ChargeView charge = (ChargeView) screen(panel);
        WebView web = (WebView) field(ChargeView.class, charge, "webView");
        // The platform-coin page loads first; switching tabs loads the gold-coin page into the
        // same WebView.
        assertEquals(TestSupport.server().sdkUrl() + "/float.php/float/box/platcoin.html", shadowOf(web).getLastLoadedUrl());
        find(charge, "金币商城").performClick();
        assertEquals(TestSupport.server().sdkUrl() + "/float.php/float/box/goldcoin.html", shadowOf(web).getLastLoadedUrl());

        // The bridge is registered under "BOX", and the test calls its methods directly, as the
        // page's script would.
        ChargePTBJsInterface box = (ChargePTBJsInterface) shadowOf(web).getJavascriptInterface("BOX");
        assertEquals("default", new JSONObject(box.getAuthInfo()).getString("channel"));
        assertEquals(TestSupport.server().token("uc_charge"), box.getToken());
        // The token in the auth JSON equals both getToken and the token the server issued at
        // login.
        assertEquals(box.getToken(), new JSONObject(box.getAuthInfo()).getString("token"));

        // the page's login(): declining the prompt closes the charge page, accepting logs out
        box.login();
        assertTrue(TestSupport.waitFor(() -> text(dialog()).contains("登录失效，是否重新登录？")));
        find(dialog(), "取消").performClick();
        idle(500);
        // Cancelling the prompt pops the charge screen, leaving the home list as the top screen.
        assertTrue(screen(panel) instanceof ListView);
        find(panel, "充值平台币").performClick();
        // The charge screen is opened again, so its WebView and bridge are read from the new top
        // screen, not reused.
        box = (ChargePTBJsInterface) shadowOf((WebView) field(ChargeView.class, screen(panel), "webView")).getJavascriptInterface("BOX");
        box.login();
        assertTrue(TestSupport.waitFor(() -> text(dialog()).contains("登录失效，是否重新登录？")));
        find(dialog(), "确定").performClick();
        idle(600);
        // Confirming the prompt hides the panel and clears the logged-in user.
        assertTrue(!panel.isShown());
        assertNull(CoreApi.getUserInfo());
    }
}
