package com.renvaza.api;

/** The video codec the app prefers for a call; DEFAULT leaves it to the device's hardware. */
public enum RTCVideoCodecType {
    DEFAULT,
    VP8,
    H264
}
