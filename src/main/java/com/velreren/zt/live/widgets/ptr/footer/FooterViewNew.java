/*
 * Shows a load-more footer whose only visual switch is the progress spinner: setState shows it for
 * state 2, hides it for any other value and ignores a repeat of the current state. The pull
 * framework drives it through the StateListener callbacks: reset sets 0, prepare and begin set 2,
 * and completion either shows the success text with state 3 or shows the caller's text and hides
 * the spinner without changing state. setEnabled collapses the footer to zero height or restores
 * wrap-content, and remembers the last value so repeated calls are skipped.
 */
package com.velreren.zt.live.widgets.ptr.footer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.zt.live.widgets.CircleLoadingView;
import com.velreren.zt.live.widgets.R;
import com.velreren.zt.live.widgets.ptr.internal.PtrAbstractLayout;
import com.velreren.zt.live.widgets.ptr.internal.PullIndicator;
import com.velreren.zt.live.widgets.ptr.internal.StateListener;

public class FooterViewNew extends LinearLayout implements StateListener {

    private View rootView;

    private CircleLoadingView loadProgress;

    private TextView loadingText = null;

    /**
     * Current footer state: 0 after reset, 2 while loading and 3 after a default completion;
     * setState compares against it to skip redundant updates.
     */
    private int state = 0;

    private boolean enabled = true;

    public FooterViewNew(Context context) {
        super(context);
        initViews(context);
    }

    public FooterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Because attachToRoot is true, inflate returns this layout itself, so rootView and the
        // params set on the next line belong to this footer.
        rootView = LayoutInflater.from(context).inflate(R.layout.pulltorefresh_footer, this, true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        loadProgress = (CircleLoadingView) rootView.findViewById(R.id.load_progress);
        // The spinner starts hidden to match the initial state 0.
        loadProgress.setVisibility(View.GONE);
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status, PullIndicator indicator) {
        // Only footer pulls are handled; header pulls leave the footer untouched.
        if (!indicator.isFooterPulled()) {
            return;
        }

        // Once the state is 2 or 3, position updates stop changing it until onUIReset sets it back
        // to 0.
        if (state >= 2) {
            return;
        }

        if (-indicator.getCurrentOffset() > indicator.getFooterHeight()) {
            setState(2);
        } else if (-indicator.getCurrentOffset() < indicator.getFooterHeight()) {
            setState(2);
        }
    }

    @Override
    public void onUIReset(PtrAbstractLayout frame, PullIndicator indicator) {
        setState(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout frame, PullIndicator indicator) {
        loadingText.setText(R.string.tips_loading);
        setState(2);
    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout frame, String completeText, PullIndicator indicator) {
        // An empty or null text selects the default success text and state 3; a custom text hides
        // the spinner directly and leaves the state field as it was until the next reset.
        if (TextUtils.isEmpty(completeText)) {
            loadingText.setText(R.string.tips_load_success);
            setState(3);
        } else {
            loadingText.setText(completeText);
            loadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout frame, PullIndicator indicator) {
        setState(2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Layout params must already exist, and a call with the current value is skipped, so the
        // stored flag changes only when the height is actually rewritten.
        if (this.enabled == enabled) {
            return;
        }

        if (!enabled) {
            // A zero height removes the footer's space from layout while keeping it attached.
            layoutParams.height = 0;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        rootView.setLayoutParams(layoutParams);
        this.enabled = enabled;
    }

    public void setState(int what) {
        if (what == state) {
            return;
        }

        if (what == 2) {
            loadProgress.setVisibility(View.VISIBLE);
        } else {
            loadProgress.setVisibility(View.GONE);
        }

        state = what;
    }
}
