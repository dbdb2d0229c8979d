/*
 * Single manifest Activity that hosts several SDK screens by reflection. onCreate loads the class
 * named by the proxy_type extra, builds it through its constructor taking an Activity, and passes
 * it onCreate; onActivityResult is then forwarded to it. A caller must set proxy_type to the fully
 * qualified name of a Delegate class that has that public constructor.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c3733.sdk.core.util.Logger;

/**
 * The one Activity the game declares for the SDK. It hosts the screen named by the "proxy_type"
 * extra: a Delegate class with a constructor taking this Activity.
 */
public class SDKActivity extends Activity {

    public interface Delegate {
        void onCreate(Bundle savedInstanceState);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private Delegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Class<?> cls = Class.forName(getIntent().getStringExtra("proxy_type"));
            delegate = (Delegate) cls.getConstructor(Activity.class).newInstance(this);
            delegate.onCreate(savedInstanceState);
        } catch (Exception e) {
            Logger.error(e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // delegate is null when construction failed, so results are dropped.
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }
}
