// Stand-in for the loader of the native speed library (com.lion.tools.app, a native library on no
// registry). extractAsync "extracts" the library on a thread of its own; once that is done,
// loadNativeLibs "loads" it and answers true. mode keeps what the SDK writes into it.
package com.lion.tools.app;

import android.content.Context;

public final class NativeLibLoader {
    private static final NativeLibLoader instance = new NativeLibLoader();

    public int mode;
    private volatile boolean extracted;

    private NativeLibLoader() {
    }

    public static NativeLibLoader getInstance() {
        return instance;
    }

    public void extractAsync(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                extracted = true;
            }
        }).start();
    }

    /** True once the library is extracted. */
    public boolean loadNativeLibs() {
        return extracted;
    }
}
