package com.iqiyi.hcim.entity;

/**
 * An error that the IM server reports on the socket: its code and text.
 */
public class BaseError {
    private String code;
    private String errorInfo;

    public BaseError(String code, String errorInfo) {
        this.code = code;
        this.errorInfo = errorInfo;
    }

    public String getCode() {
        return code;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + code + ") " + errorInfo;
    }
}
