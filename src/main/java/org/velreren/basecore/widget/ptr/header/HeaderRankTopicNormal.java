/*
 * Compact pull-to-refresh header: a white circular loading view, 22 dp square with no vertical
 * padding, that slides down with the pull. The refresh height set in bindLayout equals the loading
 * view's height, so a pull just past its size is enough to refresh. onCompleteMessage collapses
 * and stops the spinner, and inflation starts it collapsed.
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

public class HeaderRankTopicNormal extends SimplePtrUICallbackView {
    protected CircleLoadingView loadingView;

    protected float baseOffset = 0;
    protected final int offsetToRefresh;
    protected final int paddingVertical;
    protected final int headerThresh;
    protected final int loadingWidth;

    public HeaderRankTopicNormal(Context context) {
        this(context, null);
    }

    public HeaderRankTopicNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRankTopicNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingWidth = DensityUtils.dpToPx(context, 22);
        paddingVertical = 0;
        // With paddingVertical 0 the threshold equals loadingWidth; these finals must be set
        // before initViews, which reads them.
        headerThresh = loadingWidth + paddingVertical * 2;
        offsetToRefresh = headerThresh;
        initViews(context);
    }

    @Override
    public void onStatusChanged(final boolean isUnderTouch, final PtrAbstractLayout.PtrStatus ptrStatus) {
        int currentPos = ptrIndicator.getCurrentPosition();

        // A fresh move restarts the spinner; setVisibleHeight then reveals as much of it as has
        // been pulled.
        if (ptrIndicator.isJustMoved()) {
            loadingView.startLoading();
        }
        loadingView.setVisibleHeight(currentPos);
        // Past its own height the spinner's bottom edge tracks the pull; height 22 and position 50
        // give 28 plus the base offset. Before that it stays at baseOffset.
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
        loadingView.setVisibleHeight(0);
    }

    protected void initViews(Context context) {
        loadingView = new CircleLoadingView(context);
        loadingView.setPaddingVertical(paddingVertical);
        loadingView.setHeaderThresh(headerThresh);
        // Opaque white by default; setAnimColor changes it.
        loadingView.setLoadingColor(0xffffffff );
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
