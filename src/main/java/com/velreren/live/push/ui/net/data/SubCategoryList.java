/*
 * Describes one second-level category parsed from JSON by Gson: its id, Chinese and English names,
 * icon, extra info and the list of allowed live modes, plus a local selection flag. The class is
 * Serializable so it can be passed whole, which also needs CategoryExtInfo to be serializable for
 * Java serialization to succeed.
 */
package com.velreren.live.push.ui.net.data;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class SubCategoryList implements Serializable {


    /**
     * name : 脱口秀
     * nameEn: talk show
     * id : 19
     */

    @SerializedName("liveModeList")
    private int[] mStartLiveWay;

    @SerializedName("ext")
    private CategoryExtInfo mCategoryExtInfo;
    @SerializedName("name")
    private String mSubjectName = ""; //分类名称(中文)
    @SerializedName("nameEn")
    private String nameEn; // 分类题目英文
    @SerializedName("id")
    private int mSubjectId; // 二级分类id
    @SerializedName("icon")
    private String icon; // 图标
    /**
     * Has no JSON name of its own here; starts as false and is changed through setSelected.
     */
    private boolean selected = false;

    public CategoryExtInfo getCategoryExtInfo() {
        return mCategoryExtInfo;
    }

    public String getIcon() {
        return icon;
    }

    public String getNameEn() {
        return nameEn;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this object; it is null
     * when the liveModeList key was missing.
     */
    public int[] getStartLiveWay() {
        return mStartLiveWay;
    }

    public int getSubjectId() {
        return mSubjectId;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubjectId(int subjectId) {
        mSubjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        mSubjectName = subjectName;
    }
}
