/*
 * Hooks around opening a route URI: before and after the open, on an error with its Throwable, and
 * when no route is found.
 */
package org.velreren.video.router.callback;

import annotation.KeepAnnotation;

import android.content.Context;

/**
 * @description 路由跳转周期回调
 */
@KeepAnnotation
public interface IRouteCallBack {

    void beforeOpen(Context context, String routeUri);

    void afterOpen(Context context, String routeUri);

    void error(Context context, String routeUri, Throwable e);

    void notFound(Context context, String routeUri);

}
