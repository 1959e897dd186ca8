package com.iqiyi.iig.shai.detect.bean;

/** Detection result: age and gender attributes of a face (filled only when its feature is detected). */
public class HumanAttribuate {
}
