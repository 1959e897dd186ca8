package com.iqiyi.iig.shai.scan.bean;

/**
 * One file of a scan upload: the form field it goes under, its file name and its bytes.
 */
public class RequestBean {
    public String identify;
    public String fileName;
    public byte[] fileContent;
}
