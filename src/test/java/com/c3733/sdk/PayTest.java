/*
 * Robolectric tests drive the example game's pay call through PayHost's recharge screen and check
 * what reaches the game's received list and the StandInServer's coin and order records. Each test
 * logs a fresh account in with a set balance through startLoggedIn and opens the pay screen with
 * pay. It then calls the page's JavaScript bridge methods directly, since Robolectric's WebView
 * runs no page script. PostingWebView is installed through @Config as the WebView shadow so the
 * form posted to the pay center can be read back. Every server answer is asynchronous, so each
 * assertion waits in a waitFor loop that idles the main looper.
 */
package com.c3733.sdk;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.core.adapter.PageAdapter;
import com.c3733.sdk.core.dialog.PaySuccessDialog;
import com.c3733.sdk.core.network.ApiResponse;
import com.c3733.sdk.core.pay.JavaScriptInterface;
import com.c3733.sdk.core.pay.PayHost;
import com.c3733.sdk.core.pay.ui.PaymentInfoView;
import com.c3733.sdk.core.pay.ui.PayRecordList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.pay.PayProvider;
import stubs.server.StandInServer;

import static com.c3733.sdk.TestSupport.find;
import static com.c3733.sdk.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.PostingWebView.class)
public class PayTest {
    /**
     * Counter shared by all tests in the JVM, so each startLoggedIn makes a new name such as
     * payer1, then payer2; the StandInServer lives for the whole JVM, so reused names would carry
     * old coins and orders.
     */
    private static int users;

    private ExampleGameActivity game;
    /**
     * Name of the account startLoggedIn created; the server lookups orderIds and coins key on it.
     */
    private String user;

    /** Keeps what a WebView posts, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last URL given to postUrl, null until the pay screen posts.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // Decoded with the platform default charset so the test can search the form body as
            // text.
            postedData = new String(data);
        }
    }

    /** The example game, initialised, with a new account holding coins logged in. */
    private void startLoggedIn(int coins) throws Exception {
        game = TestSupport.startGame();
        // Login waits for initSuccess so it runs against an initialised SDK.
        assertTrue(TestSupport.waitFor(() -> game.received.contains("initSuccess")));
        user = "payer" + (++users);
        TestSupport.logIn(user);
        // The balance is set after logIn because logIn is what creates the account on the server.
        TestSupport.server().setCoins(user, coins);
        // Drops initSuccess and anything else received so far, so later assertions compare the
        // list with the pay results alone.
        game.received.clear();
    }

    /** The game pays; the pay screen opens on the recharge page. */
    private PayHost pay(double amount) throws Exception {
        game.pay(amount, "60钻石");
        // The pay screen appears only after the order is created on the server, so it is polled
        // for rather than read at once.
        assertTrue(TestSupport.waitFor(() -> shownDialog(PayHost.class) != null));
        return shownDialog(PayHost.class);
    }

    private static JavaScriptInterface bridge(PayHost host) {
        // The bridge is whatever the first WebView in the pay dialog registered as its JavaScript
        // interface under the name "client".
        return (JavaScriptInterface) shadowOf(find(host, WebView.class)).getJavascriptInterface("client");
    }

    private void waitForResult() throws Exception {
        // Any entry in received counts as the result, so callers must clear the list first or this
        // returns at once.
        assertTrue(TestSupport.waitFor(() -> !game.received.isEmpty()));
    }

    @Test
    public void platformCoinsPayTheOrderAndTheGameIsTold() throws Exception {
        startLoggedIn(100);
        PayHost host = pay(6);

        // A fresh user has made one order, so index 0 is the one pay(6) created, and PayHost must
        // carry the same id.
        String order = TestSupport.server().orderIds(user).get(0);
        assertEquals(order, host.payParams.order_id);
        PostingWebView page = Shadow.extract(find(host, WebView.class));
        assertEquals(ApiResponse.getPayCenterUrl(), page.postedUrl);
        // The posted body is form-encoded; everything after "data=" (five characters) is the
        // encoded parameter, which decodeParam turns back into JSON holding only the order number.
        String data = page.postedData.substring(page.postedData.indexOf("data=") + 5);
        assertEquals("{\"order_num\":\"" + order + "\"}", StandInServer.decodeParam(data));

        bridge(host).ptbPay();
        assertTrue(TestSupport.waitFor(() -> shownDialog(PaySuccessDialog.class) != null));
        // screen joins the texts of the topmost showing dialog with " | ", so the success dialog's
        // title comes first.
        assertTrue(TestSupport.screen(game).startsWith("充值成功 | 返回游戏"));
        // The success dialog's third child is tapped as its return button; received is checked
        // only after this tap.
        shownDialog(PaySuccessDialog.class).getChildAt(2).performClick();

        // Worked numbers: pay(6) costs 60 platform coins, so the balance of 100 becomes 40.
        assertEquals(Arrays.asList("paySuccess: 支付成功，消费60平台币"), game.received);
        assertEquals(40, TestSupport.server().coins(user));
        assertFalse(host.isShown());
    }

    @Test
    public void tooFewCoinsShowTheServerMessageAndCancelling() throws Exception {
        startLoggedIn(10);
        PayHost host = pay(6);

        bridge(host).ptbPay();
        // With 10 coins against the 60 needed, the server refuses and its message reaches a toast
        // while the screen stays open and the game is told nothing.
        assertTrue(TestSupport.waitFor(() -> "平台币余额不足，需要60，当前10".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.isShown());
        assertEquals(Collections.emptyList(), game.received);

        bridge(host).cancelPay();
        waitForResult();
        assertEquals(Arrays.asList("payCancel"), game.received);
        assertFalse(host.isShown());

        // back from the recharge page cancels too
        game.received.clear();
        host = pay(6);
        // Back on the recharge page gives the same payCancel as cancelPay, and the balance stays
        // at 10.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForResult();
        assertEquals(Arrays.asList("payCancel"), game.received);
        assertEquals(10, TestSupport.server().coins(user));
    }

    @Test
    public void alipayAndIpaynowGoToTheProviderWhoseAnswerReachesTheGame() throws Exception {
        // A zero balance means the outside provider routes are the ones exercised.
        startLoggedIn(0);
        PayHost host = pay(6);
        String order = host.payParams.order_id;
        // The next alipay order request fails with code 0 and this message, so the first attempt
        // only toasts and the second goes through.
        TestSupport.server().failNext("/sdk/alipay/alipay.php", 0, "下单失败");
        bridge(host).startAlipayByOrderId(order);
        assertTrue(TestSupport.waitFor(() -> "下单失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.isShown());
        bridge(host).startAlipayByOrderId(order);
        waitForResult();
        List<String> handed = PayProvider.orders();
        // The amount reaches the provider with two decimals, 6 becoming "6.00", and the subject is
        // the one pay passed to game.pay.
        assertEquals("alipay:out_trade_no=" + order + "&total_amount=6.00&subject=60钻石", handed.get(handed.size() - 1));
        // Without a queued answer from answerNext, the provider stub's reply reaches the game as
        // payError.
        assertEquals(Arrays.asList("payError: 支付失败"), game.received);
        assertFalse(host.isShown());

        game.received.clear();
        host = pay(3);
        bridge(host).startIpaynowWechatPayByOrderId(host.payParams.order_id);
        waitForResult();
        handed = PayProvider.orders();
        // ipaynow is handed a 32-character lowercase hex string rather than the order id.
        assertTrue(handed.get(handed.size() - 1).matches("ipaynow:[0-9a-f]{32}"));
        assertEquals(Arrays.asList("payError: 支付失败"), game.received);
        // Each pay call made one order, so the user now has two, and the retried alipay request
        // added none.
        assertEquals(2, TestSupport.server().orderIds(user).size());

        // WeChat takes the page's parameters; a paid answer reaches the game as such
        game.received.clear();
        host = pay(3);
        // Queues a paid answer for the next provider call only.
        PayProvider.answerNext(PayProvider.PAID);
        bridge(host).startWechatPay("{\"prepayid\":\"wx1\"}");
        waitForResult();
        assertEquals("wechat:{\"prepayid\":\"wx1\"}", PayProvider.orders().get(PayProvider.orders().size() - 1));
        assertEquals(Arrays.asList("paySuccess: 支付成功"), game.received);
        assertFalse(host.isShown());
    }

    @Test
    public void theOrderQueryAndThePageReportWhatTheServerSays() throws Exception {
        startLoggedIn(0);
        // Called without an id on an order still unpaid, so the query reports payError.
        bridge(pay(6)).queryOrder();
        waitForResult();
        assertEquals(Arrays.asList("payError: 支付失败"), game.received);

        game.received.clear();
        PayHost host = pay(6);
        // Marking the order paid on the server makes the query with its id report success and
        // close the screen.
        TestSupport.server().markPaid(host.payParams.order_id);
        bridge(host).queryOrder(host.payParams.order_id);
        waitForResult();
        assertEquals(Arrays.asList("paySuccess: 支付成功"), game.received);
        assertFalse(host.isShown());

        // the page's own "paid" link
        game.received.clear();
        host = pay(6);
        bridge(host).paySuccess();
        waitForResult();
        assertEquals(Arrays.asList("paySuccess: 支付成功"), game.received);
        assertFalse(host.isShown());

        game.received.clear();
        // A failed order request opens no pay screen, and the server's message reaches the game as
        // payError.
        TestSupport.server().failNext("/sdk/pay.php", 0, "请先登录");
        game.pay(6, "60钻石");
        waitForResult();
        assertEquals(Arrays.asList("payError: 请先登录"), game.received);

        // the page's success dialog, asked for on the bridge's own thread as a WebView does
        Thread bridgeThread = new Thread(bridge(pay(6))::showSuccessDialog);
        bridgeThread.start();
        bridgeThread.join();
        assertTrue(TestSupport.waitFor(() -> shownDialog(PaySuccessDialog.class) != null));
    }

    @Test
    public void theMenuOpensThePaidAndUnpaidRecordsAndTheInfoPage() throws Exception {
        startLoggedIn(0);
        PayHost host = pay(6);
        String paid = host.payParams.order_id;
        // The first order is paid and its screen closed, while the second stays unpaid, so each
        // records tab should list exactly one.
        TestSupport.server().markPaid(paid);
        host.close();
        host = pay(3);
        String unpaid = host.payParams.order_id;

        chooseFromMenu(host, 0);
        assertEquals("充值记录", ((TextView) find(host, TextView.class)).getText().toString());
        ViewPager pager = find(host, ViewPager.class);
        // Tab 0 is expected to list the paid order and tab 1 the unpaid one.
        assertTrue(TestSupport.waitFor(() -> shownOrders(pager, 0).size() == 1));
        assertEquals(paid, shownOrders(pager, 0).get(0));
        pager.setCurrentItem(1);
        assertTrue(TestSupport.waitFor(() -> shownOrders(pager, 1).size() == 1));
        assertEquals(unpaid, shownOrders(pager, 1).get(0));
        assertTrue(TestSupport.screen(game).contains("支付情况： | 未支付 | 充值到： | Stand-in Game"));

        // Back closes the records page before the menu is opened again.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chooseFromMenu(host, 1);
        assertEquals("充值说明", ((TextView) find(host, TextView.class)).getText().toString());
        WebView info = find(host, WebView.class);
        assertEquals(ApiResponse.getPayDescUrl(), shadowOf(info).getLastLoadedUrl());
        assertEquals(Collections.emptyList(), game.received);
    }

    private static void chooseFromMenu(PayHost host, int position) throws Exception {
        host.menuButton.performClick();
        // The menu is the content view of the latest popup window, a ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The result is ignored; the wait only lets the two menu rows lay out before one is
        // clicked.
        TestSupport.waitFor(() -> menu.getChildCount() == 2);
        menu.performItemClick(menu.getChildAt(position), position, position);
        // A condition that is always true makes waitFor idle the main looper exactly once, running
        // what the item click posted.
        TestSupport.waitFor(() -> true);
    }

    /** The order numbers a records tab shows. */
    private static List<String> shownOrders(ViewPager pager, int tab) {
        // Each tab's page is a PayRecordList that the ViewPager's PageAdapter returns by position.
        PayRecordList list = (PayRecordList) ((PageAdapter) pager.getAdapter()).getItem(tab);
        ListView rows = find(list, ListView.class);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only PaymentInfoView rows are read, and any other row view is skipped.
            if (rows.getChildAt(i) instanceof PaymentInfoView) {
                ViewGroup card = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
                // The order number is taken from child 7 of each card, an index tied to
                // PaymentInfoView's layout.
                ids.add(((TextView) card.getChildAt(7)).getText().toString());
            }
        }
        return ids;
    }
}
