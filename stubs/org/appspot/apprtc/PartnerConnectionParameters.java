package org.appspot.apprtc;

/** Stand-in for the AppRTC client's partner parameters (not served): who talks to whom. */
public class PartnerConnectionParameters {
    public final String partnerId;
    public final String selfId;

    public PartnerConnectionParameters(String partnerId, String selfId) {
        this.partnerId = partnerId;
        this.selfId = selfId;
    }
}
