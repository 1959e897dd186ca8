package com.iqiyi.hcim.entity;

/**
 * The account signed in on another device and this session ends.
 */
public class ConflictError extends BaseError {
    public ConflictError(String code, String errorInfo) {
        super(code, errorInfo);
    }
}
