package com.iqiyi.webcontainer.state;

/** Set when a page was opened by a link that asks the container to go back to the main page. */
public final class WebContainerState {
    private WebContainerState() {
    }

    public static void setFlag(boolean flag) {
        com.iqiyi.webcontainer.common.BackToMainState.setBackToMain(flag);
    }
}
