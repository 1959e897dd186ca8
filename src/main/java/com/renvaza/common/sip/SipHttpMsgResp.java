package com.renvaza.common.sip;

/**
 * The answer to a SipHttpMsgReq, handed to SipChannelInterface.SipHttpListener.
 */
public class SipHttpMsgResp {
}
