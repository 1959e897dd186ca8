package com.velreren.qyreact.core;

/** The ids of the React businesses (biz) whose bundles the app runs. */
public final class ReactBundleType {
    public static final String GAME_LIVE = "gamelive";
    public static final String COMIC = "comic";

    private ReactBundleType() {
    }
}
