/*
 * Implements every IRouteCallBack hook by writing one RouterLog line that holds the route URI,
 * tagged with the hook's name. The Context argument is not used, and nothing else happens in any
 * hook.
 */
package org.velreren.video.router.callback;

import annotation.KeepAnnotation;

import android.content.Context;

import org.velreren.video.router.utils.RouterLog;

/**
 * @description 路由跳转周期回调
 */
@KeepAnnotation
public class SimpleRouteCallBack implements IRouteCallBack {

    @Override
    public void beforeOpen(Context context, String routeUri) {
        RouterLog.log("SimpleRouteCallBack ->beforeOpen:%s", routeUri);
    }

    @Override
    public void afterOpen(Context context, String routeUri) {
        RouterLog.log("SimpleRouteCallBack ->afterOpen:%s", routeUri);
    }

    @Override
    public void error(Context context, String routeUri, Throwable e) {
        // Only the URI is logged; the Throwable's type and message are not written.
        RouterLog.log("SimpleRouteCallBack ->error:%s", routeUri);
    }

    @Override
    public void notFound(Context context, String routeUri) {
        RouterLog.log("SimpleRouteCallBack ->not found:%s", routeUri);
    }
}
