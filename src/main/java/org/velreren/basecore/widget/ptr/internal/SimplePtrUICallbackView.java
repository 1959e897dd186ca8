/*
 * Base view for pull-to-refresh header or footer UI: a RelativeLayout that implements every
 * callback as a no-op. It stores the layout and indicator from bindLayout so subclasses can read
 * the pull position and layout state when they override a callback.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout.PtrStatus;

public abstract class SimplePtrUICallbackView extends RelativeLayout implements PtrUiCallback {
    protected PtrAbstractLayout layout;
    protected PtrIndicator ptrIndicator;

    public SimplePtrUICallbackView(Context context) {
        super(context);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindLayout(PtrAbstractLayout layout, PtrIndicator indicator) {
        this.layout = layout;
        this.ptrIndicator = indicator;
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

    @Override
    public void onBeginRefresh() {
    }

    /**
     * Discards the code; only the message reaches onCompleteMessage.
     */
    @Override
    public void onComplete(String msg, int code) {
        onCompleteMessage(msg);
    }

    public void onCompleteMessage(String msg) {
        //ui do nothing
    }

    @Override
    public void onStatusChanged(boolean mIsUnderTouch, PtrStatus mStatus) {
    }
}
