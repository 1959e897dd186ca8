package com.velreren.qyreact.modules;

import com.velreren.baselib.net.NetworkChangeReceiver;

/** Tells the React pages, through the event module, that the device's network changed. */
final class NetworkChangeCallback implements NetworkChangeReceiver.OnNetworkChangeListener {
    static final String EVENT_NETWORK_CHANGE = "EventNetworkChange";

    private final QYEventModule module;

    NetworkChangeCallback(QYEventModule module) {
        this.module = module;
    }

    @Override
    public void onNetworkChange(String netStatus) {
        module.sendMessage(EVENT_NETWORK_CHANGE);
    }
}
