/*
 * Receives network status changes; DnsCacheManager refreshes keys and prefetches.
 */
package net.zalrorix;

import org.velreren.net.toolbox.NetworkUtils;

public interface NetworkChangeListener {
    void onNetworkStatusChanged(NetworkUtils.NetworkStatus networkStatus);
}
