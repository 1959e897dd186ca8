/*
 * Wraps an activity's content inside an inflated layout that carries an action bar. onCreate
 * builds the wrapper and its ActionBarController and wires the left button to onBackPressed. Each
 * setContentView overload passes the content through buildContentView before handing it to the
 * platform. Subclasses must call super.onCreate before setContentView or the action bar helpers,
 * since the controller and root view are only set there.
 */
package com.velreren.live.push.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.widget.ActionBarController;

/**
 * 具有ActionBar的界面
 */
public abstract class BaseActionbarActivity extends BaseActivity {

    private ActionBarController mActionBarController;

    private View mRootView;

    public void bindRightButton(String text, View.OnClickListener listener) {
        mActionBarController.showRightButton();
        mActionBarController.setRightButtonText(text);
        mActionBarController.setOnClickRightListener(listener);
    }

    /**
     * When the controller is enabled, the child is placed in the activity_body container and the
     * whole wrapper is returned; when it is disabled, the child is returned unchanged and the
     * wrapper goes unused.
     */
    protected View buildContentView(View childView) {
        if (mActionBarController.isEnable()) {
            if (childView != null) {
                ViewGroup contentView = (ViewGroup) mRootView.findViewById(R.id.activity_body);
                contentView.addView(childView);
            }
            childView = mRootView;
        }

        return childView;
    }

    public ActionBarController getActionBarController() {
        return mActionBarController;
    }

    public void hideLeftButton() {
        mActionBarController.hideLeftButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = getLayoutInflater().inflate(R.layout.pu_layout_action_bar_activity, null);
        mActionBarController = new ActionBarController(mRootView.findViewById(R.id.layout_action_bar));
        mActionBarController.showLeftButton();
        mActionBarController.setOnClickLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void setContentBackgroundColor(int color) {
        mRootView.findViewById(R.id.activity_body).setBackgroundColor(color);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(buildContentView(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(buildContentView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // When the action bar is enabled, the params apply to the wrapper, not to the given view.
        super.setContentView(buildContentView(view), params);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the action bar title is set; super.setTitle is not called.
        mActionBarController.setTitleText(title);
    }
}
