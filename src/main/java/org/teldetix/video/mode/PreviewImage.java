/*
 * Maps a playback position to preview thumbnail sheets. The rule "h-t" gives a grid of h_size by
 * t_size cells, each covering mInterval units, so one sheet spans mInterval*h_size*t_size units.
 * Once rule, duration and interval are set, initIndexSize counts the sheets, getIndex picks a
 * 1-based sheet, and the small-index methods find the cell inside it. URLs and save paths for
 * sheet n insert "_n" before the extension.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import com.iqiyi.video.qyplayersdk.log.PlayerLog;

import org.json.JSONObject;

public class PreviewImage implements Serializable
{
    public String mBasePath;
    public String mBaseName;
    public String pre_img_url = "";
    public int mInterval = 10;
    public String mRule;
    public int mDuration;

    public int h_size;
    public int t_size;
    /**
     * Sheet count from initIndexSize; until it runs this is 0 and getImageUrl rejects every index.
     */
    public int indexSize;

    public PreviewImage basePath(String basePath){
        mBasePath = basePath;
        return this;
    }

    /**
     * Rounds mDuration over the sheet span up: rule 10-10, interval 10 and duration 2500 give a
     * span of 1000 and 3 sheets. In debug mode a missing rule or a non-positive duration or
     * interval throws; otherwise the method returns with indexSize unchanged.
     */
    public void initIndexSize() throws RuntimeException {
        if (mRule == null || mDuration <= 0 || mInterval <= 0) {
            if(PlayerLog.isDebug()) {
                throw new RuntimeException("please check rule duration and interval");
            }
            return;
        }
        int smallImgCount = mInterval*t_size*h_size;
        indexSize = mDuration%smallImgCount== 0 ? mDuration/smallImgCount: mDuration/smallImgCount+1;
    }

    public PreviewImage baseName(String baseName){
        mBaseName = baseName;
        return this;
    }

    public PreviewImage duration(int dulation){
        mDuration = dulation;
        return this;
    }

    public PreviewImage preImgUrl(String url){
        this.pre_img_url = url;
        return this;
    }

    public PreviewImage interval(int interval){
        this.mInterval = interval;
        return this;
    }

    public PreviewImage rule(String rule){
        this.mRule = rule;
        // A rule without a dash leaves h_size and t_size unchanged; non-numeric parts make
        // parseInt throw NumberFormatException.
        if (mRule != null && mRule.contains("-")) {
            String[] arr = mRule.split("-");
            if (arr != null && arr.length > 1) {
                h_size = Integer.parseInt(arr[0]);
                t_size = Integer.parseInt(arr[1]);
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "PreviewImage{" +
                "pre_img_url='" + pre_img_url + '\'' +
                ", interval=" + mInterval +
                ", rule='" + mRule + '\'' +
                '}';
    }

    /**
     * Fills rule, interval (default 10) and URL from the JSON and stores the first argument as the
     * base name; mBasePath and mDuration must still be set by the caller.
     */
    public static PreviewImage parse(String basePath, JSONObject object) {
        String rule = object.optString("rule", "");
        int interval = object.optInt("interval", 10);
        String url = object.optString("pre_img_url", "");
        PlayerLog.log("PreviewImage", " parse img url = ", url);

        PreviewImage image = new PreviewImage();
        image.baseName(basePath)
            .rule(rule)
            .interval(interval)
            .preImgUrl(url);

        return image;
    }

    /**
     * Index 2 on a.jpg gives a_2.jpg; returns "" for an index outside 1..indexSize or a URL
     * without a dot.
     */
    public String getImageUrl(int index){
        if(index <= 0 || index > this.indexSize ) {
            return "";
        }
        String url = this.pre_img_url;
        int i = url.lastIndexOf('.');
        if(i == -1) {
            return "";
        }
        url = url.substring(0,i)+"_"+index+ url.substring(i,url.length());
        return url;
    }

    public String getSuffix() {
        if(TextUtils.isEmpty(this.pre_img_url) || this.pre_img_url.indexOf('.') == -1) {
            return "";
        }
        return this.pre_img_url.substring(this.pre_img_url.lastIndexOf('.'), this.pre_img_url.length());
    }


    public boolean imageExists(int duration){
        int index = getIndex(duration);
        File file = new File(getSaveImgPath(index));
        if(PlayerLog.isDebug()) {
            PlayerLog.logDebug("previewImg", " check image exists : ", file.exists(), " path--->", file.getAbsolutePath());
        }
        return file.exists();
    }

    public boolean checkImageExistsUsingIndex(int index){
        File file = new File(getSaveImgPath(index));
        if(PlayerLog.isDebug()) {
            PlayerLog.logDebug("previewImg", " checkImageExistsUsingIndex exists : ", file.exists(), " path--->", file.getAbsolutePath());
        }
        return file.exists();
    }

    /**
     * With a span of 1000, positions 1 to 1000 give 1 and 1001 gives 2, while 0 gives 0, outside
     * the range getImageUrl accepts.
     */
    public int getIndex(int duration) throws RuntimeException {
        if (mRule == null || mDuration <= 0 || mInterval <= 0) {
            if(PlayerLog.isDebug()) {
                throw new RuntimeException("please check rule duration and interval");
            }
            return 0;
        }
        int smallImgCount = mInterval*t_size*h_size;
        return duration%smallImgCount== 0 ? duration/smallImgCount: duration/smallImgCount+1;
    }

    public String getSaveImgName(int index){
        return mBaseName+"_"+index+getSuffix();
    }

    /**
     * No separator is added between mBasePath and mBaseName, so mBasePath needs its own trailing
     * one.
     */
    public String getSaveImgPath(int index) throws RuntimeException {
        if(TextUtils.isEmpty(mBasePath) && PlayerLog.isDebug()) {
            throw new RuntimeException("please set basePath !");
        }
        return mBasePath+mBaseName+ File.separator+getSaveImgName(index);
    }


    //小index
    public int getSmallIndex(int duration) {
        // With span 1000 and interval 10, position 1234 leaves 234 and gives cell 23.
        int smallImgCount = t_size*mInterval*h_size;
        int index = duration%smallImgCount;
        return index/mInterval;
    }

    //小目录X轴index
    public int getSmallXIndex(int duration) {
        int smallImgCount = t_size*mInterval*h_size;
        int index = duration%smallImgCount;
        index = index/mInterval;
        // Cell 23 in a grid with h_size 10 gives column 3.
        return index%h_size;
    }

    //小目录Y轴index
    public int getSmallYIndex(int duration) {
        int smallImgCount = t_size*mInterval*h_size;
        int index = duration%smallImgCount;
        index = index/mInterval;
        // Takes the cell number modulo t_size: cell 23 with t_size 10 gives 3.
        return index%t_size;
    }

    //小目录X轴index
    public int getSmallXIndexBySmallIndex(int index) {
        // Same as the methods above, but for a cell number already taken from getSmallIndex.
        return index%h_size;
    }

    //小目录Y轴index
    public int getSmallYIndexBySmallIndex(int index) {
        return index%t_size;
    }

}
