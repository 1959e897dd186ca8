/*
 * Holds, in public fields, the area code, phone numbers, auth code, request and service types, and
 * merge-confirmation token for an account-merge request.
 */
package com.iqiyi.passportsdk.bean;

import annotation.KeepAnnotation;

@KeepAnnotation
public class SportMergeBean {
    public String areaCode;
    public String authCode;
    public String cellPhoneNum;
    public String userEnterAreaCode;
    public String userEnterPhoneNum;
    public int loginType;
    public int requestType;
    public int serviceId;
    public String mergeConfirmToken;
    public int mergeConfirmType;
    public int needAuthCode;
}
