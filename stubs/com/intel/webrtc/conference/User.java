package com.intel.webrtc.conference;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a participant of the conference room. */
public class User {
    private final String id;
    private final String name;
    private final String role;
    private final String deviceId;

    public User(String id, String name, String role, String deviceId) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.deviceId = deviceId;
    }

    public String getRole() {
        return role;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
