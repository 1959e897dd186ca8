/*
 * Holds one photo album: its name, its images and a count. The count is a separate field, set on
 * its own, so it need not equal the list's size.
 */
package com.velreren.live.push.ui.main.upload;

import java.util.ArrayList;

public class ImageBucket {
    public int count = 0;
    private String bucketName;
    private ArrayList<ImageItem> imageList;

    public String getBucketName() {
        return bucketName;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ImageItem> getImageList() {
        return imageList;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageList(ArrayList<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
