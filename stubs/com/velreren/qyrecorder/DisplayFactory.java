/*
 * STAND-IN for the maker's RTMP stream pusher SDK (qyrecorder, native, served by no registry):
 * makes the display that a push sends.
 */
package com.velreren.qyrecorder;

import android.content.Context;

public class DisplayFactory {
    public static RecorderDisplay createDisplay(Context context) {
        return new RecorderDisplay();
    }
}
