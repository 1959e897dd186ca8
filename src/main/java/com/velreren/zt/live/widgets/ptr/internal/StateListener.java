/*
 * Callbacks a PtrAbstractLayout sends as its pull offset and status change; StateListenerChain
 * implements them to forward each call to header, footer and extra listeners.
 */
package com.velreren.zt.live.widgets.ptr.internal;

/**
 * 关于状态改变的通知
 */
public interface StateListener {

    void onPositionChanged(boolean alreadHere, PtrAbstractLayout.PtrStatus status, PullIndicator indicator);

    void onUIReset(PtrAbstractLayout layout, PullIndicator indicator);

    void onUIRefreshPrepare(PtrAbstractLayout layout, PullIndicator indicator);

    void onUIRefreshComplete(PtrAbstractLayout layout, String message, PullIndicator indicator);

    void onUIRefreshBegin(PtrAbstractLayout layout, PullIndicator indicator);
}
