/*
 * SDKActivity delegate that opens the system chooser for images and, on its result, passes the
 * chosen Uri or a cancel to the static listener and then finishes the host. The listener must be
 * set with setOnImageSelectListener before SDKActivity is started with this class, and it is
 * cleared after one use.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c3733.sdk.SDKActivity;

/**
 * Hosted by SDKActivity: lets the player pick an image for a web page's file chooser, hands the
 * pick (or the cancel) to the listener set before the start, and closes.
 */
public final class SelectImageActivity implements SDKActivity.Delegate {
    private static final int REQUEST_IMAGE = 1;

    /**
     * Static because SDKActivity builds this class by reflection and cannot pass it the listener.
     */
    private static CoreUtils listener;

    private final Activity activity;

    public SelectImageActivity(Activity activity) {
        this.activity = activity;
    }

    public static void setOnImageSelectListener(CoreUtils onImageSelectListener) {
        listener = onImageSelectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener != null) {
            // Only RESULT_OK with a Uri counts as a pick; any other result, including backing out
            // of the chooser, cancels.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                listener.onFileChosen(data.getData());
            } else {
                listener.cancelFileChooser();
            }
            // Cleared so that one chooser result reaches the listener only once.
            listener = null;
        }
        // The host closes whether or not a listener was set.
        activity.finish();
    }
}
