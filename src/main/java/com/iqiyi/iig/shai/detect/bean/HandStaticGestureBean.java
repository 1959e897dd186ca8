package com.iqiyi.iig.shai.detect.bean;

/** Detection result: one static hand gesture (filled only when its feature is detected). */
public class HandStaticGestureBean {
}
