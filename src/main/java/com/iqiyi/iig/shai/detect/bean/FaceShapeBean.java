package com.iqiyi.iig.shai.detect.bean;

/** Detection result: the face shape class (filled only when its feature is detected). */
public class FaceShapeBean {
}
