/*
 * Load-more footer for the pull-to-refresh layout that switches between a spinning loading view
 * and a text label. The constructor builds both children and calls initLayout, which places the
 * spinner vertically centred with the label to its right. bindLayout tells the indicator the
 * load-more height, or 0 when the footer is disabled. The callbacks drive visibility: onPrepare
 * shows the spinner and hides the label, onReset hides the spinner, and onCompleteMessage shows
 * the message or hides both children when the message is empty.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import reporter.ErrorReporter2;

import app.display.DensityUtils;

import com.velreren.baselib.utils.StringUtils2;

import org.velreren.basecore.widget.SpinLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

import log.Logger;

public class FooterView extends SimplePtrUICallbackView {

    protected final TextView label;
    protected final SpinLoadingView loadingView;
    protected int footerHeight;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initLayout, because initLayout sizes the footer and label
        // through getFooterHeight.
        footerHeight = DensityUtils.dpToPx(context, 53.0F);
        // The label and spinner are built with the footer's own attrs and defStyleAttr.
        label = new TextView(context, attrs, defStyleAttr);
        loadingView = new SpinLoadingView(context, attrs, defStyleAttr);
        initLayout(context);
    }

    @Override
    public void bindLayout(PtrAbstractLayout layout, PtrIndicator indicator) {
        super.bindLayout(layout, indicator);
        indicator.setLoadMoreHeight(isEnabled() ? getFooterHeight() : 0);
    }

    @Override
    public void onPrepare() {
        loadingView.setVisibility(View.VISIBLE);
        label.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCompleteMessage(String message) {
        // An empty message leaves the whole footer blank.
        if (StringUtils2.isEmpty(message)) {
            loadingView.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            label.setText(message);
            label.setVisibility(View.VISIBLE);
        }
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    protected void initLayout(Context context){
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getFooterHeight()));

        int rightMargin = DensityUtils.dpToPx(context, 20.0F);

        // The generated id is what the label's RIGHT_OF rule refers to below.
        int loadingViewId = View.generateViewId();
        loadingView.setAutoPlay(true);
        loadingView.setRepeatCount(-1);
        loadingView.setVisibility(View.GONE);
        loadingView.setId(loadingViewId);
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 40.0F));
        loadingLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(loadingView, loadingLp);

        label.setGravity(Gravity.CENTER);
        label.setMinEms(5);
        label.setTextColor(0xFF969696);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        // Fallback text kept when the named string resource cannot be found.
        String defaultRelease = "上拉加载更多";
        try {
            @SuppressWarnings("ResourceType")
            int resId = context.getResources().getIdentifier(
                    "pull_to_refresh_from_bottom_pull_label", "string",
                    context.getPackageName());
            // If getIdentifier finds no such name it returns 0, and getString then throws
            // NotFoundException, which leaves the fallback in place.
            defaultRelease = context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            String msg = "GetStringError in init: " + e.getLocalizedMessage();
            if (Logger.isDebug()) {
                // The exception is reported only in debug builds, but the debug log line is
                // written in every case.
                ErrorReporter2.report(e);
            }
            Logger.d("FooterView", msg);
        }
        label.setText(defaultRelease);

        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getFooterHeight());
        // A quarter of 20 dp, so 5 dp. At density 3 that is 60 px >> 2 = 15 px.
        labelLp.leftMargin = rightMargin >> 2;
        labelLp.addRule(RelativeLayout.RIGHT_OF, loadingViewId);
        addView(label, labelLp);

    }

    public void setAnimColor(int animColor) {
        loadingView.setLoadingColor(animColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning early when the state is unchanged skips a needless layout pass.
        if(enabled == isEnabled()){
            return;
        }
        super.setEnabled(enabled);
        // Relies on the layout params set in initLayout. Re-enabling sets WRAP_CONTENT rather than
        // the fixed footer height.
        getLayoutParams().height = enabled ? LayoutParams.WRAP_CONTENT : 0;
        requestLayout();
    }

}
