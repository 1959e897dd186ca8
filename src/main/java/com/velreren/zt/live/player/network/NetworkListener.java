package com.velreren.zt.live.player.network;

/**
 * Hears the network change: from one type to another (0 none, 1 mobile, 2 Wi-Fi).
 */
public interface NetworkListener {
    void onNetworkChanged(int oldType, int newType);
}
