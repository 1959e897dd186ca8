package com.renvaza.qos;

/** What a call's QoS log file is headed with: device/app session info, the call's asid and the user. */
public class DataLoggerConfig {
    public String sessionInfo;
    public String callAsid;
    public String userId;
}
