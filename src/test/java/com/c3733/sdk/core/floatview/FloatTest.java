/*
 * Robolectric tests that drive the float ball and its panel as a player would, through static
 * helpers that LogoutTest and ToolBallTest also import. login starts the example game, logs in
 * through TestSupport, shows the float and reads the FloatWidgetController out of CoreApi by
 * reflection. Other helpers read private fields, collect visible text, find views by their exact
 * label, dispatch synthetic touches and advance the paused main looper. The tests share
 * TestSupport.server(), whose request counters, failNext hooks and data setters let them check
 * which requests a panel made. Taps come after an idle because the ball ignores taps within 500 ms
 * of the clock's start.
 */
package com.c3733.sdk.core.floatview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.SelectImageActivity;
import com.c3733.sdk.core.adapter.PageAdapter;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.floatview.view.FloatContentView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.floatview.view.GiftView;
import com.c3733.sdk.core.floatview.view.MessageView;
import com.c3733.sdk.core.floatview.view.RecordListView;
import com.c3733.sdk.core.floatview.view.ServiceTabView;
import com.c3733.sdk.core.floatview.view.SupportPanel;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.ui.LoadMoreListView;
import com.c3733.sdk.core.ui.TabItemView;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

    /** Starts the game, logs in an account made on the stand-in as LoginManager does, and shows the float. */
    static FloatWidgetController login(String name, int coins) throws Exception {
        // Login needs the SDK initialised, so the test first waits until the game has received
        // "initSuccess".
        final ExampleGameActivity game = TestSupport.startGame();
        assertTrue(TestSupport.waitFor(() -> game.received.contains("initSuccess")));
        // UserInfo is reset before logging in so that no user state from an earlier login in this
        // process carries into the test.
        UserInfo.reset();
        TestSupport.logIn(name);
        TestSupport.server().setCoins(name, coins);
        CoreApi.showFloat();
        // floatWidget is a static field of CoreApi, so the owner passed is null.
        return (FloatWidgetController) field(CoreApi.class, null, "floatWidget");
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones, so callers
     * must pass the declaring class (for example RecordListView for recordList). A renamed field
     * throws NoSuchFieldException and fails the test. setAccessible allows private fields to be
     * read.
     */
    static Object field(Class<?> cls, Object owner, String name) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Appends the text of every visible TextView in depth-first order, each followed by '|'. For
     * example, a name view "float_ball" followed by "平台币：25个" yields "float_ball|平台币：25个|", which
     * is the form the contains checks match.
     */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is INVISIBLE or GONE prunes its whole subtree, so the text of hidden pages
        // never takes part in a match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static FloatPanelView panel(FloatWidgetController controller) throws Exception {
        // The panel is the FloatIconView's private menuDialog. Tests fetch it once and keep using
        // it across close and reopen, so they depend on that field keeping the same instance.
        return (FloatPanelView) field(FloatIconView.class, controller.floatBall, "menuDialog");
    }

    /**
     * Depth-first search that returns the first TextView whose full text equals text, or null.
     * Unlike collect it does not skip invisible views, and because matching is exact a label such
     * as "隐藏\n悬浮球" must include its newline.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs the tasks that fall due in that span.
        // This is how the 500 ms tap guard, snap animations and the 2 s half-hide pass without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y) {
        // Both the down time and the event time are 0. The event goes straight to the view's
        // dispatchTouchEvent, with no window hit-testing, and is recycled once it has been
        // handled.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the view from the left to near the right edge at height y, and lets it snap. */
    static void dragRight(View view, float y) {
        // The drag ends at width - 100, nearer the right edge than the left, so the snap goes
        // right. The idle(500) at the end lets the snap settle before callers read the position.
        int width = CoreUtils.getDeviceScreenWidth();
        touch(view, MotionEvent.ACTION_DOWN, 50, y);
        touch(view, MotionEvent.ACTION_MOVE, 150, y);
        touch(view, MotionEvent.ACTION_MOVE, width - 100, y);
        touch(view, MotionEvent.ACTION_UP, width - 100, y);
        idle(500);
    }

    @Test
    public void theBallOpensThePanelSnapsToTheEdgeAndHidesInTheZone() throws Exception {
        FloatWidgetController controller = login("float_ball", 25);
        FloatIconView ball = controller.floatBall;
        // Touches and clicks go to the ball's child with id 0x10001, not to the ball itself.
        View icon = ball.findViewById(0x10001);
        assertEquals(View.VISIBLE, ball.getVisibility());

        // a tap opens the panel on the home tab and hides the ball; the ball ignores taps within
        // 500 ms of the clock's start
        idle(1000);
        // A down and an up at the same point with no move in between count as a tap.
        touch(icon, MotionEvent.ACTION_DOWN, 50, 300);
        touch(icon, MotionEvent.ACTION_UP, 50, 300);
        assertEquals(View.GONE, ball.getVisibility());
        FloatPanelView panel = panel(controller);
        // The header is filled by an asynchronous user request, so the test polls; 25 coins appear
        // as "平台币：25个" right after the user name.
        assertTrue(TestSupport.waitFor(() -> text(panel).contains("float_ball|平台币：25个")));
        assertTrue(text(panel).contains("QQ群：800000000"));

        // closing it brings the ball back
        find(panel, "收起").performClick();
        idle(500);
        assertFalse(panel.isShown());
        assertEquals(View.VISIBLE, ball.getVisibility());

        // a drag ends at the nearer edge, and the ball half-hides there 2 s later
        int width = CoreUtils.getDeviceScreenWidth();
        dragRight(icon, 400);
        // The snap puts the ball's left edge at width - size, so the ball sits whole against the
        // right edge; for a 480 px screen and a 60 px ball, x is 420.
        assertEquals(width - ball.getSize(), controller.ballParams.x);
        idle(2500);
        // After 2.5 s the icon's parent has slid right by half the ball's size (30 px for a 60 px
        // ball), leaving half of it off screen; the 0.1 delta allows for float rounding.
        assertEquals(ball.getSize() / 2, ((View) icon.getParent()).getTranslationX(), 0.1);

        // dropped in the hide zone at the bottom, it asks first, then hides
        int height = CoreUtils.getDeviceScreenHeight();
        // The drag starts at width - 50 because the ball now sits at the right edge, and it ends
        // 40 px above the bottom in the middle of the screen.
        touch(icon, MotionEvent.ACTION_DOWN, width - 50, 400);
        touch(icon, MotionEvent.ACTION_MOVE, width - 150, 500);
        touch(icon, MotionEvent.ACTION_MOVE, width / 2, height - 40);
        // The mask is checked before ACTION_UP because it shows while the ball is over the hide
        // zone, during the drag.
        assertEquals(View.VISIBLE, controller.maskView.getVisibility());
        touch(icon, MotionEvent.ACTION_UP, width / 2, height - 40);
        // The confirmation is the most recent dialog; its "隐藏" button hides the ball, and the mask
        // goes once the drag is over.
        View hint = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(hint).contains("翻一翻隐藏/显示小图标"));
        find(hint, "隐藏").performClick();
        idle(500);
        assertEquals(View.GONE, ball.getVisibility());
        assertEquals(View.GONE, controller.maskView.getVisibility());
    }

    /** The panel's top page. */
    static View top(FloatPanelView panel) throws Exception {
        // The page on top of the panel's ViewStack is the one on screen, so tests check its type
        // to see which page a tab opened.
        return ((ViewStack) field(FloatPanelView.class, panel, "panelManager")).top();
    }

    /** The rows an adapter gives, as text. */
    static String rows(ListView list) {
        // Each row is made by calling getView(i, null, list), which builds a fresh view rather
        // than reading laid-out children, so the rows count even before layout. The output has one
        // line per row and is empty while no adapter is set. Tests also click buttons in such
        // fresh rows, so they rely on those rows' listeners acting on the adapter's data.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    static FloatPanelView open(FloatWidgetController controller) throws Exception {
        // The idle gets past the ball's 500 ms tap guard. performClick skips touch handling, and
        // the wait ends once the home page, a FloatContentView, is on top.
        idle(1000);
        controller.floatBall.findViewById(0x10001).performClick();
        FloatPanelView panel = panel(controller);
        assertTrue(TestSupport.waitFor(() -> top(panel) instanceof FloatContentView));
        return panel;
    }

    @Test
    public void thePanelTabsShowTheServersData() throws Exception {
        FloatWidgetController controller = login("float_tabs", 0);
        FloatPanelView panel = open(controller);

        // 开服: opened servers, then the coming ones
        panel.findViewById(4102).performClick();
        // Clicking view 4102 puts a ServiceTabView on top of the panel.
        ServiceTabView servers = (ServiceTabView) top(panel);
        PageAdapter pages = (PageAdapter) field(ServiceTabView.class, servers, "pagerAdapter");
        ListView opened = (ListView) field(RecordListView.class, pages.getItem(0), "recordList");
        assertTrue(TestSupport.waitFor(() -> opened.getAdapter() != null));
        // Counts the occurrences of a label: "a已开服b已开服c" splits into 3 parts, so length - 1 is 2.
        // A match at the very end would be lost to split's dropping of trailing empties, but each
        // row ends with '|' and '\n'.
        assertEquals(2, rows(opened).split("已开服").length - 1);
        find(servers, "即将开服").performClick();
        ListView coming = (ListView) field(RecordListView.class, pages.getItem(1), "recordList");
        assertTrue(TestSupport.waitFor(() -> coming.getAdapter() != null));
        assertEquals(2, rows(coming).split("即将开服").length - 1);
        // back on 已开服, its list loads again
        int loads = TestSupport.server().requestCount("/api/server/index");
        find(servers, "已开服").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().requestCount("/api/server/index") == loads + 1));

        // 礼包: the QQ group card comes first; a claimed gift shows its code, which copies
        panel.findViewById(4098).performClick();
        ListView gifts = (ListView) field(GiftView.class, top(panel), "giftList");
        assertTrue(TestSupport.waitFor(() -> gifts.getAdapter() != null));
        // Row 0 is the QQ group card, so the first gift is at position 1.
        assertTrue(rows(gifts).split("\n")[0].contains("加群|玩家交流群|QQ群号：123456789|加群领取专属福利"));
        View card = gifts.getAdapter().getView(1, null, gifts);
        find(card, "领取").performClick();
        // Claiming the gift changes the adapter's data, so the row is fetched again to get a view
        // that shows the 复制 button.
        assertTrue(TestSupport.waitFor(() -> rows(gifts).contains("复制|新手礼包|礼包码：")));
        card = gifts.getAdapter().getView(1, null, gifts);
        find(card, "复制").performClick();
        // The code is the text between "礼包码：" and the next '|'; for "礼包码：ABC|" it is "ABC", and it
        // must equal what was put on the clipboard.
        String code = rows(gifts).split("礼包码：")[1].split("\\|")[0];
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(TestSupport.waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("礼包码已复制")));

        // 消息: badged until opened; a message opens its page, and shares
        TabItemView messagesTab = (TabItemView) panel.findViewById(4100);
        // The badge is a private child of TabItemView. Opening the tab makes it INVISIBLE, not
        // GONE.
        View badge = (View) field(TabItemView.class, messagesTab, "badge");
        assertEquals(View.VISIBLE, badge.getVisibility());
        messagesTab.performClick();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        MessageView messages = (MessageView) top(panel);
        ListView list = (ListView) field(MessageView.class, messages, "messageList");
        assertTrue(TestSupport.waitFor(() -> rows(list).contains("开服活动说明")));
        // performItemClick at position 0 with id 0 fires the list's item listener, which loads the
        // message's page into the detail SupportPanel.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SupportPanel detail = (SupportPanel) field(MessageView.class, messages, "detailView");
        WebView page = (WebView) field(SupportPanel.class, detail, "webView");
        assertEquals(TestSupport.server().apiUrl() + "/h5/news/101", shadowOf(page).getLastLoadedUrl());
        ((View) field(MessageView.class, messages, "shareButton")).performClick();
        // peek waits without taking the intent; getNextStartedActivity then takes the share intent
        // so that the later check receives the file chooser's start instead.
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(TestSupport.server().apiUrl() + "/h5/news/101",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // 客服: the support page with the channel, then feedback; the page's BOX.close() closes the panel
        panel.findViewById(4101).performClick();
        SupportPanel support = (SupportPanel) top(panel);
        WebView web = (WebView) field(SupportPanel.class, support, "webView");
        // startsWith is used because more query parameters may follow the agent_id value.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TestSupport.server().sdkUrl() + "/float.php/float/Kefu/new_index.html?agent_id=z"));
        find(support, "问题反馈").performClick();
        assertEquals(TestSupport.server().apiUrl() + "/h5/html/feedback?gameId=1001&classid=1", shadowOf(web).getLastLoadedUrl());
        // the page's image chooser runs in SDKActivity, which hands the pick back to the page
        Uri[][] picked = new Uri[1][];
        // The WebChromeClient's onShowFileChooser is called directly with null chooser parameters.
        // The callback stores the picked Uri array into a one-element array because a lambda
        // cannot assign a local variable.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The file chooser runs through SDKActivity, and the intent names SelectImageActivity
        // under "proxy_type".
        assertEquals(SelectImageActivity.class.getName(), start.getStringExtra("proxy_type"));
        SDKActivity host = Robolectric.buildActivity(SDKActivity.class, start).setup().get();
        // The host starts the system picker for a result; feeding it RESULT_OK with a content URI
        // passes the URI to the page's callback and finishes the host.
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/7")));
        assertEquals("content://images/7", picked[0][0].toString());
        assertTrue(host.isFinishing());

        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("BOX")).close();
        idle(500);
        assertFalse(panel.isShown());
        assertEquals(View.VISIBLE, controller.floatBall.getVisibility());

        // reopened on 客服, the side strip's 隐藏悬浮球 asks first, then closes the panel and hides
        // the ball
        idle(1000);
        controller.floatBall.findViewById(0x10001).performClick();
        // Reopening shows the support page again, but as a new SupportPanel, not the instance held
        // before.
        assertTrue(top(panel) instanceof SupportPanel && top(panel) != support);
        idle(1000);
        find(panel, "隐藏\n悬浮球").performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐藏").performClick();
        idle(500);
        assertFalse(panel.isShown());
        assertEquals(View.GONE, controller.floatBall.getVisibility());
    }

    @Test
    public void thePanelLoadsTheUserOnceAndClosesWhenItCannot() throws Exception {
        FloatWidgetController controller = login("float_user", 5);
        FloatPanelView panel = panel(controller);
        View icon = controller.floatBall.findViewById(0x10001);
        AccountInfo account = CoreApi.getUserInfo();

        // no user, then the server refusing: the message shows and the panel closes again
        CoreApi.loginSuccess(null);
        idle(1000);
        icon.performClick();
        idle(500);
        assertFalse(panel.isShown());
        assertEquals(View.VISIBLE, controller.floatBall.getVisibility());
        CoreApi.loginSuccess(account);
        // The next /api/user/info request fails with code 0 and the given message; the panel shows
        // the message as a toast and then closes.
        TestSupport.server().failNext("/api/user/info", 0, "账号已冻结");
        idle(1000);
        icon.performClick();
        assertTrue(TestSupport.waitFor(() -> "账号已冻结".equals(ShadowToast.getTextOfLatestToast())));
        idle(500);
        assertFalse(panel.isShown());

        // once loaded, a later opening only asks for the coins
        open(controller);
        assertTrue(TestSupport.waitFor(() -> text(panel).contains("平台币：5个")));
        find(panel, "收起").performClick();
        idle(500);
        TestSupport.server().setCoins("float_user", 9);
        // Counted before the reopening, so the check below proves that the reopening fetched only
        // the coins (9 instead of 5) and made no new user info request.
        int infoCalls = TestSupport.server().requestCount("/api/user/info");
        icon.performClick();
        assertTrue(TestSupport.waitFor(() -> text(panel).contains("平台币：9个")));
        assertEquals(infoCalls, TestSupport.server().requestCount("/api/user/info"));
    }

    @Test
    public void listsShowWhenEmptyAndLoadMoreMessages() throws Exception {
        FloatWidgetController controller = login("float_lists", 0);
        FloatPanelView panel = open(controller);

        // gifts that do not load leave the empty page
        TestSupport.server().failNext("/api/card/index", 0, "礼包维护中");
        panel.findViewById(4098).performClick();
        ListView gifts = (ListView) field(GiftView.class, top(panel), "giftList");
        assertTrue(TestSupport.waitFor(() -> gifts.getAdapter() != null));
        assertEquals("暂无礼包内容|\n", rows(gifts));

        // 20 messages a page; scrolling to the end loads the next, and the last one says so
        TestSupport.server().addNews(20);
        panel.findViewById(4100).performClick();
        MessageView messages = (MessageView) top(panel);
        LoadMoreListView list = (LoadMoreListView) field(MessageView.class, messages, "messageList");
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null));
        // The adapter's count is one more than the 20 messages, so the extra row is subtracted.
        assertEquals(20, list.getAdapter().getCount() - 1);
        int total = TestSupport.server().requestCount("/api/news/message");
        // The first visible item is 10 and 11 items are visible out of 21, so 10 + 11 = 21 and the
        // last row is in view; SCROLL_STATE_IDLE then triggers the next page.
        list.onScroll(list, 10, 11, 21);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() > 21));
        // The load asks for page 2 and makes exactly one more message request, and the footer then
        // shows the end-of-list text.
        assertEquals("page=2", "page=" + TestSupport.server().lastParams("/api/news/message").get("page"));
        assertEquals(total + 1, TestSupport.server().requestCount("/api/news/message"));
        TextView footer = (TextView) field(LoadMoreListView.class, list, "footerView");
        assertEquals("已经到底了哦~~", footer.getText().toString());
    }

    @Test
    public void theMessagesTabIsBadgedOnlyForNewerMessages() throws Exception {
        FloatWidgetController controller = login("float_badge", 0);
        Context context = RuntimeEnvironment.getApplication();
        // The stored value is the current time divided by 1000, in seconds; no message is newer
        // than that, so the badge stays INVISIBLE.
        PreferenceHelper.write(context, "sdk_config", "message_new_millis", System.currentTimeMillis() / 1000);
        FloatPanelView panel = open(controller);
        // The badge is decided after the message request, so the test waits for that request and
        // idles for the result.
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().requestCount("/api/news/message") > 0));
        idle(500);
        View badge = (View) field(TabItemView.class, panel.findViewById(4100), "badge");
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // A stored value of 1 is older than any message, so the badge should show.
        PreferenceHelper.write(context, "sdk_config", "message_new_millis", 1L);
        CoreApi.showFloat();
        // showFloat runs again, so the controller is read afresh from CoreApi.
        FloatWidgetController again = (FloatWidgetController) field(CoreApi.class, null, "floatWidget");
        View newBadge = (View) field(TabItemView.class, open(again).findViewById(4100), "badge");
        assertTrue(TestSupport.waitFor(() -> newBadge.getVisibility() == View.VISIBLE));
    }
}
