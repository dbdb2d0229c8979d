/*
 * Robolectric tests of SDK start-up as the example game sees it, driven through TestSupport's
 * launched game and its scripted server. They check that init waits for the splash, which values
 * init stores, that failures reach initFailure with the server's text, and that init works without
 * phone-state access. Each test reads game.received, whose first entry records the init outcome.
 */
package com.c3733.sdk;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.core.AppConfig;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.ActivityInfoManager;
import com.c3733.sdk.core.model.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initLoadsTheConfigAndTellsTheGame() throws Exception {
        // Set before launch so the init answer asks for the notice. It is turned off again once
        // the outcome has arrived.
        TestSupport.server().setShowNotice(true);
        // Counting before launch lets the later check prove this launch sent no init request while
        // the splash was up.
        int inits = TestSupport.server().requestCount("/sdk/init.php");
        final ExampleGameActivity game = TestSupport.launchGame();
        // the splash shows its logo, no text, and the init request waits for it to close
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // A real sleep gives background threads time, so an unchanged request count means init
        // truly waits for the splash.
        Thread.sleep(500);
        assertNotNull(TestSupport.shownDialog(ImageView.class));
        assertEquals("", TestSupport.screen(game));
        assertEquals(inits, TestSupport.server().requestCount("/sdk/init.php"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(TestSupport.shownDialog(ImageView.class));

        // The outcome arrives asynchronously, so waitFor polls until the game has recorded
        // something.
        assertTrue(TestSupport.waitFor(() -> !game.received.isEmpty()));
        TestSupport.server().setShowNotice(false);
        assertEquals("initSuccess", game.received.get(0));
        // These values come from the init answer: the server's public key, its game id and a
        // session token.
        assertEquals(TestSupport.server().publicKey(), AppConfig.getRsaKey());
        assertEquals("1001", AppConfig.getInstance().gameId);
        assertNotNull(CoreApi.getSDKParam().token);
        // the server asked for the notice; the game info loads after init
        assertNotNull(TestSupport.find("公告"));
        // The game-info request is sent after initSuccess, so its count is polled instead of read
        // once.
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().requestCount("/api/game/read") > 0));
    }

    @Test
    public void anInitErrorReachesTheGame() throws Exception {
        // The next init request is answered with code 0 and this message, which the game records
        // after the "initFailure: " prefix.
        TestSupport.server().failNext("/sdk/init.php", 0, "应用不存在");
        final ExampleGameActivity game = TestSupport.startGame();

        assertTrue(TestSupport.waitFor(() -> !game.received.isEmpty()));
        assertEquals("initFailure: 应用不存在", game.received.get(0));
        // Failure must not be followed by a success for the same start.
        assertFalse(game.received.contains("initSuccess"));
    }

    @Test
    public void initSucceedsWithoutPhoneStateAccess() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Denies READ_PHONE_STATE through the TelephonyManager shadow, so reading device info
        // meets a refused permission.
        shadowOf(phone).setReadPhoneStatePermission(false);
        // a new process: the device info is read again
        java.lang.reflect.Field config = SdkConfig.class.getDeclaredField("instance");
        // Clearing the private static instance by reflection makes startGame build SdkConfig again
        // under the denied permission.
        config.setAccessible(true);
        config.set(null, null);
        final ExampleGameActivity game = TestSupport.startGame();
        assertTrue(TestSupport.waitFor(() -> !game.received.isEmpty()));
        assertEquals("initSuccess", game.received.get(0));
    }

    @Test
    public void aServerThatDoesNotAnswerFailsTheInit() throws Exception {
        // With the server down no answer ever comes. The finally block brings it back up so later
        // tests in the same process can reach it.
        TestSupport.server().setDown(true);
        try {
            final ExampleGameActivity game = TestSupport.startGame();
            assertTrue(TestSupport.waitFor(() -> !game.received.isEmpty()));
            // A request that gets no answer reaches the game with this fixed text instead of a
            // server message.
            assertEquals("initFailure: 请求失败", game.received.get(0));
        } finally {
            TestSupport.server().setDown(false);
        }
    }
}
