/*
 * Settings for a scan session: where the license and models come from, which features to run, and
 * the face detector's limits.
 */
package com.iqiyi.iig.shai.scan.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScanConfig {
    public String licensePath;              //授权文件的路径
    public String modelPath;                //模型路径
    public Map<DetectionFeature, List<ByteBuffer>> modelBuffer;    //应用也可以直接传入模型文件的byte buffer
    /**
     * Starts as an empty set, not null, so callers can add features directly.
     */
    public Set<DetectionFeature> feature = new HashSet<>();    //期望的检测项
    public int faceScale = 8;               //人脸检测器输入图像缩放倍数
    public int maxFaceNum = 6;              //最大人脸识别数
    public String devicesId;
}
