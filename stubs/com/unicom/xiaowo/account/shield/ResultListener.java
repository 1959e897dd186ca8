/*
 * Stand-in for the China Unicom one-click login SDK: the answer to a login request.
 */
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(int resultCode, String reqId, Object result);
}
