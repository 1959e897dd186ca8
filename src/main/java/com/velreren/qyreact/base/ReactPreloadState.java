package com.velreren.qyreact.base;

/**
 * Whether React's runtime was warmed up before the first page asked for it, and with a new
 * bundle. This app preloads no runtime: a page starts from a cached page host or without one.
 */
public final class ReactPreloadState {

    private ReactPreloadState() {
    }

    public static boolean isPreloaded() {
        return false;
    }

    public static boolean isNewBundle() {
        return false;
    }
}
