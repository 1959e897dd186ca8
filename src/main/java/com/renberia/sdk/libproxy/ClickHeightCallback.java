/*
 * Supplies the bullet GL view with the height of the top strip that is left out of click handling,
 * and re-places the container below the status bar after each surface change. The click height is
 * 0 when the presenter ignores the margin; otherwise it is the container's status-bar height.
 */
package com.renberia.sdk.libproxy;

import com.velreren.danmaku.ui.widget.BulletGLSurfaceView;

/**
 * 绑定gl渲染线程设置点击过滤范围
 */
class ClickHeightCallback implements BulletGLSurfaceView.IClickHeightCallback {
    final DanmakuSdkPresenterImpl presenter;
    final DanmakuContainerProxyView view;

    ClickHeightCallback(DanmakuSdkPresenterImpl danmakuSdkPresenter, DanmakuContainerProxyView danmakuContainerProxyView) {
        this.presenter = danmakuSdkPresenter;
        view = danmakuContainerProxyView;
    }

    @Override
    public int getClickStatusHeight() {
        if (presenter.isIgnoreMargin) {
            return 0;
        }
        return view.getStateBarHeight();
    }

    @Override
    public void onSurfaceChanged() {
        // The placement runs 100 ms later on the view's thread, through BelowStateBarRunnable.
        view.postDelayed(new BelowStateBarRunnable(this), 100);
    }
}
