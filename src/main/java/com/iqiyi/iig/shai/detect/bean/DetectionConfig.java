/*
 * Holds the settings for one detection session: the mode (video stream unless changed), the
 * feature set, the library JSON and model path, and the face scaling and tracking counts.
 */
package com.iqiyi.iig.shai.detect.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionMode;

import java.util.Set;

public class DetectionConfig {
    public DetectionConfig() {
    }
    /**
     * These defaults are copied into faceScale and faceTrackNum when the object is built, and
     * callers may overwrite those public fields afterwards.
     */
    private static final int FACE_SCALE_DEFAULT = 4;
    private static final int FACE_TRACK_NUM = 3;

    // 检测模式，默认实时视频流检测模式
    public DetectionMode mDetectionMode = DetectionMode.VIDEO;
    // 检测的特征
    public Set<DetectionFeature> mFeatures;
    // Library 配置json
    public String mLibraryJson;
    // Library model路径
    public String mModelPath;
    // 人脸面积缩小倍数
    public int faceScale = FACE_SCALE_DEFAULT;
    // 人脸跟踪个数
    public int faceTrackNum = FACE_TRACK_NUM;
}
