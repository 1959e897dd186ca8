/*
 * Serializes one sensor state into a JSON object string. The Builder's unset state is 0, so
 * build() without setSensorState gives {"sensor_state":0}, while state 1 gives {"sensor_state":1}.
 * The checked JSONException from put is rethrown unchecked, so callers need no try block.
 */
package com.velreren.zt.live.player.ui.playerbtns.gyro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters of the gyroscope command: the sensor on (1) or off (0), as JSON.
 */
public final class GyroFactory {
    private final int sensorState;

    private GyroFactory(int sensorState) {
        this.sensorState = sensorState;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String toJson() {
        try {
            return new JSONObject().put("sensor_state", sensorState).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private int sensorState;

        public Builder setSensorState(int sensorState) {
            this.sensorState = sensorState;
            return this;
        }

        public GyroFactory build() {
            return new GyroFactory(sensorState);
        }
    }
}
