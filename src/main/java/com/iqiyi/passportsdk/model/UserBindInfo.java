package com.iqiyi.passportsdk.model;

/**
 * Which third-party accounts the user has bound (the login answer's bind_type).
 */
public class UserBindInfo {
    public String bindType;
}
