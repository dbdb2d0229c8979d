/*
 * Lazy process-wide singleton that forwards send, register and unregister to one
 * LocalBroadcastManager, so broadcasts stay inside the app. The first getInstance call needs
 * GameSDK to already hold a context, because the constructor reads it.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.c3733.sdk.GameSDK;

/**
 * In-process broadcasts over support-v4's LocalBroadcastManager on the SDK context.
 */
public final class LightBroadcastManager {

    private static LightBroadcastManager instance;

    private final LocalBroadcastManager manager;

    private LightBroadcastManager() {
        // LocalBroadcastManager keeps the application context, so receivers are shared whichever
        // SDK context is passed here.
        manager = LocalBroadcastManager.getInstance(GameSDK.defaultSDK().getContext());
    }

    /**
     * synchronized stops two threads from each building an instance on first use.
     */
    public static synchronized LightBroadcastManager getInstance() {
        if (instance == null) {
            instance = new LightBroadcastManager();
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
