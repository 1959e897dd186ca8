package com.velreren.data.result;

import v1.JsonKey;

/**
 * Page identifiers that come back in a result's "base" object.
 */
public class BaseData {
    @JsonKey("page_st")
    private String mPageChildId;
    @JsonKey("page_t")
    private String mPageId;
    @JsonKey("page_name")
    private String mPageName;

    public String getPageChildId() { return mPageChildId; }

    public String getPageId() { return mPageId; }

    public String getPageName() { return mPageName; }
}
