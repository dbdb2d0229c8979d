/*
 * Tests for the tool ball shown beside the float ball and for the accelerometer flip that toggles
 * a hidden ball. toolOn turns the tool on through the test server's init config before logging in,
 * and @After turns it off again so later tests on the same server start with it disabled. The
 * tests check that the tool ball hides while the speed menu or rebate dialog shows, that the
 * chosen speed level carries over to the next login through SpeedController and speed.rate, and
 * that a flip toggles the ball only after the player hid it and at most once every two seconds.
 */
package com.c3733.sdk.core.floatview;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.floatview.binding.FloatMenuView;
import com.c3733.sdk.core.floatview.binding.FloatPanelView;
import com.c3733.sdk.core.floatview.binding.RebateDialogView;
import com.c3733.sdk.core.floatview.view.FloatBallView;
import com.c3733.sdk.core.floatview.view.SupportPanel;
import com.c3733.sdk.core.timing.SpeedController;
import com.c3733.sdk.core.ui.MultiplierSlider;
import com.c3733.sdk.core.util.EventDispatcher;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.lion.tools.app.speed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static com.c3733.sdk.core.floatview.FloatTest.idle;
import static com.c3733.sdk.core.floatview.FloatTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The speed tool's ball beside the float ball (J16), and the float ball's flip toggle. */
@RunWith(RobolectricTestRunner.class)
public class ToolBallTest {

    /** The example game with the init config turning the tool on, logged in, the float shown. */
    private static FloatWidgetController toolOn(String name) throws Exception {
        // The flag arrives with the init config, so it has to be set before login; the idle
        // afterwards gets past the ball's 500 ms tap guard.
        TestSupport.server().setToolEnabled(true);
        FloatWidgetController controller = FloatTest.login(name, 0);
        idle(1000);
        return controller;
    }

    @After
    public void toolOff() throws Exception {
        TestSupport.server().setToolEnabled(false);
    }

    @Test
    public void theToolBallShowsBesideTheBallItsTapOpensTheSpeedMenuAndItSnapsToTheEdge() throws Exception {
        FloatWidgetController controller = toolOn("tool_ball");
        FloatBallView tool = controller.toolView;
        assertTrue(tool.isAttachedToWindow());
        assertEquals(View.VISIBLE, tool.getVisibility());
        assertEquals(View.VISIBLE, controller.floatBall.getVisibility());

        // A tap opens the FloatMenuView dialog, and back() closes it again before the drag.
        touch(tool, MotionEvent.ACTION_DOWN, 40, 300);
        touch(tool, MotionEvent.ACTION_UP, 40, 300);
        idle(500);
        assertNotNull(TestSupport.shownDialog(FloatMenuView.class));
        TestSupport.back();

        // dragged right, it ends whole on the screen, at the right edge
        FloatTest.dragRight(tool, 300);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) tool.getLayoutParams();
        // The tool ball snaps by the same rule as the float ball: its x becomes width - size, so
        // it sits whole against the right edge.
        assertEquals(CoreUtils.getDeviceScreenWidth() - tool.getSize(), params.x);
    }

    @Test
    public void theToolStateBroadcastHidesTheToolBallWhileTheMenuShows() throws Exception {
        FloatWidgetController controller = toolOn("tool_state");
        // While the speed menu shows, the tool ball is GONE; clicking the dialog's root dismisses
        // it and the tool ball returns.
        controller.toolView.performClick();
        idle(100);
        assertEquals(View.GONE, controller.toolView.getVisibility());

        TestSupport.shownDialog(FloatMenuView.class).performClick();
        idle(100);
        assertNull(TestSupport.shownDialog(FloatMenuView.class));
        assertEquals(View.VISIBLE, controller.toolView.getVisibility());
    }

    @Test
    public void theNextLoginsMenuOpensOnTheSpeedTheGameRunsAt() throws Exception {
        FloatWidgetController controller = toolOn("tool_level");
        // the level a new process starts at
        SpeedController.getInstance().setLevel(1);
        controller.toolView.performClick();
        TestSupport.click("+");
        TestSupport.click("+");
        // Starting from level 1, two "+" taps give rate 3 (1 to 2 to 3).
        assertEquals(3, speed.rate);
        TestSupport.back();

        // After logging out and in again, the new controller's menu shows "X3", so the level
        // outlived the logout; one more "+" makes it 4.
        GameSDK.defaultSDK().logout();
        TestSupport.logIn("tool_level");
        CoreApi.showFloat();
        idle(1000);
        ((FloatWidgetController) FloatTest.field(CoreApi.class, null, "floatWidget")).toolView.performClick();
        idle(100);
        assertEquals("X3", TestSupport.shownDialog(MultiplierSlider.class).getText().toString());
        TestSupport.click("+");
        assertEquals(4, speed.rate);
    }

    private static void faceUp(SensorManager sensors, Sensor accelerometer, boolean up) {
        // A z value of +9.8 means the screen faces up and -9.8 means it faces down; the event goes
        // to every registered listener, including EventDispatcher.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, up ? 9.8f : -9.8f}).build());
    }

    @Test
    public void aFlipTogglesTheHiddenBallAtMostOnceInTwoSeconds() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        FloatWidgetController controller = FloatTest.login("tool_flip", 0);
        // The flip handling listens through EventDispatcher, so it must be registered with the
        // SensorManager once the float shows.
        assertTrue(shadowOf(sensors).hasListener(EventDispatcher.getInstance()));

        // before the player hid it, a flip leaves the ball alone
        idle(2000);
        faceUp(sensors, accelerometer, true);
        faceUp(sensors, accelerometer, false);
        assertEquals(View.VISIBLE, controller.floatBall.getVisibility());

        // hidden from the panel's 隐藏悬浮球, a flip shows it, the next within two seconds does nothing
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
        idle(100);
        assertEquals(View.GONE, controller.floatBall.getVisibility());
        faceUp(sensors, accelerometer, true);
        assertEquals(View.VISIBLE, controller.floatBall.getVisibility());
        // Timeline: toggled at t, the flip at t + 1 s is ignored, and the one at t + 2 s (two
        // idles of 1000 ms) hides the ball again.
        idle(1000);
        faceUp(sensors, accelerometer, false);
        assertEquals(View.VISIBLE, controller.floatBall.getVisibility());
        idle(1000);
        faceUp(sensors, accelerometer, true);
        assertEquals(View.GONE, controller.floatBall.getVisibility());
    }

    @Test
    public void theRebateDialogReturnsToTheMenuOrOpensTheServiceTabWithTheToolBall() throws Exception {
        FloatWidgetController controller = toolOn("tool_rebate");
        controller.toolView.performClick();
        TestSupport.click("返利活动");
        RebateDialogView rebate = TestSupport.shownDialog(RebateDialogView.class);
        assertTrue(FloatTest.text(rebate).contains("新服开启，首充双倍返利"));
        // The rebate dialog replaces the menu, and the tool ball stays GONE while it shows.
        assertEquals(View.GONE, controller.toolView.getVisibility());

        // 返回加速 goes back to the speed menu, and the tool ball stays hidden.
        TestSupport.click("返回加速");
        assertNotNull(TestSupport.shownDialog(FloatMenuView.class));
        assertEquals(View.GONE, controller.toolView.getVisibility());

        TestSupport.click("返利活动");
        // 联系客服 closes the rebate dialog, opens the float panel with a SupportPanel on top and
        // brings the tool ball back.
        TestSupport.click("联系客服");
        idle(500);
        FloatPanelView panel = FloatTest.panel(controller);
        assertTrue(panel.isShown());
        assertTrue(FloatTest.top(panel) instanceof SupportPanel);
        assertFalse(rebate.isShown());
        assertEquals(View.VISIBLE, controller.toolView.getVisibility());
    }
}
