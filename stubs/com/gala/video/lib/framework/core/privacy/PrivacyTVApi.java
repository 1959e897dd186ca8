package com.gala.video.lib.framework.core.privacy;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TV platform's privacy API (the TV system hands its device and network values
 * to apps through it), which no registry serves and which a phone doesn't have. The fingerprint
 * SDK asks it only when the host says it runs on a TV. What this process can read by itself (the
 * network interfaces) it answers from them; the values that only the TV system holds (Wi-Fi scan,
 * DHCP, Wi-Fi names, android id, IMEI) it doesn't have, and answers none.
 */
public final class PrivacyTVApi {
    public static final Companion Companion = new Companion();
    private static final PrivacyTVApi INSTANCE = new PrivacyTVApi();

    public static final class Companion {
        private Companion() {
        }

        public PrivacyTVApi getInstance() {
            return INSTANCE;
        }
    }

    private PrivacyTVApi() {
    }

    public List<ScanResult> getWifiScanList() {
        return Collections.emptyList();
    }

    public DhcpInfo getDhcp() {
        return null;
    }

    public String getBSSID() {
        return "";
    }

    public String getSSID() {
        return "";
    }

    /** The first IPv4 address of an interface that is up and not the loopback. */
    public String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }

    public String getAndroidId() {
        return "";
    }

    public String getImei() {
        return "";
    }

    /** The hardware address of eth0 (a TV's wired port), else wlan0, as aa:bb:...; "" if none. */
    public String getMacAddress() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac == null) continue;
                StringBuilder out = new StringBuilder();
                for (byte b : mac) {
                    if (out.length() > 0) out.append(':');
                    out.append(String.format("%02x", b));
                }
                return out.toString();
            } catch (Exception e) {
                // try the next one
            }
        }
        return "";
    }
}
