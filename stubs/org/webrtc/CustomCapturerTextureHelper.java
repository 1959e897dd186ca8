package org.webrtc;

/**
 * Stand-in for the RTC SDK's texture capture settings (org.webrtc of the vendor's customised
 * WebRTC build, not served): whether the encoded texture is mirrored and whether the hardware
 * encoder may change its rate.
 */
public class CustomCapturerTextureHelper {
    private static volatile boolean textureEncodeMirror;
    private static volatile boolean hwCodecDynamicRates;

    public static void setTextureEncodeMirror(boolean mirror) {
        textureEncodeMirror = mirror;
    }

    public static void setHWCodecDynamicRatesEnable(boolean enable) {
        hwCodecDynamicRates = enable;
    }
}
