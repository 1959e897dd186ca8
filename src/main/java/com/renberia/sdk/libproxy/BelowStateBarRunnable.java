/*
 * Re-applies the container's below-status-bar placement, using the parent view's context and
 * current configuration, when the click callback's delayed post runs.
 */
package com.renberia.sdk.libproxy;

class BelowStateBarRunnable implements Runnable {
    final ClickHeightCallback owner;

    BelowStateBarRunnable(ClickHeightCallback clickHeightCallback) {
        owner = clickHeightCallback;
    }

    @Override
    public void run() {
        owner.view.setBelowStateBar(owner.presenter.mParentView.getContext(), owner.presenter.mParentView.getResources().getConfiguration());
    }
}
