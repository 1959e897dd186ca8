package com.renvaza.api;

/** The unique id that IRTCConfIdMapping mapped a room to; empty when it has none. */
public interface RTCGetUniqueIdCallback {
    void onGetUniqueIdResult(String uniqueId);
}
