/*
 * One-method hook that receives the decoded bitmap after ImageLoader has set it on the view.
 */
package com.c3733.sdk.core.net.image;

import android.graphics.Bitmap;

/**
 * Told on the main thread when ImageLoader has shown a loaded image.
 */
public abstract class ImageCallback {

    public abstract void onBitmapLoaded(Bitmap bitmap);
}
