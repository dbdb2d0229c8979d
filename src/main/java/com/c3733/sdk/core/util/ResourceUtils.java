/*
 * Loads bundled images and text from the classpath instead of Android resources. Every image
 * lookup ends in decodeBitmap, which opens IMAGE_DIR plus the file name, decodes it and always
 * closes the stream. getDrawableWithSuffix wraps the bitmap with the SDK context's resources, and
 * readResource passes a raw stream to FileUtils.readStream. Callers of all four public methods
 * must treat null as "not available".
 */
package com.c3733.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.c3733.sdk.GameSDK;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images by name (no extension, ".png" by default) from the classpath folder
 * /com/c3733/sdk/res/, and other classpath resources as text.
 */
public final class ResourceUtils {

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root, not from this
     * class's package.
     */
    private static final String IMAGE_DIR = "/com/c3733/sdk/res/";

    private ResourceUtils() {
    }

    /** The image, or null when it is missing or cannot be decoded. */
    public static Bitmap getBitmap(String name) {
        return decodeBitmap(name + ".png");
    }

    public static Drawable getDrawable(String name) {
        return getDrawableWithSuffix(name, ".png");
    }

    /** A BitmapDrawable on the SDK context's resources, or null when the image is missing. */
    public static Drawable getDrawableWithSuffix(String name, String suffix) {
        Bitmap bitmap = decodeBitmap(name + suffix);
        if (bitmap == null) {
            return null;
        }
        // GameSDK must already hold a context here. The Resources give the drawable the device's
        // density for scaling.
        return new BitmapDrawable(GameSDK.defaultSDK().getContext().getResources(), bitmap);
    }

    /** The classpath resource at the absolute path as a String, or null when it is absent. */
    public static String readResource(String path) {
        // The path is used as given, for example "/com/c3733/sdk/res/x.txt", and no folder is put
        // in front of it as decodeBitmap does.
        InputStream in = ResourceUtils.class.getResourceAsStream(path);
        if (in == null) {
            Logger.warn("resource not found: " + path);
            return null;
        }
        return FileUtils.readStream(in);
    }

    private static Bitmap decodeBitmap(String fileName) {
        InputStream in = ResourceUtils.class.getResourceAsStream(IMAGE_DIR + fileName);
        if (in == null) {
            Logger.warn("image not found: " + fileName);
            return null;
        }
        try {
            // decodeStream returns null for data it cannot decode, so a corrupt file gives null
            // just like a missing one.
            return BitmapFactory.decodeStream(in);
        } finally {
            // The close runs after success, a null result or an exception. A failed close is only
            // logged, so an already decoded bitmap is still returned.
            try {
                in.close();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }
}
