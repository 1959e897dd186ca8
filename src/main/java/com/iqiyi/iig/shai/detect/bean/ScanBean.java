package com.iqiyi.iig.shai.detect.bean;

/** Detection result: one scanned object (filled only when its feature is detected). */
public class ScanBean {
}
