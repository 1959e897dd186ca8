/*
 * Same shape as SipQueryMsgReq, with a response string in place of request; getters and setters
 * only read and assign.
 */
package com.renvaza.bean;

public class SipQueryMsgResp {
    /**
     * Package access, so classes in com.renvaza.bean can also read these directly.
     */
    String peerId;
    String response;
    String uqid;

    public String getPeerId() {
        return this.peerId;
    }

    public String getResponse() {
        return this.response;
    }

    public String getUqid() {
        return this.uqid;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setUqid(String uqid) {
        this.uqid = uqid;
    }
}
