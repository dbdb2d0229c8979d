// Stand-in for the native speed library's entry point (com.lion.tools.app.speed, a native library on
// no registry): a(rate) sets how fast the game's clock runs, which the stand-in only remembers.
package com.lion.tools.app;

public final class speed {
    /** The rate last set; 1 is the normal speed. */
    public static volatile int rate = 1;

    private speed() {
    }

    public static void a(int rate) {
        speed.rate = rate;
    }
}
