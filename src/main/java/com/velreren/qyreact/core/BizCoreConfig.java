package com.velreren.qyreact.core;

import android.content.Context;

import com.velreren.qyreact.base.HostParamsParcel;

/**
 * Which React business (biz) the page in front belongs to: the view that hosts a page binds its
 * biz here, and the modules ask for it.
 */
public final class BizCoreConfig {
    private static final String DEFAULT_BIZ = "base";
    private static String currentBizId;

    private BizCoreConfig() {
    }

    public static synchronized void bindView(Context context, HostParamsParcel params, String reactTag, String uniqueId) {
        if (params != null && params.getBizId() != null) {
            currentBizId = params.getBizId();
        }
    }

    /** The biz whose bundle folder the current page's files lie in. */
    public static synchronized String getBizRoot(Context context) {
        return currentBizId != null ? currentBizId : DEFAULT_BIZ;
    }
}
