package com.iqiyi.iig.shai.detect.bean;

/** Detection result: the 240-point face landmarks (filled only when its feature is detected). */
public class Face240 {
}
