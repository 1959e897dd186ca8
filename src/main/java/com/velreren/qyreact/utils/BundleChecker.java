package com.velreren.qyreact.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Checks the React Native bundles that the app ships or has downloaded.
 */
public final class BundleChecker {

    private BundleChecker() {
    }

    /** Whether the app's assets hold a file at this path (relative to assets/). */
    public static boolean isAssetExist(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
