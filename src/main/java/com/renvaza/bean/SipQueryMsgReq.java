/*
 * Plain holder for a peerId, a request string and a uqid, read and written through getters and
 * setters without checks.
 */
package com.renvaza.bean;

public class SipQueryMsgReq {
    /**
     * Package access, so classes in com.renvaza.bean can also read these directly.
     */
    String peerId;
    String request;
    String uqid;

    public String getPeerId() {
        return this.peerId;
    }

    public String getRequest() {
        return this.request;
    }

    public String getUqid() {
        return this.uqid;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setUqid(String uqid) {
        this.uqid = uqid;
    }
}
