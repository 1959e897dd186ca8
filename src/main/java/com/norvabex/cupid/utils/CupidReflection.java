/*
 * Calls the static registration and unregistration methods of the AdsClient class by reflection.
 * This module therefore compiles without that class, and at runtime it logs an error if the class
 * is absent.
 */
package com.norvabex.cupid.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * CupidReflection use java reflect to call some method of AdsClient
 */
public class CupidReflection {

    public static final String TAG = "[CUPID]";

    /**
     * reflect register broadcast method
     */
    public static void registAppStateReceiver() {
        try {
            Class<?> AdsClient = Class.forName("com.norvabex.ads.AdsClient");
            Method registAppState = AdsClient
                    .getDeclaredMethod("registAppStateReceiver");
            // The receiver is null because the target is static and takes no arguments. A missing
            // class or method, or an exception thrown inside it, is caught below.
            registAppState.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "reflect registAppStateReceiver exception : " + e.toString());
        }
    }

    /**
     * reflect unregist broadcast method
     */
    public static void unRegistAppStateReceiver() {
        try {
            Class<?> AdsClient = Class.forName("com.norvabex.ads.AdsClient");
            Method unRegistAppState = AdsClient
                    .getDeclaredMethod("unRegistAppStateReceiver");
            unRegistAppState.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "reflect unRegistAppStateReceiver exception : " + e.toString());
        }
    }
}
