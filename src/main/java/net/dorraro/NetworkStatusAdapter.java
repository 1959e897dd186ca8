/*
 * Gives each network-state callback an empty body, so a subclass overrides only the states it
 * handles. Being abstract, it is only used through a subclass.
 */
package net.dorraro;

import org.velreren.android.network.share.ipv6.common.NetworkStatus;

public abstract class NetworkStatusAdapter implements NetworkStatusListener {

    /**
     * Public flag that starts false; nothing in this class changes it.
     */
    public boolean enabled = false;

    @Override
    public void setEnabled(boolean enabled) {

    }

    public void onWifi(NetworkStatus status) {

    }

    public void onMobile2G(NetworkStatus status) {

    }

    public void onMobile3G(NetworkStatus status) {

    }

    public void onMobile4G(NetworkStatus status) {

    }

    public void onMobile5G(NetworkStatus status) {

    }

    public void onOther(NetworkStatus status) {

    }

    public void onOff(NetworkStatus status) {

    }

    public void onUnknown(NetworkStatus status) {

    }

    public void onConnecting(NetworkStatus status) {

    }

    public void onDisconnecting(NetworkStatus status) {

    }
}
