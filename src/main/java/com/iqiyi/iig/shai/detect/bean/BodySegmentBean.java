package com.iqiyi.iig.shai.detect.bean;

//人体分割结果
public class BodySegmentBean {
    public int id;
    public byte data[]; //数据
    public long dataPtr; //数据地址
    public int pixelFormat; //像素格式
    public int width; //原图宽度
    public int height; //原图高度
    public int stride; //数据stride

    public int left; //抠图框
    public int top;
    public int right;
    public int bottom;

    /**
     * Stored as short; only 1 and 0 carry meaning here.
     */
    public short hflip;  //1为翻转，0为未翻转
    public short vflip;  //1为翻转，0为未翻转

    public int rotation;
}
