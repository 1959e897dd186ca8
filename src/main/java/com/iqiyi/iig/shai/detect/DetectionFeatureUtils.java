package com.iqiyi.iig.shai.detect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Converts between DetectionFeature sets and the detector's bit flags, and builds the per-frame
 * parameter JSON for a plain image.
 */
final class DetectionFeatureUtils {

    private DetectionFeatureUtils() {
    }

    /**
     * The parameter JSON the detector reads for one image: its size, no camera or sensor
     * readings, whether to detect in high-light mode, to mirror it, and to block until done.
     */
    static String buildDetectParams(int width, int height, boolean highLight, boolean isFlip, boolean blocking) {
        JSONObject json = new JSONObject();
        try {
            json.put("w", width);
            json.put("h", height);
            json.put("orientation", 0);
            json.put("camera_orientation", 0);
            json.put("front", isFlip ? 1 : 0);
            json.put("formatType", 1);
            json.put("sensorX", 0);
            json.put("sensorY", 10);
            json.put("sensorZ", 0);
            json.put("highLight", highLight ? 1 : 0);
            json.put("blocking", blocking ? 1 : 0);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /** Every feature whose bit is set in flags. */
    static Set<DetectionFeature> fromFlags(long flags) {
        Set<DetectionFeature> features = new HashSet<>();
        for (DetectionFeature feature : DetectionFeature.values()) {
            if ((flags & feature.value) != 0) {
                features.add(feature);
            }
        }
        return features;
    }

    /** The feature whose flag value is key, or null. */
    static DetectionFeature fromKey(int key) {
        for (DetectionFeature feature : DetectionFeature.values()) {
            if (feature.value == key) {
                return feature;
            }
        }
        return null;
    }
}
