/*
 * Shows the floating speed menu over the example game and drives its slider, its +/- buttons and
 * its switch. The level that results is checked in speed.rate and NativeLibLoader's mode. openMenu
 * enables the tool on the server only for the init request and then disables it again. It also
 * records every tool-state broadcast, so a test can see the tool ball hide and return. find is
 * reused by TimingTest.
 */
package com.c3733.sdk.core.timing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.TestSupport;
import com.c3733.sdk.core.floatview.binding.FloatMenuView;
import com.c3733.sdk.core.ui.MultiplierSlider;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.lion.tools.app.NativeLibLoader;
import com.lion.tools.app.speed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speed tool (J16): its menu sets SpeedController's level on the native speed library. */
@RunWith(RobolectricTestRunner.class)
public class SpeedToolTest {
    private ExampleGameActivity game;
    private FloatMenuView menu;
    /**
     * The show_tool_float extra of each tool-state broadcast, in arrival order.
     */
    private final List<Boolean> toolStates = new ArrayList<Boolean>();

    @Before
    public void openMenu() throws Exception {
        TestSupport.server().setToolEnabled(true);
        game = TestSupport.startGame();
        assertTrue(TestSupport.waitFor(() -> game.received.contains("initSuccess")));
        // Disabling the tool after init succeeded shows that availability comes from the init
        // config.
        TestSupport.server().setToolEnabled(false);
        // the init config turned the tool on, so the library is made ready
        assertTrue(SpeedController.getInstance().isAvailable());
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toolStates.add(intent.getBooleanExtra("show_tool_float", false));
            }
        }, new IntentFilter("action.3733sdk.tool.state"));
        menu = new FloatMenuView(game);
        menu.show();
        // The result is ignored; the wait only lets layout give the slider a width for drag.
        TestSupport.waitFor(() -> menu.getWidth() > 0);
    }

    @Test
    public void theSliderSetsTheSpeedAndTheToolBallHidesMeanwhile() throws Exception {
        MultiplierSlider slider = find(menu, MultiplierSlider.class, null);
        // Starting at level 1 matches the drag's first touch one step in; with width 1000, step is
        // 100, and dragging from x=100 to x=500 lands on X5.
        slider.setProgress(1);
        int step = slider.getWidth() / 10;
        drag(slider, step, step * 5);
        assertEquals("X5", slider.getText().toString());
        assertEquals(5, speed.rate);
        assertEquals(5, NativeLibLoader.getInstance().mode);

        menu.performClick();
        TestSupport.waitFor(() -> toolStates.size() == 2);
        // The tool ball is hidden while the menu shows and comes back once a click on the menu
        // closes it.
        assertEquals("[false, true]", toolStates.toString());
    }

    @Test
    public void theButtonsKeepTheLevelWithinZeroToTenAndTheSwitchPausesIt() throws Exception {
        MultiplierSlider slider = find(menu, MultiplierSlider.class, null);
        // Twelve presses go past the top; the level stops at 10, and setLevel(11) leaves it there.
        for (int i = 0; i < 12; i++) {
            find(menu, TextView.class, "+").performClick();
        }
        assertEquals(10, speed.rate);
        assertEquals("X10", slider.getText().toString());
        SpeedController.getInstance().setLevel(11);
        assertEquals(10, speed.rate);

        for (int i = 0; i < 12; i++) {
            find(menu, TextView.class, "-").performClick();
        }
        assertEquals(0, speed.rate);
        // Level 0 is labelled X0.5, and setLevel(-1) is likewise kept at 0.
        assertEquals("X0.5", slider.getText().toString());
        SpeedController.getInstance().setLevel(-1);
        assertEquals(0, speed.rate);

        // The switch sets the rate to 1 while off and restores the level 0 when turned back on.
        find(menu, TextView.class, "关闭加速").performClick();
        assertEquals(1, speed.rate);
        find(menu, TextView.class, "开启加速").performClick();
        assertEquals(0, speed.rate);
    }

    /**
     * Sends down, move and up at mid-height 50 ms apart, so the slider sees one complete drag.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The first view of the type under root, with the text when one is given. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // The TextView cast happens only when text is given, so searching a non-TextView type with
        // text would throw.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
