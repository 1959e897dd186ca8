package com.sensetime.senseid.sdk.liveness.silent.common.type;

/** Stand-in for the SenseTime silent-liveness SDK (not served by any registry): the camera frame formats that the app hands in. */
public enum PixelFormat {
    NV21
}
