package com.iqiyi.iig.shai.detect;

/**
 * Told by DetectionManager after each successful detection, with the detector's result JSON
 * ("faces": [{"pos": [[x, y], ...]}, ...]); returns whether the result was taken.
 */
public interface IDetectionCallBack {
    boolean OnDetect(String json);
}
