// Stand-in for the loader of the native speed library (com.lion.tools.app, a native library on no
// registry). extractAsync "extracts" the library on a thread of its own; loadNativeLibs waits for an
// extraction begun and "loads" the library: true once it is extracted, false if none was begun. mode
// keeps what the SDK writes into it.
package com.lion.tools.app;

import android.content.Context;

public final class NativeLibLoader {
    private static final NativeLibLoader instance = new NativeLibLoader();

    public int mode;
    private volatile boolean extracted;
    private volatile Thread extraction;

    private NativeLibLoader() {
    }

    public static NativeLibLoader getInstance() {
        return instance;
    }

    public void extractAsync(Context context) {
        extraction = new Thread(new Runnable() {
            @Override
            public void run() {
                extracted = true;
            }
        });
        extraction.start();
    }

    /** Waits for the extraction begun, if any; true once the library is extracted. */
    public boolean loadNativeLibs() {
        Thread running = extraction;
        if (running != null) {
            try {
                running.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return extracted;
    }
}
