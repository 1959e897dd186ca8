package com.velreren.qyreact.container.view;

import android.app.Activity;

import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.utils.BundleChecker;
import com.velreren.qyreact.utils.BundleInfo;
import com.velreren.qyreact.utils.RnLogger;

/**
 * Gets a React view's bundle ready and starts its page: a bundle that is there (shipped in assets
 * or downloaded) starts the page; one that isn't shows the error page, whose click asks again.
 */
public class ReactViewDelegate {
    private final Activity activity;
    private QYReactView view;
    private HostParamsParcel params;
    private String reason = "create";

    public ReactViewDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The view shows its loading view, then its page or its error page. */
    public void bind(QYReactView view, HostParamsParcel params) {
        this.view = view;
        this.params = params;
        view.applyParams(params);
        requestBundle(0);
    }

    /** Why the bundle is asked for next (logged with the request). */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /** Asks for the bound page's bundle; retry counts the requests after the first. */
    public void requestBundle(int retry) {
        QYReactView view = this.view;
        HostParamsParcel params = this.params;
        if (view == null || params == null) {
            return;
        }
        if (BundleChecker.isBundleReady(activity, params)) {
            if (params.getBundleInfo() == null && params.getBundlePath() != null) {
                params.setBundleInfo(BundleInfo.loadInfo(activity, params.getBundlePath()));
            }
            view.startWithParams(params, activity.getClass().getSimpleName());
        } else {
            RnLogger.error("bundle of ", params.getBizId(), " not ready (", reason, ", retry ", retry, ")");
            view.showErrorView();
        }
    }

    public void release() {
        view = null;
        params = null;
    }
}
