/*
 * Tests SdkApi's request path against TestSupport's server: renewing a session refused with -24 by
 * running init and logging in again, the retry limit, the prompt for an expired login (-2),
 * failover across ServerConfig's server list, and RequestManager's cache. Recorder keeps what a
 * callback receives as text, and each test waits for its first entry. startGame runs before each
 * test so the SDK is initialised. Several tests set static state in SdkApi and ServerConfig
 * directly before sending a request.
 */
package com.c3733.sdk.core.network;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.network.http.CacheEntry;
import com.c3733.sdk.core.network.queue.NetRequest;
import com.c3733.sdk.core.network.queue.Request;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private StandInServer server;

    /** What a request's callback received, as "code msg" or "error code msg". */
    static final class Recorder extends HttpCallback {
        /**
         * Synchronized because callbacks can arrive off the test thread that polls this list.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onResponse(ApiResponse response) {
            // A success with code 1 and an empty message is recorded as "1 ".
            got.add(response.getCode() + " " + response.getMsg());
        }

        @Override
        public void onError(int code, String msg) {
            got.add("error " + code + " " + msg);
        }

        /**
         * Returns only the first entry; anything later is ignored.
         */
        String await() throws Exception {
            assertTrue(TestSupport.waitFor(() -> !got.isEmpty()));
            return got.get(0);
        }
    }

    @Before
    public void startGame() throws Exception {
        server = TestSupport.server();
        final ExampleGameActivity game = TestSupport.startGame();
        assertTrue(TestSupport.waitFor(() -> game.received.contains("initSuccess")));
    }

    private static String deadServer() throws Exception {
        // Port 0 makes the OS pick a free port, and closing the socket leaves nothing listening
        // there, so requests to the returned URL are refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    @Test
    public void aRefusedSessionIsRenewedTheAccountLogsInAgainAndTheRequestSucceeds() throws Exception {
        AccountInfo account = TestSupport.logIn("net_relogin");
        int inits = server.requestCount("/sdk/init.php");
        // The counter is reset so the renewal starts counting from zero.
        SdkApi.requestCount = 0;
        // The server refuses the next call with -24 once, forcing one renewal.
        server.failNext("/sdk/payRecord.php", -24, "会话已失效");

        Recorder records = new Recorder();
        SdkApi.loadPayRecord("2", 1, records);

        assertEquals("1 ", records.await());
        // Exactly one extra init runs for the single refusal.
        assertEquals(inits + 1, server.requestCount("/sdk/init.php"));
        // the account logged in again; the request was sent again with the new token as "z"
        String token = server.token("net_relogin");
        assertNotEquals(account.token, token);
        assertEquals(token, CoreApi.getUserInfo().token);
        // The retried request carries the new token in parameter "z".
        assertEquals(token, server.lastParams("/sdk/payRecord.php").get("z"));
    }

    @Test
    public void aRequestRefusedFourTimesIsRetriedThreeTimesThenTheRefusalReachesTheCaller() throws Exception {
        // Clears any logged-in user before the login below.
        CoreApi.loginSuccess(null);
        server.addAccount("net_refused", "pw123456", "");
        int inits = server.requestCount("/sdk/init.php");
        int logins = server.requestCount("/sdk/login.php");
        SdkApi.requestCount = 0;
        // Four refusals outlast the retries: 1 send plus 3 retries makes 4 login calls, each retry
        // preceded by an init (3 inits), after which the counter is back at 0.
        for (int i = 0; i < 4; i++) {
            server.failNext("/sdk/login.php", -24, "会话已失效");
        }

        Recorder login = new Recorder();
        SdkApi.login("net_refused", "pw123456", login);

        assertEquals("-24 会话已失效", login.await());
        assertEquals(inits + 3, server.requestCount("/sdk/init.php"));
        assertEquals(logins + 4, server.requestCount("/sdk/login.php"));
        assertEquals(0, SdkApi.requestCount);
    }

    @Test
    public void anExpiredLoginBringsThePromptWhoseCancelFailsTheRequestAndWhoseConfirmLogsOut() throws Exception {
        TestSupport.logIn("net_expired");
        // The prompt appears before the callback gets anything; cancelling delivers -2 with the
        // prompt's own message instead of the server's.
        server.failNext("/api/server/index", -2, "登录已过期，请重新登录");
        Recorder servers = new Recorder();
        SdkApi.loadServerList(1, "1", servers);

        assertTrue(TestSupport.waitFor(() -> dialogShows("登录失效，是否重新登录？")));
        assertTrue(servers.got.isEmpty());
        click("取消");
        assertEquals("error -2 登录失效", servers.await());

        // The receiver and the auto_login flag set to true let the test see the confirm path
        // broadcast and clear the flag.
        final List<String> broadcasts = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("action.logout");
        filter.addAction("action.3733sdk.close_login");
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        Context context = GameSDK.defaultSDK().getContext();
        PreferenceHelper.write(context, "sdk_config", "auto_login", true);
        server.failNext("/api/server/index", -2, "登录已过期，请重新登录");
        SdkApi.loadServerList(1, "1", new Recorder());
        assertTrue(TestSupport.waitFor(() -> dialogShows("登录失效，是否重新登录？")));
        click("确定");
        // Advances the main looper so the delayed logout runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(TestSupport.waitFor(() -> broadcasts.contains("action.logout")));
        // The close-login broadcast arrives before the logout one.
        assertEquals("action.3733sdk.close_login", broadcasts.get(0));
        assertNull(CoreApi.getUserInfo());
        // true is the default, so reading false shows the flag was written false.
        assertFalse(PreferenceHelper.readBoolean(context, "sdk_config", "auto_login", true));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesWayToTheNextKnownOneWhichIsRemembered() throws Exception {
        String live = server.sdkUrl();
        String dead = deadServer();
        server.addAccount("net_rotate", "pw123456", "");
        // The saved and current server both point at the dead URL, with the live one next in the
        // list.
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server", dead);
        ServerConfig.serverList.clear();
        ServerConfig.serverList.add(dead);
        ServerConfig.serverList.add(live);
        ServerConfig.currentServer = dead;

        Recorder login = new Recorder();
        SdkApi.login("net_rotate", "pw123456", login);

        assertEquals("1 登录成功", login.await());
        assertEquals(live, ServerConfig.getCurrentServer());
        // init(false) reloads from the saved preference and still yields the live server, showing
        // that the switch was saved.
        ServerConfig.init(false);
        assertEquals(live, ServerConfig.getCurrentServer());
    }

    @Test
    public void whenNoServerAnswersTheErrorReachesTheCallerAndTheServerStays() throws Exception {
        String dead = deadServer();
        ServerConfig.serverList.clear();
        ServerConfig.serverList.add(dead);
        ServerConfig.serverList.add(deadServer());
        // The count matches the two entries in the list.
        ServerConfig.serverCount = 2;
        ServerConfig.currentServer = dead;
        BackgroundExecutor.instance.setFallback(false);
        try {
            // the other server, then the server list (absent here), then the current server once more
            Recorder login = new Recorder();
            SdkApi.login("net_nobody", "pw123456", login);

            assertEquals("error -1 请求失败", login.await());
            // After every attempt fails, the current server and the count are left as they were.
            assertEquals(dead, ServerConfig.getCurrentServer());
            assertEquals(2, ServerConfig.getServerCount());
        } finally {
            // Restores the server configuration for later tests even if an assertion fails.
            ServerConfig.init(false);
        }
    }

    @Test
    public void aQueuedRequestIsAnsweredFromTheNetworkThenFromItsCacheWhileFresh() throws Exception {
        RequestManager manager = new RequestManager();
        String url = server.apiUrl() + "/api/game/read";
        int reads = server.requestCount("/api/game/read");

        // the same request twice at once: the second waits for the first and takes its cached answer
        Recorder first = new Recorder();
        Recorder cached = new Recorder();
        manager.submit(new Request(url, Collections.singletonMap("packageName", "net.cache"), 5, first));
        manager.submit(new Request(url, Collections.singletonMap("packageName", "net.cache"), 5, cached));
        assertEquals("1 ", first.await());
        assertEquals("1 ", cached.await());
        assertEquals(reads + 1, server.requestCount("/api/game/read"));
        CacheEntry entry = NetRequest.cache.get(url + "?packageName=net.cache");
        assertTrue(entry.serverDate > 0);

        // a stale entry, or a request that is not cached, goes to the network
        entry.ttl = System.currentTimeMillis() - 1;
        Recorder stale = new Recorder();
        manager.submit(new Request(url, Collections.singletonMap("packageName", "net.cache"), 5, stale));
        Recorder uncached = new Recorder();
        manager.submit(new Request(url, null, 0, uncached));
        assertEquals("1 ", stale.await());
        assertEquals("1 ", uncached.await());
        // The three reads are the first request, the stale one and the uncached one.
        assertEquals(reads + 3, server.requestCount("/api/game/read"));

        Recorder refused = new Recorder();
        manager.submit(new Request(deadServer(), null, 5, refused));
        assertEquals("error -1 请求失败", refused.await());
    }

    /**
     * Only the latest dialog is checked, and it must still be showing.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    private static void click(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first; matches the exact text through contentEquals and returns the first match, or
     * null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
