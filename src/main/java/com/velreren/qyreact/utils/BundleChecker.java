package com.velreren.qyreact.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.qyreact.base.HostParamsParcel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Checks the React Native bundles that the app ships or has downloaded.
 */
public final class BundleChecker {
    private static final String ASSETS = "assets://";
    private static final String FILE = "file://";
    /** The name of a downloaded bundle in its business's folder. */
    static final String DOWNLOADED_BUNDLE = "index.android.js";

    private static volatile boolean lastFromDownload;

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

    /**
     * Whether the page's bundle is there to run: in debug the packager serves it; else its path
     * (assets:// or a file) must exist. Params without a path get the business's downloaded
     * bundle, or the one it ships in assets as "bizId.bundle".
     */
    public static boolean isBundleReady(Context context, HostParamsParcel params) {
        if (params == null) {
            return false;
        }
        if (params.isDebug()) {
            return true;
        }
        String path = params.getBundlePath();
        if (TextUtils.isEmpty(path)) {
            path = findBundle(context, params.getBizId());
            if (path == null) {
                return false;
            }
            params.setBundlePath(path);
        }
        boolean ready;
        if (path.startsWith(ASSETS)) {
            ready = isAssetExist(context, path.substring(ASSETS.length()));
            lastFromDownload = false;
        } else {
            ready = new File(path.startsWith(FILE) ? path.substring(FILE.length()) : path).isFile();
            lastFromDownload = ready;
        }
        return ready;
    }

    /** Whether the last bundle found ready is a downloaded one, newer than what the app ships. */
    public static boolean hasNewBundle() {
        return lastFromDownload;
    }

    private static String findBundle(Context context, String bizId) {
        if (TextUtils.isEmpty(bizId)) {
            return null;
        }
        File downloaded = new File(BizPathProvider.get(context).resolve(context, bizId), DOWNLOADED_BUNDLE);
        if (downloaded.isFile()) {
            return downloaded.getAbsolutePath();
        }
        String asset = bizId + ".bundle";
        return isAssetExist(context, asset) ? ASSETS + asset : null;
    }
}
