/*
 * Robolectric tests of the game's exit dialog and of the SDK's debug screen reached from the float
 * panel. The exit test checks where the guide button sends the player with and without the game
 * box installed, and which calls reach the game from each way out. The debug test starts a second
 * StandInServer, saves its URLs through DebugServerView and checks that the next SDK requests
 * reach it. It restores the shared server's URLs in finally so later tests in the JVM do not point
 * at the stopped one. Codes are typed into DebugModeDialog before the server view is used.
 */
package com.c3733.sdk.core.floatview;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.dialog.DebugModeDialog;
import com.c3733.sdk.core.dialog.ErrorReportDialog;
import com.c3733.sdk.core.dialog.ExitDialog;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.network.HttpCallback;
import com.c3733.sdk.core.network.SdkApi;
import com.c3733.sdk.core.network.ServerConfig;
import com.c3733.sdk.core.ui.DebugServerView;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.StandInServer;

import static com.c3733.sdk.TestSupport.back;
import static com.c3733.sdk.TestSupport.click;
import static com.c3733.sdk.TestSupport.find;
import static com.c3733.sdk.TestSupport.server;
import static com.c3733.sdk.TestSupport.shownDialog;
import static com.c3733.sdk.TestSupport.waitFor;
import static com.c3733.sdk.core.floatview.FloatTest.field;
import static com.c3733.sdk.core.floatview.FloatTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's exit call, and the SDK's debug tools: the server switch with its debug-code prompt,
 * and the error report.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDebugTest {

    @Test
    public void theExitDialogsButtonsReachTheGameOrTheGameBox() throws Exception {
        ExampleGameActivity game = TestSupport.startGame();
        assertTrue(waitFor(() -> game.received.contains("initSuccess")));
        game.received.clear();
        Application app = RuntimeEnvironment.getApplication();

        // the guide opens the game box's download, or the installed box on this game's page
        game.exit();
        click("游戏攻略");
        // With no box installed, the guide opens the download URL.
        assertEquals(ServerConfig.getDownloadUrl(), shadowOf(app).getNextStartedActivity().getDataString());
        PackageInfo box = new PackageInfo();
        box.packageName = "com.a3733.gamebox";
        box.applicationInfo = new ApplicationInfo();
        box.applicationInfo.packageName = box.packageName;
        // Once a box package with this versionCode is installed, the guide opens the box on game
        // id 1001 instead.
        box.versionCode = 1070;
        shadowOf(app.getPackageManager()).installPackage(box);
        click("游戏攻略");
        assertEquals("a3733://action?gameId=1001", shadowOf(app).getNextStartedActivity().getDataString());

        // X and back return to the game; 退出游戏 tells the game, then ends it
        ((View) field(ExitDialog.class, shownDialog(ExitDialog.class), "closeButton")).performClick();
        assertNull(shownDialog(ExitDialog.class));
        game.exit();
        back();
        game.exit();
        click("退出游戏");
        // X and back each give onBackGame, and 退出游戏 gives onExit before the activity finishes and
        // the process is recorded as killed.
        assertEquals(Arrays.asList("onBackGame", "onBackGame", "onExit"), game.received);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Opens the debug screen from the home panel's 切换服务器, as SDKActivity hosts it. */
    private static SDKActivity openDebugScreen(FloatPanelView panel) {
        // The panel button only starts an intent; SDKActivity hosts the class named by its
        // proxy_type extra, so the test builds that activity from the intent.
        FloatTest.find(panel, "切换服务器").performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), start.getStringExtra("proxy_type"));
        return Robolectric.buildActivity(SDKActivity.class, start).setup().get();
    }

    /** Enters code in the debug-mode prompt over the debug screen. */
    private static void enterDebugCode(String code) {
        // The code goes into the first EditText in the prompt.
        TestSupport.find(shownDialog(DebugModeDialog.class), EditText.class).setText(code);
        click("Confirm");
    }

    @Test
    public void theDebugScreenSwitchesTheServersAndItsCodeTurnsOnDebugLogging() throws Exception {
        StandInServer other = new StandInServer().start();
        try {
            server().addAccount("debug_staff", "pw123456", "");
            // The official flag makes 切换服务器 appear in the panel, which the next line waits for.
            server().setOfficial("debug_staff", true);
            FloatPanelView panel = open(FloatTest.login("debug_staff", 0));
            assertTrue(waitFor(() -> FloatTest.find(panel, "切换服务器").isShown()));

            // a wrong code leaves debug logging off; the staff member points the SDK elsewhere
            SDKActivity screen = openDebugScreen(panel);
            // A wrong code leaves debug logging off and still closes the prompt.
            enterDebugCode("1234");
            assertFalse(Logger.debugEnabled);
            assertNull(shownDialog(DebugModeDialog.class));
            DebugServerView servers = TestSupport.find(screen.getWindow().getDecorView(), DebugServerView.class);
            ((TextView) field(DebugServerView.class, servers, "apiCustomInput")).setText(other.apiUrl());
            ((TextView) field(DebugServerView.class, servers, "sdkCustomInput")).setText(other.sdkUrl());
            // Saving writes both URLs into sdk_config and finishes the screen.
            FloatTest.find(servers, "保存").performClick();
            assertTrue(screen.isFinishing());
            assertEquals(other.sdkUrl(), PreferenceHelper.readString(screen, "sdk_config", "saved_server"));
            assertEquals(other.apiUrl(), PreferenceHelper.readString(screen, "sdk_config", "app_server"));

            // the next requests go to the other server
            SdkApi.loadGameInfo();
            SdkApi.login("debug_staff", "pw123456", new HttpCallback() {
            });
            assertTrue(waitFor(() -> other.requestCount("/api/game/read") == 1 && other.requestCount("/sdk/login.php") == 1));

            // the right code turns debug logging on
            openDebugScreen(panel);
            // The test expects this code to turn debug logging on and show a toast.
            enterDebugCode("3263");
            assertTrue(Logger.debugEnabled);
            assertEquals("已开启调试模式", ShadowToast.getTextOfLatestToast());
        } finally {
            PreferenceHelper.write(RuntimeEnvironment.getApplication(), "sdk_config", "app_server", server().apiUrl());
            PreferenceHelper.write(RuntimeEnvironment.getApplication(), "sdk_config", "saved_server", server().sdkUrl());
            // ServerConfig is initialised again after the shared server's URLs are written back.
            ServerConfig.init(false);
            other.stop();
        }
    }

    @Test
    public void theErrorReportClosesOnItsButton() throws Exception {
        ExampleGameActivity game = TestSupport.startGame();
        // The report shows the given text and closes when 关闭 is tapped, after which its header no
        // longer shows.
        new ErrorReportDialog(game).setContent("java.lang.IllegalStateException").showErrorDialog();
        click("关闭");
        assertNull(find("程序异常，请将此界面截图发送给客服"));
    }
}
