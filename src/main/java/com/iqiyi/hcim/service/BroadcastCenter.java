package com.iqiyi.hcim.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.hcim.core.im.HCPing;
import com.iqiyi.hcim.manager.HeartbeatState;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.CommonUtils;

/**
 * IMService's receiver of screen-off and network changes: the heartbeat slows with the screen
 * off; a lost network makes the session invalid, and a network that comes back checks it.
 */
public class BroadcastCenter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            HeartbeatState.onScreenOff();
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (CommonUtils.isNetworkAvailable(context)) {
                HCPing.INSTANCE.checkConnState();
            } else {
                ConnState.INSTANCE.onNetworkDisconnected();
                HeartbeatState.onNetworkDisconnected();
            }
        }
    }
}
