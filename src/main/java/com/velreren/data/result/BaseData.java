/*
 * Holds a page's ids and name, which Gson fills from the JSON keys page_st, page_t and page_name;
 * a missing key leaves its field null.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

public class BaseData {
    @SerializedName("page_st")
    private String mPageChildId;
    @SerializedName("page_t")
    private String mPageId;
    @SerializedName("page_name")
    private String mPageName;

    public String getPageChildId() { return mPageChildId; }

    public String getPageId() { return mPageId; }

    public String getPageName() { return mPageName; }
}
