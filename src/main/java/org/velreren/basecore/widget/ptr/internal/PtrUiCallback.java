package org.velreren.basecore.widget.ptr.internal;

public interface PtrUiCallback {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    void onReset();

    /**
     * prepare for loading
     */
    void onPrepare();

    /**
     * Called when the pull status changes
     *
     * @param isUnderTouch whether the finger is on the screen
     * @param status       the current status
     */
    void onStatusChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status);

    /**
     * begin refresh
     */
    void onBeginRefresh();

    /**
     * The holder forwards msg and code unchanged to the handler chosen by the layout status.
     */
    void onComplete(String msg, int code);

    void onNoMoreData();

    /**
     * The holder calls this on registration, passing the layout and indicator it holds at that
     * moment.
     */
    void bindLayout(PtrAbstractLayout container, PtrIndicator indicator);

}
