package com.iqiyi.iig.shai.detect.bean;

/** Detection result: one body skeleton (filled only when its feature is detected). */
public class BodySkeletonBean {
}
