/*
 * Collects network facts as strings: a VPN flag, proxy settings as JSON, local DNS servers joined
 * by "|", and every interface with its addresses as JSON. The proxy and DNS lookups first pick a
 * usable network through getAvailableNetWorkInfo, which returns a NetworkSnapshot holding the
 * ConnectivityManager and the chosen Network and NetworkInfo. Each of the four string methods
 * catches every exception, logs it and returns a fallback string rather than throwing.
 */
package com.solletor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.os.Build;
import android.util.JsonWriter;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

@Keep
public class SolleTorHelper {

    private final static String LOG_TAG = "NDJavaHelper";
    private Context ctx;

    public SolleTorHelper(Context c) {
        ctx = c.getApplicationContext();
    }

    /**
     * Prefers the active network if it is connected, otherwise the first network that qualifies.
     * Returns null when there is no context, no ConnectivityManager or no candidate.
     */
    private NetworkSnapshot getAvailableNetWorkInfo() {
        if (ctx == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }

        NetworkSnapshot activeNetwork = new NetworkSnapshot(connectivityManager);
        // From API 23, the active Network is looked up first so it can be kept for later
        // LinkProperties queries; older levels get only a NetworkInfo.
        if (Build.VERSION.SDK_INT >= 23) {
            activeNetwork.network = connectivityManager.getActiveNetwork();
            if (activeNetwork.network != null) {
                activeNetwork.networkInfo = connectivityManager.getNetworkInfo(activeNetwork.network);
            }
        } else {
            activeNetwork.networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (activeNetwork.networkInfo != null && activeNetwork.networkInfo.isConnected()) {
            return activeNetwork;
        }

        // No active network, or not connected.
        NetworkSnapshot anyValidNetwork = new NetworkSnapshot(connectivityManager);
        // Below API 23, the first connected NetworkInfo wins, and no Network object is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo != null && networkInfo.isConnected()) {
                    anyValidNetwork.networkInfo = networkInfo;
                    return anyValidNetwork;
                }
            }
        } else {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                if (network == null) continue;
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                if (nc == null) continue;
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                // From API 23, a network qualifies when it has capabilities, a NetworkInfo and the
                // INTERNET capability; connection state is not checked here.
                if (networkInfo != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    anyValidNetwork.network = network;
                    anyValidNetwork.networkInfo = networkInfo;
                    return anyValidNetwork;
                }
            }
        }
        return null;
    }

    @Keep
    private String isVpnConnected() {
        boolean vpnConnected = false;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                for (NetworkInterface nif : Collections.list(networkInterfaces)) {
                    // Interfaces that are down or have no addresses are skipped before the name
                    // test.
                    if (!nif.isUp() || nif.getInterfaceAddresses().size() == 0) {
                        continue;
                    }

                    // A name containing tun or ppp anywhere counts as a VPN, so the first matching
                    // up interface ends the scan.
                    if (nif.getName().contains("tun") || nif.getName().contains("ppp")) {
                        vpnConnected = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "isVpnConnected failed!");
            ex.printStackTrace();
        }

        // The result is "1" or "0"; an exception yields "0".
        return Integer.toString(vpnConnected ? 1 : 0);
    }

    @Keep
    private String getProxyInfo() {
        int proxyPort = -1;
        String proxyServer = null;
        String pacUrl = null;

        try {
            NetworkSnapshot netSnapshot = getAvailableNetWorkInfo();
            if (netSnapshot != null) {
                // From API 23, only the PAC URL is read, so proxyPort stays -1 and ptype ends up
                // "5" or empty. Older levels read the http.proxyHost and http.proxyPort system
                // properties.
                if (Build.VERSION.SDK_INT >= 23) {
                    ProxyInfo proxyInfo = netSnapshot.connectivityManager.getDefaultProxy();
                    if (proxyInfo != null) {
                        pacUrl = proxyInfo.getPacFileUrl().toString();
                    }
                } else {
                    String systemProp = System.getProperty("http.proxyHost");
                    if (systemProp != null) {
                        proxyServer = systemProp;
                    }
                    systemProp = System.getProperty("http.proxyPort");
                    // A missing port property becomes -1, while a non-numeric one throws
                    // NumberFormatException and the method returns an empty string.
                    proxyPort = Integer.parseInt(systemProp != null ? systemProp : "-1");
                }
            }

            String proxyType = "";
            if ((pacUrl != null) && !pacUrl.isEmpty()) {
                proxyType = "5"; // PAC proxy
            } else if (proxyPort > 0) {
                proxyType = "3"; // host:port proxy
            }

            // psvr is host:port only for a positive port. For example, host h with port 8080 gives
            // "h:8080", and a port with no host gives ":8080".
            if (proxyPort > 0) {
                if (proxyServer == null) {
                    proxyServer = "";
                }
                proxyServer = proxyServer + ":" + proxyPort;
            } else {
                proxyServer = "";
            }
            if (pacUrl == null) {
                pacUrl = "";
            }
            StringWriter encodedJson = new StringWriter();
            // Closing the JsonWriter also closes the StringWriter, whose close has no effect, so
            // toString still works afterwards.
            try (JsonWriter writer = new JsonWriter(encodedJson)) {
                writer.beginObject();
                writer.name("ptype").value(proxyType);
                writer.name("psvr").value(proxyServer);
                writer.name("purl").value(pacUrl);
                writer.endObject();
                writer.flush();
            }
            return encodedJson.toString();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "getProxyInfo failed!");
            ex.printStackTrace();
        }
        return "";
    }

    @Keep
    private String getLocalDNS() {
        List<String> dnsList = new ArrayList<>();
        try {
            // From API 23, DNS servers come from the chosen network's LinkProperties; a null
            // snapshot leaves the list empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkSnapshot netSnapshot = getAvailableNetWorkInfo();
                if (netSnapshot != null) {
                    LinkProperties linkProperties = netSnapshot.connectivityManager.getLinkProperties(netSnapshot.network);
                    for (InetAddress ia : linkProperties.getDnsServers()) {
                        dnsList.add(ia.getHostAddress());
                    }
                }
            } else {
                // below API 23, read the DNS servers from system properties via reflection
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                // Looks up the static get(String) method, which is invoked with a null receiver
                // for each key; empty or null values are dropped.
                Method method = SystemProperties.getMethod("get", new Class[]{ String.class });
                final String[] netDnsKeys = {
                        "net.dns1",
                        "net.dns2",
                        "net.dns3",
                        "net.dns4",
                };
                for (String key : netDnsKeys) {
                    String dnsServer = (String) method.invoke(null, key);
                    if (dnsServer != null && !dnsServer.isEmpty()) {
                        dnsList.add(dnsServer);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "getLocalDNS failed!");
            ex.printStackTrace();
        }

        // Joins the servers in list order with "|" and no trailing separator, so two servers A and
        // B give "A|B". An exception midway still returns the servers gathered before it.
        String localDNS = "";
        for (String dns : dnsList) {
            if (!localDNS.isEmpty()) {
                localDNS += "|";
            }
            localDNS += dns;
        }
        return localDNS;
    }

    @Keep
    String getAllNetworkInterfaceInfo() {
        try {
            StringWriter jsonString = new StringWriter();
            try (JsonWriter writer = new JsonWriter(jsonString)) {
                // Builds one object holding a net_interface array. Each interface gets one entry
                // with name, is_loopback, an ip array of host addresses, and index as a string
                // when it is non-negative on API 19 and up.
                List<NetworkInterface> ifs = Collections.list(NetworkInterface.getNetworkInterfaces());
                writer.beginObject().name("net_interface").beginArray();
                for (NetworkInterface anInterface : ifs) {
                    writer.beginObject().name("name").value(anInterface.getName());
                    writer.name("is_loopback").value(anInterface.isLoopback());
                    writer.name("ip").beginArray();
                    for (InetAddress addr : Collections.list(anInterface.getInetAddresses())) {
                        writer.value(addr.getHostAddress());
                    }
                    writer.endArray();
                    if (Build.VERSION.SDK_INT >= 19) {
                        // getIndex is introduced since API 19
                        int ifIndex = anInterface.getIndex();
                        if (ifIndex >= 0) {
                            writer.name("index").value(String.valueOf(ifIndex));
                        }
                    }
                    writer.endObject();
                }
                writer.endArray().endObject();
                writer.flush();
            }
            return jsonString.toString();
        } catch (Exception ex) {
            Log.e(LOG_TAG, "getAllNetworkInterfaceInfo failed!");
            ex.printStackTrace();
        }
        // Any exception discards the partial JSON and returns an empty string.
        return "";
    }
}
