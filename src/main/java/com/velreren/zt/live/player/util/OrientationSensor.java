package com.velreren.zt.live.player.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Reads how the device is held and reports a change of it, as an activity orientation (1 portrait,
 * 8 landscape), while the system's auto-rotation is on.
 */
public class OrientationSensor {
    /** Told when the device turns to another orientation. */
    public interface Callback {
        void onOrientationChanged(int orientation);
    }

    private final Context context;
    private OrientationEventListener listener;
    private Callback callback;
    private Activity activity;
    private int rotation;
    private boolean enabled;

    public OrientationSensor(Context context) {
        this.context = context;
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        if (degrees >= 330 || degrees <= 30) {
            orientation = 1;
        } else if ((degrees >= 60 && degrees <= 120) || (degrees >= 240 && degrees <= 300)) {
            orientation = 8;
        } else {
            return;
        }
        if (orientation != rotation) {
            rotation = orientation;
            if (callback != null && isAutoRotateOn() && activity != null && !activity.isFinishing()) {
                callback.onOrientationChanged(orientation);
            }
        }
    }

    private boolean isAutoRotateOn() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public void start() {
        if (listener != null && !enabled && listener.canDetectOrientation()) {
            listener.enable();
            enabled = true;
        }
    }

    /** Stops reading and forgets the last orientation. */
    public void stop() {
        pause();
        rotation = 0;
    }

    /** Stops reading and keeps the last orientation. */
    public void pause() {
        if (listener != null && enabled) {
            listener.disable();
        }
        enabled = false;
    }

    public void release() {
        stop();
        listener = null;
        callback = null;
        activity = null;
    }

    /** The last orientation read: 1, 8, or 0 before any. */
    public int getRotation() {
        return rotation;
    }
}
