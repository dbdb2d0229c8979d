/*
 * Loads one image per call on a fresh thread and posts the result to the main looper. There it is
 * set on the view before the optional callback runs.
 */
package com.c3733.sdk.core.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c3733.sdk.core.util.Logger;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image on its own thread, then shows it in the view and hands it to the callback
 * on the main thread. A failed download leaves the view as it is.
 */
public final class ImageLoader {

    public void load(final ImageView view, final String url, final ImageCallback callback) {
        // Bound to the main looper, so load can be called from any thread and the view is still
        // touched only on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One new thread per call, with no pooling and no cancelling if the view goes
                    // away.
                    InputStream in = new URL(url).openStream();
                    // BitmapFactory returns null for data it cannot decode; that null is still set
                    // on the view and passed to the callback.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                            if (callback != null) {
                                callback.onBitmapLoaded(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a malformed URL, is only logged; the callback is not
                    // told.
                    Logger.error(e);
                }
            }
        }).start();
    }
}
