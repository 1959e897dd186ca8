/*
 * Gathers one frame's detection outputs so callers can test them together: lists per feature, plus
 * single body and head segmentation results.
 */
package com.iqiyi.iig.shai.detect.bean;

import java.util.List;

//人体检测相关结果信息汇总
public class HumanDetectResult {
    public List<Face106Bean> faces;
    public List<ScanBean> scanBeans;
    public List<HandStaticGestureBean> handStaticGestures;
    public List<ObjectDetectionBean> objectDetections;

    public List<BodySkeletonBean> bodySkeletons;
    public BodySegmentBean bodySegment; //人体分割结果
    public BodySegmentBean headSegment; //头部分割结果

    /**
     * True only when every list is null or empty and both segment results are null; a single face
     * or a single segment makes it false.
     */
    public boolean isEmpty() {
        return ((faces == null || faces.size() == 0) &&
                (handStaticGestures == null || handStaticGestures.size() == 0) &&
                (objectDetections == null || objectDetections.size() == 0) &&
                (bodySkeletons == null || bodySkeletons.size() == 0) &&
                (bodySegment == null) &&
                (headSegment == null)&&
                (scanBeans == null || scanBeans.size() == 0));
    }
}
