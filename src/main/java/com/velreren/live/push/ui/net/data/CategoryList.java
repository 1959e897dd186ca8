/*
 * Gson fills the id, name and sub-category list of one category from a reply through their
 * SerializedName keys, while selected has no JSON key and only marks the category the screen has
 * chosen. Gson builds the object through its no-argument constructor, so a missing name or list
 * keeps its empty default.
 */
package com.velreren.live.push.ui.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * First-level live category (channel) of categoryList, with its second-level subjects; the
 * selected flag has no JSON name and is only set locally.
 */
public class CategoryList implements Serializable {

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName = "";

    @SerializedName("subCategoryList")
    private List<SubCategoryList> mSubCategoryList = new ArrayList<>();

    private boolean selected = false;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<SubCategoryList> getSubCategoryList() {
        // An explicit JSON null replaces the default list; callers then get a new empty list each
        // time, so anything added to it is not kept.
        return mSubCategoryList == null ? new ArrayList<SubCategoryList>() : mSubCategoryList;
    }

    public void setSubCategoryList(List<SubCategoryList> subCategoryList) {
        mSubCategoryList = subCategoryList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
