/*
 * A FrameLayout that stacks one child per screen state (loading, success content, failure, empty)
 * and shows at most one of them at a time by toggling visibility. The constructor inflates the
 * failed layout, the optional success layout and the no-data layout from XML attributes, falling
 * back to bundled layouts, then shows the success state. A loading view exists only after
 * setLoadingView supplies one. setState is the switch: each non-null view is set VISIBLE or GONE
 * from the given state. The title, icon, gravity and height setters act only on views that exist
 * and otherwise do nothing.
 */
package com.velreren.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.common.R;

public class StateView extends FrameLayout {

    /**
     * IDLE shares the loading view with LOADING; without a loading view it shows nothing.
     */
    public enum State {LOADING, SUCCESS, FAILED, NO_DATA, IDLE;}

    /**
     * Typed as ViewGroup, so setSuccessView casts its argument and needs a ViewGroup.
     */
    private ViewGroup successView;
    private View failedView;
    private View loadingView;
    private View noDataView;
    /**
     * These text and icon views are looked up only inside the bundled default layouts; with custom
     * layouts they stay null and their setters do nothing.
     */
    private TextView failedTextView;
    private TextView noDataTextView;
    private ImageView failedIconView;
    private ImageView noDataIconView;
    /**
     * Package-visible so the click listener below can reach it; when it is null, retry clicks are
     * ignored.
     */
    OnRetryListener retryListener;

    /**
     * Attached only by setFailedView, so clicks on the failed view inflated in the constructor are
     * not forwarded.
     */
    private OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
    };

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stateview);
        // -1 marks an attribute that was not set; each add method then picks its default layout or
        // skips the view.
        int failedViewRes = a.getResourceId(R.styleable.stateview_failed_view, -1);
        int successViewRes = a.getResourceId(R.styleable.stateview_success_view, -1);
        int noDataViewRes = a.getResourceId(R.styleable.stateview_no_data_view, -1);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Children are added in this order, so later ones draw on top; setState hides all but one,
        // so the overlap does not show.
        addFailedView(inflater, failedViewRes);
        addSuccessView(successViewRes, inflater);
        addNoDataView(noDataViewRes, inflater);
        // Starts on content; with no success layout, every existing view is GONE until another
        // state is set.
        setState(State.SUCCESS);
    }

    private void addNoDataView(int noDataViewRes, LayoutInflater inflater) {
        if (noDataViewRes == -1)
            noDataViewRes = R.layout.layout_loading_no_data;
        // Inflated with a null parent and then given explicit MATCH_PARENT params, since a null
        // root drops the layout's own layout_ params.
        noDataView = inflater.inflate(noDataViewRes, null);
        addView(noDataView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Comparing the resolved id with the default tells whether the known child ids exist in
        // the inflated view.
        if (noDataViewRes == R.layout.layout_loading_no_data) {
            noDataIconView = noDataView.findViewById(R.id.image_view_no_data);
            noDataTextView = noDataView.findViewById(R.id.text_view_no_data);
        }
    }

    private void addSuccessView(int successViewRes, LayoutInflater inflater) {
        // There is no default success layout: without success_view, the SUCCESS state shows
        // nothing.
        if (successViewRes != -1) {
            successView = (ViewGroup) inflater.inflate(successViewRes, null);
            addView(successView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void addFailedView(LayoutInflater inflater, int failedViewRes) {
        if (failedViewRes == -1)
            failedViewRes = R.layout.layout_loading_failure;
        failedView = inflater.inflate(failedViewRes, null);
        addView(failedView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (failedViewRes == R.layout.layout_loading_failure) {
            failedIconView = failedView.findViewById(R.id.image_view_failed);
            failedTextView = failedView.findViewById(R.id.text_view_failed_title);
        }
    }


    /**
     * Replaces the previous failure view and wires retry clicks to it; the new view keeps its own
     * visibility until setState runs.
     */
    public void setFailedView(View failedView) {
        if (this.failedView != null) {
            removeView(this.failedView);
        }
        this.failedView = failedView;
        if (this.failedView != null) {
            this.failedView.setOnClickListener(retryClickListener);
        }
        // addView without params uses FrameLayout's defaults, which fill the parent.
        addView(failedView);
    }

    public void setSuccessView(View successView) {
        if (this.successView != null) {
            removeView(this.successView);
        }
        this.successView = (ViewGroup) successView;
        addView(successView);
    }

    /**
     * The only way a loading view gets added; it is drawn above the views added before it.
     */
    public void setLoadingView(View loadingView) {
        if (this.loadingView != null) {
            removeView(this.loadingView);
        }
        this.loadingView = loadingView;
        addView(loadingView);
    }

    public void setNoDataView(View noDataView) {
        if (this.noDataView != null) removeView(this.noDataView);
        this.noDataView = noDataView;
        addView(noDataView);
    }

    public void setState(State state) {
        if (loadingView != null) {
            // Example: setState(IDLE) shows the loading view and hides the other three.
            loadingView.setVisibility(state == State.LOADING || state == State.IDLE ? View.VISIBLE : View.GONE);
        }
        if (successView != null) {
            successView.setVisibility(state == State.SUCCESS ? View.VISIBLE : View.GONE);
        }
        if (failedView != null) {
            failedView.setVisibility(state == State.FAILED ? View.VISIBLE : View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(state == State.NO_DATA ? View.VISIBLE : View.GONE);
        }
    }


    public void setOnRetryRequestListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public void setFailedTitle(String title) {
        if (failedTextView != null) {
            failedTextView.setText(title);
        }
    }

    public void setNoDataIconRes(int id) {
        if (noDataIconView != null)
            noDataIconView.setImageResource(id);
    }

    /**
     * true applies Gravity.CENTER, centering on both axes; false centers horizontally only, so
     * content starts at the top below paddingTop. setPadding also zeroes left, right and bottom
     * padding.
     */
    public void setLoadingViewGravity(boolean horizontalCenter, int paddingTop) {
        if (loadingView != null) {
            if (horizontalCenter) {
                applyGravity(loadingView, Gravity.CENTER);
            } else
                applyGravity(loadingView, Gravity.CENTER_HORIZONTAL);
            loadingView.setPadding(0, paddingTop, 0, 0);
        }
    }

    public void setNoDataViewGravity(boolean horizontalCenter, int paddingTop) {
        if (noDataView != null) {
            if (horizontalCenter) {
                applyGravity(noDataView, Gravity.CENTER);
            } else
                applyGravity(noDataView, Gravity.CENTER_HORIZONTAL);
            noDataView.setPadding(0, paddingTop, 0, 0);
        }
    }

    private void applyGravity(View parent, int gravity) {
        // Only LinearLayout and RelativeLayout roots can take a gravity here; any other root is
        // left unchanged.
        if (parent instanceof LinearLayout)
            ((LinearLayout) parent).setGravity(gravity);
        else if (parent instanceof RelativeLayout)
            ((RelativeLayout) parent).setGravity(gravity);
    }

    public void setLoadingViewHeight(int height) {
        if (loadingView != null) {
            // Edits the existing params in place without requesting a layout, so the height takes
            // effect at the next layout pass.
            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
            layoutParams.height = height;
        }
    }

    public void setNoDataViewHeight(int height) {
        if (noDataView != null) {
            // As with the loading view, the height applies at the next layout pass.
            ViewGroup.LayoutParams layoutParams = noDataView.getLayoutParams();
            layoutParams.height = height;
        }
    }

    public void setNoDataTitle(String title) {
        if (noDataTextView != null) {
            noDataTextView.setText(title);
        }
    }
}
