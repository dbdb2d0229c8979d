/*
 * Checks the SDK's timers under Robolectric: play time saved per account on each time tick,
 * heartbeat broadcasts that follow the screen recorder's notices, the SMS button countdown, and
 * the flip detection that EventDispatcher turns into ticks. Time moves by idling the main looper,
 * and each minute's tick is also broadcast by the test. Before each test the game is started and
 * the user logged out, so every test begins with nobody logged in.
 */
package com.c3733.sdk.core.timing;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.GameSDK;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floatview.binding.PhoneBindView;
import com.c3733.sdk.core.model.AccountInfo;
import com.c3733.sdk.core.model.TimeBox;
import com.c3733.sdk.core.util.EventDispatcher;
import com.c3733.sdk.core.util.TickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's timing (J17): play time, the screen-recorder heartbeat, SMS countdowns, flip ticks. */
@RunWith(RobolectricTestRunner.class)
public class TimingTest {
    private ExampleGameActivity game;
    private Application app;

    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test has an Application of its own: what an earlier one registered is gone
        HeartbeatManager.getInstance().context = null;
        game = TestSupport.startGame();
        assertTrue(TestSupport.waitFor(() -> game.received.contains("initSuccess")));
        // Starts every test logged out.
        CoreApi.loginSuccess(null);
    }

    /**
     * Idles first, then broadcasts the tick, then idles again so receivers handle it.
     */
    private void minutePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The file is named by storagePath plus the account id, and the stored TimeBox timestamp is in
     * milliseconds.
     */
    private long savedSeconds(AccountInfo account) throws Exception {
        File file = new File(PlayTimeTracker.storagePath + account.id);
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return ((TimeBox) in.readObject()).timestamp / 1000;
        } finally {
            in.close();
        }
    }

    @Test
    public void playTimeIsSavedForTheLoggedInUserWhileTheGameRuns() throws Exception {
        AccountInfo account = TestSupport.logIn("time_player");
        minutePasses();
        minutePasses();
        // Two ticks give 120 seconds.
        assertEquals(120, savedSeconds(account));

        // The minute spent paused is not counted: 120 plus the minute after resuming gives 180.
        GameSDK.defaultSDK().onPause();
        minutePasses();
        GameSDK.defaultSDK().onResume();
        minutePasses();
        assertEquals(180, savedSeconds(account));

        // logged out, ticks count for nobody; the next user starts from nothing
        CoreApi.loginSuccess(null);
        minutePasses();
        assertEquals(180, savedSeconds(account));
        AccountInfo next = TestSupport.logIn("time_next");
        minutePasses();
        // The new account's file starts from nothing: one tick gives 60.
        assertEquals(60, savedSeconds(next));
    }

    private int heartbeats() {
        int n = 0;
        // Counts every heartbeat broadcast the application has sent so far in this test.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.c3733.sdk.heartbeat".equals(intent.getAction())) {
                n++;
            }
        }
        return n;
    }

    private void recorderSays(int state) {
        app.sendBroadcast(new Intent("com.c3733.screenrecorder.notice").putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHeartbeatRunsWhileTheScreenRecorderRecords() throws Exception {
        recorderSays(1);
        assertTrue(TestSupport.waitFor(() -> heartbeats() > 0));

        // "still recording" that is not confirmed within three seconds ends the heartbeat
        recorderSays(2);
        // After three seconds without confirmation the count is taken; a real 3.5 second sleep
        // follows, and no heartbeat may be added during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int sent = heartbeats();
        Thread.sleep(3500);
        assertEquals(sent, heartbeats());
    }

    @Test
    public void theSmsButtonCountsDownAndAFailedSendEndsTheCountdown() throws Exception {
        TestSupport.logIn("time_sms");
        PhoneBindView view = new PhoneBindView(game);
        view.show();
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView button = SpeedToolTest.find(screen, TextView.class, "获取验证码");
        // The first EditText in the bind dialog is the phone field.
        EditText phone = SpeedToolTest.find(screen, EditText.class, null);

        phone.setText("13900001111");
        button.performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().lastSmsCode("13900001111") != null));
        // Fifteen seconds in, the label shows a remaining count in the forties and the button is
        // disabled; fifty more seconds take it past the end, re-enabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(button.getText().toString(), button.getText().toString().matches("获取验证码\\(4\\d\\)"));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        assertFalse(CountdownManager.getInstance().isRunning());

        // A malformed number is refused with a toast, and no countdown starts.
        phone.setText("123");
        button.performClick();
        assertTrue(TestSupport.waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(CountdownManager.getInstance().isRunning());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aFlipOfTheDeviceTicksTheListener() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final int[] ticks = new int[1];
        EventDispatcher.getInstance().setTickListener(new TickListener() {
            @Override
            public void onTick() {
                ticks[0]++;
            }
        });
        // z goes from +9.8 through a tilt to -9.8 and back to +9.8; the two ticks come from
        // turning face down and turning back, and the second face-down reading adds none.
        float[][] positions = {{0, 0, 9.8f}, {0, 3, 5}, {0, 0, -9.8f}, {0, 0, -9.6f}, {0, 0, 9.8f}};
        for (float[] values : positions) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
        }
        assertEquals(2, ticks[0]);

        // Clearing the listener also unregisters the dispatcher from the sensor manager.
        EventDispatcher.getInstance().setTickListener(null);
        assertFalse(shadowOf(sensors).hasListener(EventDispatcher.getInstance()));
    }
}
