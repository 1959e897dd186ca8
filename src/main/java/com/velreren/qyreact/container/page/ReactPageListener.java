package com.velreren.qyreact.container.page;

/** A React page told by broadcast to drop its loading view or to show its error page. */
public interface ReactPageListener {
    void dismissLoading();

    void showErrorPage(String rctPageId);
}
