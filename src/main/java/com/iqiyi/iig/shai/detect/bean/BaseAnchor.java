package com.iqiyi.iig.shai.detect.bean;

/**
 * The anchor that a detected object is tracked against; the detection results carry it as given.
 */
public class BaseAnchor {
}
