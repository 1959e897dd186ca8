/*
 * Lists detection features, each with a string name and an int value. Every value is a distinct
 * single bit, so several features can be combined in one int mask. getName supplies the name that
 * FeatureReport writes under "fe".
 */
package com.iqiyi.iig.shai.detect;

public enum DetectionFeature {
    /**
     * This constant and QYAR_HUMAN_FACE_BASE share the name "facebase", so getName does not tell
     * them apart. FeatureReportCache keys by the enum constant name and keeps them separate.
     */
    QYAR_HUMAN_FACE_BASE_NONE("facebase", 1),
    QYAR_HUMAN_FACE_DETECT("face_detect", 2),
    QYAR_HUMAN_FACE_LANDMARK("face_landmard", 4),
    QYAR_HUMAN_FACE_EXPRESSION("face_expression", 8),
    QYAR_HUMAN_HAND_STATIC_GESTURE("hand_static_gesture", 0x10),
    QYAR_SCAN_UPLOAD_SERVER("scan_upload", 0x20),
    QYAR_HUMAN_BODY_SKELETON("body_skeleton", 0x100),
    QYAR_HUMAN_BODY_CONTOUR("body_contour", 0x200),

    QYAR_HUMAN_SEG_BODY("seg_body", 0x1000),
    QYAR_HUMAN_FACE_BASE("facebase", 0x2000),
    QYAR_SCAN("scan", 0x4000),
    QYAR_OBJECT_DETECTION("object_detection",0x8000),
    QYAR_AGE_GENDER("age_gender",0x10000),
    QYAR_HUMAN_240("human_240", 0x20000),
    QYAR_HUMAN_HEAD("human_head", 0x40000),
    QYAR_SCENE_SLAM("scene_slam", 0x1000000),
    QYAR_SCENE_IMAGE2D("scene_image2d", 0x2000000),
    QYAR_BODY_ACTION("body_action", 0x4000000),
    QYAR_HUMAN_FACE_3DMESH("face_3d", 0x8000000),
    QYAR_HUMAN_FACE_SHAPE("face_shape", 0x10000000),
    QYAR_HUMAN_LIP("lip", 0x20000000);

    String name;
    int value;
    DetectionFeature(String n, int v) {
        name = n;
        value = v;
    }

    public String getName() {
        return name;
    }
}
