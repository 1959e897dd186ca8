package com.iqiyi.webcontainer.common;

/** Set when a page was opened from outside the app, so that closing it opens the main page. */
public final class BackToMainState {
    private static boolean backToMain;

    private BackToMainState() {
    }

    public static boolean shouldBackToMain() {
        return backToMain;
    }

    public static void setBackToMain(boolean value) {
        backToMain = value;
    }
}
