package com.iqiyi.hcim.entity;

/**
 * What a session was opened with on the device side: the token and the server it reached.
 */
public class LoginCredential {
    private String token;
    private String serverHost;
    private int serverPort;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
