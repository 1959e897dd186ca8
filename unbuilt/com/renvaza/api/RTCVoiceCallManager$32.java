/*
 * Builds, once at class load, a lookup from each RTCAudioDetectMode ordinal to a fixed case number
 * from 1 to 4.
 */
package com.renvaza.api;

// Maps RTCAudioDetectMode constants to switch case indexes.
class RTCVoiceCallManager$32 {
    /**
     * Sized to the enum's length at runtime; entries that are never assigned keep Java's default
     * of 0.
     */
    static final int[] $SwitchMap$com$hydra$api$RTCAudioDetectMode = new int[RTCAudioDetectMode.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at runtime raises
        // NoSuchFieldError and leaves only its own entry at 0.
        try {
            $SwitchMap$com$hydra$api$RTCAudioDetectMode[RTCAudioDetectMode.VERY_SENSITIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hydra$api$RTCAudioDetectMode[RTCAudioDetectMode.SENSITIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hydra$api$RTCAudioDetectMode[RTCAudioDetectMode.SLOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$hydra$api$RTCAudioDetectMode[RTCAudioDetectMode.NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
