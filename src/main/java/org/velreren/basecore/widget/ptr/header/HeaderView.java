/*
 * Base pull-to-refresh header built around a horizontally centred circular loading view. The
 * constructor fixes the sizes and then calls initViews, which subclasses override to build their
 * own content. Those overrides run before the subclass's constructor body, so they see this
 * class's sizes but not the subclass's own assignments. bindLayout passes offsetToRefresh to the
 * indicator, onStatusChanged reveals and slides the spinner with the pull, and onCompleteMessage
 * collapses and stops it.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.display.DensityUtils;

import com.velreren.zt.live.widgets.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class HeaderView extends SimplePtrUICallbackView {
    protected CircleLoadingView loadingView;

    protected float baseOffset = 0;
    /**
     * Not final, so a subclass constructor can replace it before bindLayout reads it.
     */
    protected int offsetToRefresh;
    protected final int paddingVertical;
    protected final int headerThresh;
    protected final int loadingWidth;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        offsetToRefresh = DensityUtils.dpToPx(context, 52);
        loadingWidth = DensityUtils.dpToPx(context, 22);
        paddingVertical = DensityUtils.dpToPx(context, 15f);
        // In dp terms 22 + 2 × 15 = 52; used as the loading view's height and its threshold.
        headerThresh = loadingWidth + paddingVertical*2;
        initViews(context);
    }

    @Override
    public void onStatusChanged(final boolean isUnderTouch, final PtrAbstractLayout.PtrStatus ptrStatus) {
        int currentPos = ptrIndicator.getCurrentPosition();

        if (ptrIndicator.isJustMoved()) {
            loadingView.startLoading();
        }
        loadingView.setVisibleHeight(currentPos);
        // Once pulled past its own height the spinner's bottom follows the pull; height 52 and
        // position 80 give 28 plus the base offset.
        if (currentPos > loadingView.getHeight()) {
            loadingView.setTranslationY(currentPos - loadingView.getHeight() + getBaseOffset());
        } else {
            loadingView.setTranslationY(baseOffset);
        }

        invalidate();
    }

    @Override
    public void bindLayout(PtrAbstractLayout frame, PtrIndicator mPtrIndicator) {
        super.bindLayout(frame, mPtrIndicator);
        mPtrIndicator.setRefreshHeight(offsetToRefresh);
    }

    @Override
    public void onCompleteMessage(String msg) {
        loadingView.setVisibleHeight(0);
        loadingView.stopLoading();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Covers subclasses whose initViews never creates the loading view.
        if (loadingView != null) {
            loadingView.setVisibleHeight(0);
        }
    }

    protected void initViews(Context context) {
        loadingView = new CircleLoadingView(context);
        loadingView.setPaddingVertical(paddingVertical);
        loadingView.setHeaderThresh(headerThresh);
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(loadingWidth, headerThresh);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingView, loadingLayoutParams);
    }

    protected float getBaseOffset() {
        return baseOffset + 0;
    }

    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }
}
