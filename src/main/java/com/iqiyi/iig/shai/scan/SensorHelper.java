/*
 * Listens to the accelerometer from construction and keeps its latest X, Y and Z readings for
 * callers. The getters return 0 once closeSensor has unregistered the listener. The listener also
 * derives a quarter-turn orientation code from the same readings.
 */
package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorHelper {
    private SensorManager sensorManager;

    private float sensorX = 0l, sensorY = 0l, sensorZ = 0l;
    private int sensorOrientation = 0;
    private boolean isWorking = false;

    private SensorEventListener accListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            int type = event.sensor.getType();
            if (type == Sensor.TYPE_ACCELEROMETER) {
                float ax = event.values[SensorManager.DATA_X];
                float ay = event.values[SensorManager.DATA_Y];
                float az = event.values[SensorManager.DATA_Z];
                sensorX = ax;
                sensorY = ay;
                sensorZ = az;

                // Tilt threshold: when both X and Y are at or below 6 in magnitude, the device
                // counts as flat.
                float TH = 6;

                int tmpOrientation = 1;
                if (Math.abs(ax)>TH || Math.abs(ay)>TH) {
                    if(Math.abs(ax)>Math.abs(ay)) {
                        if(ax > 0) tmpOrientation = 0;
                        else tmpOrientation = 2;
                    }
                    else {
                        if(ay > 0) tmpOrientation = 1;
                        else tmpOrientation = 3;
                    }
                } else {
                    tmpOrientation = 0;
                }

                // Shift down by one, wrapping -1 to (0)^3 = 3. Strong +X gives 0 then 3, strong +Y
                // gives 1 then 0, strong -X gives 2 then 1, strong -Y gives 3 then 2, and a flat
                // device gives 3.
                tmpOrientation--;
                if(tmpOrientation < 0) tmpOrientation = (tmpOrientation + 1) ^ 0x3;

                sensorOrientation = tmpOrientation;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public SensorHelper(Context context) {
        openSensor(context);
    }

    /**
     * Reuses an existing SensorManager, so reopening does not fetch the service again.
     */
    private void openSensor(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        sensorManager.registerListener(accListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        isWorking = true;
    }

    /**
     * Does nothing without a manager. After unregistering, the getters return 0 while the last
     * readings stay stored.
     */
    public void closeSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(accListener);
            isWorking = false;
        }
    }

    public float getSensorX() {
        if (!isWorking)
            return 0f;
        return sensorX;
    }

    public float getSensorY() {
        if (!isWorking)
            return 0f;
        return sensorY;
    }

    public float getSensorZ() {
        if (!isWorking)
            return 0f;
        return sensorZ;
    }

    public boolean isWorking() {
        return isWorking;
    }

}
