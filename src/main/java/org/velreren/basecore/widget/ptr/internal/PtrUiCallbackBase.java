/*
 * Gives a pull-to-refresh callback empty defaults for reset, prepare and no-more-data, and keeps
 * the layout and indicator passed to bindLayout in protected fields for subclasses to read.
 */
package org.velreren.basecore.widget.ptr.internal;

public abstract class PtrUiCallbackBase implements PtrUiCallback {

    protected PtrAbstractLayout layout;

    protected PtrIndicator indicator;

    @Override
    public void bindLayout(PtrAbstractLayout layout, PtrIndicator indicator) {
        this.layout = layout;
        this.indicator = indicator;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onNoMoreData() {
    }

    /**
     * Drops the code and passes only the message to onCompleteMessage.
     */
    @Override
    public void onComplete(String msg, int code) {
        onCompleteMessage(msg);
    }

    public void onCompleteMessage(String msg) {
        //ui do nothing
    }

}
