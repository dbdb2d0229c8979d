package com.c3733.example;

import com.c3733.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the example game under Robolectric against the stand-in server and prints what
 * the screen shows and what the game received. -Dstandin.error=<message> makes the stand-in
 * answer init with that error.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().sdkUrl() + " (sdk), "
                + TestSupport.server().apiUrl() + " (api)");
        String error = System.getProperty("standin.error");
        if (error != null) {
            TestSupport.server().failNext("/sdk/init.php", 0, error);
        }
        final ExampleGameActivity game = TestSupport.startGame();
        TestSupport.waitFor(() -> !game.received.isEmpty());
        System.out.println("screen: " + TestSupport.screen(game));
        System.out.println("game received: " + game.received);
    }
}
