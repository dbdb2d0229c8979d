/*
 * A singleton that is also the SensorEventListener it registers. setTickListener registers with
 * the accelerometer on the first non-null listener and unregisters when the listener is cleared,
 * so the sensor runs only while someone listens. onSensorChanged turns the z axis into a facing
 * state and ticks only on a change between two known states.
 */
package com.c3733.sdk.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.c3733.sdk.GameSDK;

/**
 * Holds the one tick listener and ticks it when the device is flipped: while a listener is set, the
 * accelerometer is watched, and each turn of the screen from facing up to facing down, or back, is
 * one tick.
 */
public final class EventDispatcher implements SensorEventListener {

    /** Gravity along the screen's normal, in m/s², past which the screen faces up or down. */
    private static final float FACING = 7f;

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private TickListener tickListener;
    /** 1 facing up, -1 facing down, 0 not known yet. */
    private int facing;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Replaces the listener; null removes it and stops watching the sensor. */
    public synchronized void setTickListener(TickListener listener) {
        SensorManager sensors = (SensorManager) GameSDK.defaultSDK().getContext().getSystemService(Context.SENSOR_SERVICE);
        // Swapping one listener for another keeps the registration; only changes between null and
        // non-null touch the sensor.
        if (listener != null && tickListener == null) {
            // Forgets the last facing, so the first reading after registering only sets the state
            // and does not tick.
            facing = 0;
            sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        } else if (listener == null && tickListener != null) {
            sensors.unregisterListener(this);
        }
        this.tickListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float z = event.values[2];
        // Between -7 and 7, tilted or on its side, counts as 0 and is ignored. Example: z 9.8
        // gives 1, z -9.8 gives -1, z 3 gives 0.
        int now = z > FACING ? 1 : z < -FACING ? -1 : 0;
        if (now == 0 || now == facing) {
            return;
        }
        // A tick needs a change from a known facing. Up (1) then down (-1) ticks once, and passing
        // through 0 in between does not reset the state.
        boolean flipped = facing != 0;
        facing = now;
        // Copied to a local so the null check and the call use the same listener.
        TickListener listener = tickListener;
        if (flipped && listener != null) {
            listener.onTick();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
