/*
 * Integer codes for video scale modes: original size, full screen, and two size codes.
 */
package com.velreren.danmaku.danmaku.custom;

public class VideoScaleType {
    public final static int VS_ORIGINAL = 0;//原始大小
    public final static int VS_OVERSPREAD = 3;//满屏
    public final static int VS_SIZE_75 = 101;
    public final static int VS_SIZE_50 = 100;
}
