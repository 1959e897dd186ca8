/*
 * Holds a server's host and port, taking the port from the host string when that string has
 * exactly one colon past its start.
 */
package com.iqiyi.nexus.util.net;

/**
 * A server's host and port. A host written "host:port" brings its own port.
 */
public class ServerAddress {
    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        int colon = host.lastIndexOf(':');
        // "srv:5222" gives host "srv" and port 5222, while "::1" or ":80" keeps both arguments as
        // passed.
        if (colon > 0 && host.indexOf(':') == colon) {
            this.host = host.substring(0, colon);
            // A non-numeric or empty suffix, as in "srv:", throws NumberFormatException.
            this.port = Integer.parseInt(host.substring(colon + 1));
        } else {
            this.host = host;
            this.port = port;
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
