package com.velreren.qyreact.core;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.base.ReactPage;

import org.velreren.context.QyContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which React business (biz) the page in front belongs to, and each business's page host: the
 * view that hosts a page binds its biz here (the host is made on the first bind and kept), and
 * the modules ask for it.
 */
public final class BizCoreConfig {
    private static final String DEFAULT_BIZ = "base";
    private static String currentBizId;
    private static Context appContext;
    private static final Map<String, ReactPage> pages = new HashMap<>();
    private static final Map<String, Set<String>> boundViews = new HashMap<>();

    private BizCoreConfig() {
    }

    public static synchronized void bindView(Context context, HostParamsParcel params, String reactTag, String uniqueId) {
        if (params == null || params.getBizId() == null) {
            return;
        }
        String bizId = params.getBizId();
        currentBizId = bizId;
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (!pages.containsKey(bizId) && appContext instanceof Application) {
            pages.put(bizId, new ReactPage((Application) appContext, params));
        }
        Set<String> views = boundViews.get(bizId);
        if (views == null) {
            views = new HashSet<>();
            boundViews.put(bizId, views);
        }
        views.add(uniqueId);
    }

    /** The view is gone; the business's host stays for its next page. */
    public static synchronized void unbindView(String bizId, String uniqueId) {
        Set<String> views = boundViews.get(bizId);
        if (views != null) {
            views.remove(uniqueId);
        }
    }

    public static synchronized ReactPage getReactPage(String bizId) {
        return bizId == null ? null : pages.get(bizId);
    }

    /** The app's context, for what the modules register beyond a page's life. */
    public static synchronized Context getContext() {
        return appContext != null ? appContext : QyContext.getAppContext();
    }

    /** The business whose host runs this React context; the current one when none does. */
    public static synchronized String getBizId(ReactContext context) {
        for (ReactPage page : pages.values()) {
            if (page.hasInstance() && page.getReactInstanceManager().getCurrentReactContext() == context) {
                return page.getBizId();
            }
        }
        return currentBizId;
    }

    /** The biz whose bundle folder the current page's files lie in. */
    public static synchronized String getBizRoot(Context context) {
        return currentBizId != null ? currentBizId : DEFAULT_BIZ;
    }
}
