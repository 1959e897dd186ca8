/*
 * Shows one of several stacked panels (failure, no-data, an optional success view and a loading
 * view once one is supplied) inside a FrameLayout, hiding the rest. The constructor reads up to
 * three layout resource ids from styled attributes, inflates the bundled failure and no-data
 * layouts when none is given, and then calls setState(SUCCESS). setState only toggles visibility
 * on whichever panels are non-null. The replace methods remove the old child before adding the new
 * one, and the title and icon setters work only when the bundled layouts were inflated.
 */
package com.velreren.live.push.ui.widget;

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

import com.velreren.live.push.ui.R;

/**
 * 加载过程中，成功、加载中、失败
 */
public class StateView extends FrameLayout {
    /**
     * Stays null until setLoadingView is called, so LOADING and IDLE show nothing before then.
     */
    private View mLoadingView;
    private View mFailedView;
    private View mNoDataView;
    private ImageView mNoDataIconView;
    private TextView mNoDataTitleView;
    /**
     * setSuccessView casts its argument to this type, so passing a plain View throws
     * ClassCastException.
     */
    private ViewGroup mSuccessViewGroup;
    private ImageView mFailedIconView;
    private TextView mFailedTitleView;

    private OnRetryRequestListener mOnRetryRequestListener;

    /**
     * Forwards a click to the retry listener when one is set. Only setFailedView attaches this
     * listener.
     */
    private View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnRetryRequestListener != null) {
                mOnRetryRequestListener.onRetryRequested();
            }
        }
    };

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // An attribute that is not set comes back as -1. The init methods treat that as "use the
        // bundled layout" for failure and no-data, and as "no view" for success.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.stateview);
        int failedViewId = a.getResourceId(R.styleable.stateview_failed_view, -1);
        int successViewId = a.getResourceId(R.styleable.stateview_success_view, -1);
        int noDataViewId = a.getResourceId(R.styleable.stateview_no_data_view, -1);

        LayoutInflater inflater = LayoutInflater.from(context);
        initFailedView(inflater, failedViewId);
        initSuccessView(successViewId, inflater);
        initNoDataView(noDataViewId, inflater);

        // load default success view
        setState(State.SUCCESS);
    }

    private void initFailedView(LayoutInflater inflater, int failedViewId) {
        if (failedViewId == -1) {
            failedViewId = R.layout.pu_layout_loading_failure;
        }
        mFailedView = inflater.inflate(failedViewId, null);
        addView(mFailedView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Icon and title are looked up only for the bundled layout. With a custom layout both
        // fields stay null and setFailedTitle does nothing.
        if (failedViewId == R.layout.pu_layout_loading_failure) {
            mFailedIconView = mFailedView.findViewById(R.id.image_view_failed);
            mFailedTitleView = mFailedView.findViewById(R.id.text_view_failed_title);
        }
    }

    private void initNoDataView(int noDataViewId, LayoutInflater inflater) {
        if (noDataViewId == -1) {
            noDataViewId = R.layout.pu_layout_loading_no_data;
        }
        mNoDataView = inflater.inflate(noDataViewId, null);
        addView(mNoDataView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // As with the failure view, a custom no-data layout leaves the icon and title fields null,
        // so setNoDataIconRes and setNoDataTitle become no-ops.
        if (noDataViewId == R.layout.pu_layout_loading_no_data) {
            mNoDataIconView = mNoDataView.findViewById(R.id.image_view_no_data);
            mNoDataTitleView = mNoDataView.findViewById(R.id.text_view_no_data);
        }
    }

    private void initSuccessView(int successViewId, LayoutInflater inflater) {
        if (successViewId != -1) {
            mSuccessViewGroup = (ViewGroup) inflater.inflate(successViewId, null);
            addView(mSuccessViewGroup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Only LinearLayout and RelativeLayout roots take gravity; any other view type is left
     * unchanged.
     */
    private void setLayoutGravity(View view, int gravity) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            linearLayout.setGravity(gravity);
        } else if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            relativeLayout.setGravity(gravity);
        }
    }

    public void setFailedTitle(String title) {
        if (mFailedTitleView != null) {
            mFailedTitleView.setText(title);
        }
    }

    public void setFailedView(View view) {
        if (mFailedView != null) {
            removeView(mFailedView);
        }
        mFailedView = view;
        if (mFailedView != null) {
            mFailedView.setOnClickListener(mClickListener);
        }
        // The new child is added without a visibility change, so it stays shown until the next
        // setState call.
        addView(view);
    }

    public void setLoadingView(View view) {
        if (mLoadingView != null) {
            removeView(mLoadingView);
        }
        mLoadingView = view;
        addView(mLoadingView);
    }

    public void setLoadingViewGravity(boolean verticalCenter, int topMargin) {
        if (mLoadingView != null) {
            if (verticalCenter) {
                setLayoutGravity(mLoadingView, Gravity.CENTER);
            } else {
                setLayoutGravity(mLoadingView, Gravity.CENTER_HORIZONTAL);
            }
            // topMargin is applied as top padding, and left, right and bottom padding are reset to
            // 0.
            mLoadingView.setPadding(0, topMargin, 0, 0);
        }
    }

    public void setLoadingViewHeight(int height) {
        if (mLoadingView != null) {
            // Edits the existing layout params in place without requesting layout, so the height
            // shows at the next layout pass. The view must already have been added so that it has
            // params.
            mLoadingView.getLayoutParams().height = height;
        }
    }

    public void setNoDataIconRes(int resId) {
        if (mNoDataIconView != null) {
            mNoDataIconView.setImageResource(resId);
        }
    }

    public void setNoDataTitle(String title) {
        if (mNoDataTitleView != null) {
            mNoDataTitleView.setText(title);
        }
    }

    public void setNoDataView(View view) {
        if (mNoDataView != null) {
            removeView(mNoDataView);
        }
        mNoDataView = view;
        addView(mNoDataView);
    }

    public void setNoDataViewGravity(boolean verticalCenter, int topMargin) {
        if (mNoDataView != null) {
            if (verticalCenter) {
                setLayoutGravity(mNoDataView, Gravity.CENTER);
            } else {
                setLayoutGravity(mNoDataView, Gravity.CENTER_HORIZONTAL);
            }
            mNoDataView.setPadding(0, topMargin, 0, 0);
        }
    }

    public void setNoDataViewHeight(int height) {
        if (mNoDataView != null) {
            mNoDataView.getLayoutParams().height = height;
        }
    }

    public void setOnRetryRequestListener(OnRetryRequestListener
                                                                 listener) {
        mOnRetryRequestListener = listener;
    }

    /**
     * Each non-null panel is VISIBLE only for its own state and GONE otherwise. For example,
     * FAILED hides loading, success and no-data and shows the failure view. IDLE shows the same
     * loading view as LOADING.
     */
    public void setState(State state) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(state == State.LOADING || state == State.IDLE ? VISIBLE :
                    GONE);
        }
        if (mSuccessViewGroup != null) {
            mSuccessViewGroup.setVisibility(state == State.SUCCESS ? VISIBLE : GONE);
        }
        if (mFailedView != null) {
            mFailedView.setVisibility(state == State.FAILED ? VISIBLE : GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(state == State.NO_DATA ? VISIBLE : GONE);
        }
    }

    public void setSuccessView(View view) {
        if (mSuccessViewGroup != null) {
            removeView(mSuccessViewGroup);
        }
        // The view must be a ViewGroup or this cast throws.
        mSuccessViewGroup = (ViewGroup) view;
        addView(view);
    }

    public enum State {
        LOADING,
        SUCCESS,
        FAILED,
        NO_DATA,
        IDLE
    }

    public interface OnRetryRequestListener {
        void onRetryRequested();
    }
}
