package com.velreren.live.push.filter;

/**
 * Stand-in for the push SDK's GL filter module (not served by any registry): told when a filter
 * has released its GL resources.
 */
public interface ReleaseCallback {
    void onSuccess();

    void onFailure(String errMsg);
}
