/*
 * Turns two broadcast actions into calls on a ReactPageListener. The loading-dismiss action calls
 * dismissLoading, and the report-issue action calls showErrorPage with the intent's "rctPageId"
 * extra.
 */
package com.velreren.qyreact.container.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velreren.qyreact.utils.RnLogger;

/**
 * RN页面接收消息
 *
 */
public class ReactPageReceiver extends BroadcastReceiver {

    /**
     * Assigned by whoever registers the receiver; while it is null, both actions are ignored.
     */
    public ReactPageListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.card.loading.dismiss".equals(intent.getAction())) {
            if (listener != null) {
                listener.dismissLoading();
                RnLogger.debug("react page dismiss loading!");
            }
        } else if ("action.card.report.issue".equals(intent.getAction())) {
            // The intent needs extras to go on; if the "rctPageId" key is missing, null is passed.
            if (listener != null && intent.getExtras() != null) {
                listener.showErrorPage(intent.getExtras().getString("rctPageId"));
                RnLogger.debug("react page show error page!");
            }
        }
    }
}
