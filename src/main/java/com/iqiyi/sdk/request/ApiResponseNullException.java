/*
 * Checked exception carrying a raw response body, which getResponseBody returns unchanged.
 */
package com.iqiyi.sdk.request;

public class ApiResponseNullException extends Exception {

    private String response;

    public ApiResponseNullException(String response) {
        this.response = response;
    }

    public String getResponseBody() {
        return response;
    }
}
