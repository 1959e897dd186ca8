/*
 * Pull-to-refresh header for a VIP mode that fades a loading indicator in and out with the pull
 * distance and shows a message with a down arrow once the pull goes past a maximum offset. Offsets
 * of 110dp (trigger) and 116dp (maximum) are set after the parent constructor runs. In initViews
 * the message block is added below the loading view, which is then brought to the front.
 * onStatusChanged picks one of three distance bands. onReset restores the refresh height to the
 * trigger offset.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.display.DensityUtils;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.widget.R;

public class VipHomeHeaderView extends HeaderWithSkin {
    private int maxOffset;
    private int triggerOffset;
    /**
     * When false, onStatusChanged defers entirely to the parent's behavior.
     */
    private boolean vipMode;
    /**
     * Text applied to the message view only when a pull goes past maxOffset.
     */
    private String secondMessage;
    private LinearLayout messageLayout;
    private TextView messageView;
    private ImageView arrowView;

    public VipHomeHeaderView(Context context) {
        super(context);
        initOffsets(context);
    }

    public VipHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOffsets(context);
    }

    public VipHomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOffsets(context);
    }

    @Override
    public void onBeginRefresh() {
            super.onBeginRefresh();
            loadingView.setVisibility(VISIBLE);
            // Centers the loading view within the refresh height and then shifts it by the base
            // offset. For example, a refresh height of 330 and a loading view 90 tall give 120
            // plus the base offset.
            loadingView.setTranslationY((ptrIndicator.getRefreshHeight() - loadingView.getHeight()) / 2f + getBaseOffset());
            loadingView.startLoading();
            loadingView.setAlpha(1f);
    }


    @Override
    public void onStatusChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        if (!vipMode) {
            super.onStatusChanged(isUnderTouch, status);
            return;
        }
        int offset = ptrIndicator.getCurrentPosition();
        // First band: the loading view fades in as the pull grows. At 3px per dp, triggerOffset is
        // 330, so an offset of 165 gives alpha 0.5.
        if (offset < triggerOffset) {
            loadingView.setVisibility(VISIBLE);
            loadingView.setAlpha(1.0f * offset / triggerOffset);
            messageLayout.setAlpha(0f);
            messageLayout.setVisibility(GONE);
            // Keeps the hidden message block positioned just above the pull edge, ready for when
            // it appears.
            messageLayout.setTranslationY(offset - messageLayout.getHeight() + getBaseOffset());
        } else if (offset < maxOffset) {
            messageLayout.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            if (isUnderTouch) {
                // During a drag the loading view fades out across the 6dp gap. At 3px per dp (330
                // to 348), an offset of 339 gives alpha 0.5. After the finger lifts it is fully
                // opaque.
                loadingView.setAlpha(1.0f * (maxOffset - offset) / (maxOffset - triggerOffset));
            } else {
                loadingView.setAlpha(1.0f);
            }
        } else {
            loadingView.setVisibility(INVISIBLE);
            messageView.setText(secondMessage);
            messageLayout.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
            // Message fade runs from maxOffset up to 120dp. At 3px per dp that is 348 to 360, so
            // an offset of 354 gives alpha 0.5; pulling beyond 120dp gives a value above 1.
            final float alpha =  1.0f * (offset - maxOffset) / (DensityUtils.dpToPx(120.0F) - maxOffset);
            messageLayout.setAlpha(alpha);
            messageView.setAlpha(alpha);
            arrowView.setAlpha(alpha);

        }

        if (ptrIndicator.isOverRefreshHeight()) {
            loadingView.startLoading();
        }

        loadingView.setVisibleHeight(300);

        // After the pull exceeds the loading view's height, the view's bottom follows the pull
        // edge. Before that it stays at the parent's baseOffset.
        if (offset > loadingView.getHeight()) {
            loadingView.setTranslationY(offset - loadingView.getHeight() + getBaseOffset());
        } else {
            loadingView.setTranslationY(baseOffset);
        }

        // Requests a redraw so the parent's onDraw repaints the pulled background for the new
        // offset.
        invalidate();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Puts the refresh threshold back to triggerOffset, so the next pull refreshes at the same
        // distance where the fade-in ends.
        ptrIndicator.setRefreshHeight(triggerOffset);
        loadingView.setTranslationY(0);
        loadingView.setAlpha(1f);
        loadingView.startLoading();
    }

    private void initOffsets(Context context) {
        // Called after super(), so these offsets are not yet set while the parent constructor
        // runs.
        triggerOffset = DensityUtils.dpToPx(context, 110.0F);
        maxOffset = DensityUtils.dpToPx(context, 116.0F);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        initMessageViews(context);
        // Raises the loading view above the message block that was just added, so it draws on top.
        loadingView.bringToFront();
    }

    private void initMessageViews(Context context) {
        messageView = new TextView(context);
        messageView.setId(R.id.txt);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setTextColor(0xb3ffffff);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setIncludeFontPadding(false);
        messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.arrow_down_vip);
        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageLayout.addView(messageView);
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.width = DensityUtils.dpToPx(12.0F);
        arrowLayoutParams.height = DensityUtils.dpToPx(12.0F);
        arrowLayoutParams.topMargin = DensityUtils.dpToPx(3.0F);
        messageLayout.addView(arrowView, arrowLayoutParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the message block 38dp from the top of the header; onStatusChanged then moves it
        // with translationY.
        params.topMargin = DensityUtils.dpToPx(38.0F);
        addView(messageLayout, params);
        // Starts invisible; it is shown only in the band beyond maxOffset.
        messageLayout.setVisibility(INVISIBLE);
    }

    public void setSecondMessage(String message) {
        secondMessage = message;
    }

    public void setTextColor(int color) {
        // Changes only the message text, not the arrow. It needs initViews to have run.
        messageView.setTextColor(color);
    }
}
