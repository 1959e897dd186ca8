package com.iqiyi.iig.shai.detect.bean;

/** Detection result: one detected object (filled only when its feature is detected). */
public class ObjectDetectionBean {
}
