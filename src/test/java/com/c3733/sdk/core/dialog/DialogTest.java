/*
 * One Robolectric test checks that ConfirmDialog shows the labels given with its listeners and
 * that DialogWrapper writes the dim amount and window animation into its dialog's window
 * attributes, including a dim change made after the dialog shows.
 */
package com.c3733.sdk.core.dialog;

import android.view.View;
import android.view.WindowManager;

import com.c3733.example.ExampleGameActivity;
import com.c3733.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The SDK's dialogs show what their callers set on them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void aDialogTakesTheButtonLabelsDimAndAnimationItIsGiven() throws Exception {
        ExampleGameActivity game = TestSupport.startGame();
        ConfirmDialog confirm = new ConfirmDialog(game);
        // The listeners are null; only the labels are checked.
        confirm.setOnConfirmListener("重新登录", null);
        confirm.setOnCancelListener("稍后再说", null);
        confirm.show();
        assertNotNull(TestSupport.find("重新登录"));
        assertNotNull(TestSupport.find("稍后再说"));

        DialogWrapper wrapper = new DialogWrapper(game);
        wrapper.setDimAmount(0.8f);
        wrapper.setWindowAnimation(android.R.style.Animation_Dialog);
        // Any content view will do, so an empty View is passed.
        wrapper.show(new View(game));
        WindowManager.LayoutParams attrs = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        assertEquals(0.8f, attrs.dimAmount, 0);
        assertEquals(android.R.style.Animation_Dialog, attrs.windowAnimations);
        // A later setDimAmount has to reach the window of the dialog already showing.
        wrapper.setDimAmount(0.3f);
        assertEquals(0.3f, ShadowDialog.getLatestDialog().getWindow().getAttributes().dimAmount, 0);
    }
}
