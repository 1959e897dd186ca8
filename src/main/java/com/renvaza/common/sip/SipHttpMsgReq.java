package com.renvaza.common.sip;

/**
 * An HTTP request carried over the SIP channel (SipChannelInterface.sendSipHttpMsg); its fields
 * are filled by the channel implementation.
 */
public class SipHttpMsgReq {
}
