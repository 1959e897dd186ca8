/*
 * Provides an abstract dialog-fragment base whose subclasses supply a layout id, bind views in
 * findViews and set them up in initView, both run from onViewCreated after onCreateView inflates
 * the layout. onStart passes the dialog window's attributes to the overridable onConfigWindow
 * (centered and wrap-content by default) and writes them back, and onResume can switch the window
 * to immersive fullscreen. The orientation recorded at view creation is compared on each
 * configuration change, and a difference dismisses the dialog. Both dismiss paths do nothing until
 * onAttach has stored the host activity and a dialog exists, and show replaces any fragment
 * already under the same tag.
 */
package com.velreren.zt.live.widgets.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.zt.live.widgets.R;

import java.lang.ref.WeakReference;

public abstract class BaseDialogFragment2 extends DialogFragment {

    /**
     * Orientation recorded in onViewCreated; it starts as portrait, so a change that arrives
     * before the view exists is compared against portrait.
     */
    private int mConfigurationOri = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Host activity held weakly and set in onAttach; when the reference is cleared, both dismiss
     * methods return without effect.
     */
    private WeakReference<Activity> mBaseActivityReference;

    @Override
    public void dismiss() {
        // Needs both a dialog and a live host activity; dismissal then goes through the
        // state-loss-tolerant path, so it does not fail after the fragment manager has saved its
        // state.
        if (getDialog() == null || mBaseActivityReference.get() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getDialog() == null || mBaseActivityReference.get() == null) {
            return;
        }

        super.dismissAllowingStateLoss();
    }

    protected abstract void findViews(View contentView);

    /**
     * Looks up a child of the fragment's root view, so it works only from onViewCreated onward;
     * earlier calls throw IllegalStateException.
     */
    protected <V extends View> V findViewById(@IdRes int id) {
        if (getView() == null) {
            throw new IllegalStateException("View has not created yet");
        }

        return getView().findViewById(id);
    }

    /**
     * 需要隐藏系统栏时重载并返回true
     */
    public boolean hideSystemUI() {
        return false;
    }

    protected abstract int getContentViewID();

    protected abstract void initView();

    public boolean isShowing() {
        if (getDialog() != null) {
            return getDialog().isShowing();
        }

        return false;
    }

    protected void setCanceledOnTouchOutside(boolean enable) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(enable);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivityReference = new WeakReference<>(activity);
    }

    /**
     * 规定大小，一般需要重载
     */
    protected void onConfigWindow(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: a dialog opened in portrait and rotated to landscape sees a different
        // orientation here, so it is dismissed rather than laid out again.
        if (mConfigurationOri != newConfig.orientation) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BackgroundDimDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies layout params, but the view is not attached because the fragment
        // adds it itself.
        return LayoutInflater.from(getContext()).inflate(getContentViewID(), container, false);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the fullscreen flags are set again each time the dialog returns
        // to the foreground.
        if (hideSystemUI() && getDialog() != null && getDialog().getWindow() != null) {
            hideSystemUI(getDialog().getWindow());
        }

        super.onResume();
    }

    private void hideSystemUI(Window window) {
        if (window != null && window.getDecorView() != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        if (layoutParams == null) {
            return;
        }

        // The subclass edits the attributes in place, and they take effect only once they are
        // passed back through setAttributes.
        onConfigWindow(layoutParams);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initView();

        if (getContext() != null) {
            // Recorded after initView, so later configuration changes are compared with the
            // orientation the dialog was built in.
            mConfigurationOri = getContext().getResources().getConfiguration().orientation;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        //防止重复添加的容错
        if (manager == null || manager.isStateSaved()) {
            return;
        }

        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        // An earlier fragment under the same tag is removed before this one is
        // added, so two dialogs do not pile up under one tag.
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.add(this, tag);
        // Committed allowing state loss, so the transaction is not rejected if state saving
        // happens between the check above and the commit.
        transaction.commitAllowingStateLoss();
    }
}
