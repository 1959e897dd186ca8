package com.iqiyi.hcim.utils;

/**
 * A sign-in that can't be tried, such as one without account or token.
 */
public class LoginException extends RuntimeException {
    public LoginException(String message) {
        super(message);
    }
}
