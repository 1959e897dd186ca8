/*
 * Wraps the platform accelerometer as a process-wide singleton whose latest x, y and z readings
 * CameraManager reads. openSensor registers the listener and marks it working, and closeSensor
 * unregisters it. While not working, each getter returns 0, so stale readings stay hidden. The
 * class shares its simple name with android.hardware.SensorManager, which is why the platform type
 * is written fully qualified.
 */
package com.iqiyi.iig.shai.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorManager {
    private static final SensorManager instance = new SensorManager();
    private float sensorX = 0, sensorY = 0, sensorZ = 0;
    private boolean working = false;
    private int orientation = 0;
    private android.hardware.SensorManager systemSensorManager;
    /**
     * Stores the raw readings on each accelerometer event and ignores other sensor types.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                sensorX = x;
                sensorY = y;
                sensorZ = z;
                int ret = 0;
                if (Math.abs(x) > 6 || Math.abs(y) > 6) {
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0) {
                            ret = 0;
                        } else {
                            ret = 2;
                        }
                    } else {
                        if (y > 0) {
                            ret = 1;
                        } else {
                            ret = 3;
                        }
                    }
                }
                int rotated = ret - 1;
                if (rotated < 0) {
                    rotated = ret ^ 3;
                }

                orientation = rotated;
            }
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {

        }
    };

    private SensorManager() {
    }

    public static SensorManager getInstance() {
        return instance;
    }

    public void closeSensor() {
        // Calling this before openSensor does nothing, and working keeps its value.
        if (null != systemSensorManager) {
            systemSensorManager.unregisterListener(sensorListener);
            working = false;
        }
    }

    public float getSensorX() {
        if (!working) {
            return 0;
        }
        return sensorX;
    }

    public float getSensorY() {
        if (!working) {
            return 0;
        }
        return sensorY;
    }

    public float getSensorZ() {
        if (!working) {
            return 0;
        }
        return sensorZ;
    }

    public boolean isWorking() {
        return working;
    }

    public void openSensor(Context context) {
        // The context is used only on the first call; later calls reuse the cached system service.
        if (null == systemSensorManager) {
            systemSensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        }
        // Events arrive at the SENSOR_DELAY_NORMAL rate; until the first one, the getters return
        // the previous readings, which start at 0.
        systemSensorManager.registerListener(sensorListener, systemSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
        working = true;

    }
}
