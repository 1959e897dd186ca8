package com.iqiyi.iig.shai.detect.bean;

/** Detection result: the 3D face mesh (filled only when its feature is detected). */
public class FaceMesh {
}
