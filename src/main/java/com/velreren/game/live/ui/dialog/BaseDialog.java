/*
 * Base class for dialog fragments. It keeps a weak reference to the attached activity, applies a
 * no-title theme, sets the window layout on start, and passes dismissal on to an optional
 * listener. Subclasses can replace the theme by overriding getThemeStyle. They can replace the
 * window size, gravity and flags by overriding onConfigWindow, which onStart calls with the live
 * window attributes and then writes back. Both dismiss paths do nothing until a dialog exists and
 * an activity is attached, and both end in a dismissal that tolerates state loss. Showing runs one
 * transaction that first removes any fragment under the same tag, and is skipped once the manager
 * has saved its state.
 */
package com.velreren.game.live.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.game.live.R;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Held weakly so that the dialog does not keep the activity alive. It is set in onAttach and
     * read through getBaseActivity.
     */
    private WeakReference<Activity> baseActivityWeakReference;
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void dismiss() {
        // Before onAttach, or after the activity has been collected, there is nothing to dismiss,
        // so the call returns. Otherwise it dismisses without throwing even if state was already
        // saved.
        if (getDialog() == null || getBaseActivity() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getDialog() == null || getBaseActivity() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Searches inside the fragment's own view, so it only works from onCreateView until the view
     * is destroyed. At any other time it throws IllegalStateException.
     */
    protected <V extends View> V findViewById(int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        throw new IllegalStateException("View has not created yet");
    }

    /**
     * Returns null both before onAttach and after the weakly held activity has been collected, so
     * callers must check the result.
     */
    protected Activity getBaseActivity() {
        if (this.baseActivityWeakReference == null) {
            return null;
        }
        return this.baseActivityWeakReference.get();
    }

    protected int getThemeStyle() {
        return R.style.Dialog_NoTitle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.baseActivityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Default layout: the window is centered and sized to wrap its content. onStart calls this
     * before applying the attributes.
     */
    protected void onConfigWindow(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = 17;
        layoutParams.width = -2;
        layoutParams.height = -2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is the no-title style. It must be set in onCreate, before the dialog is built,
        // to take effect.
        setStyle(1, getThemeStyle());
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Touching outside cancels by default. Subclasses can change this after creation, as
        // UpgradeDialog does in onCreateView.
        onCreateDialog.setCanceledOnTouchOutside(true);
        return onCreateDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The fragment's own dismissal handling runs first, then the external listener.
        super.onDismiss(dialogInterface);
        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes only exist once the dialog has been built, which is why sizing happens
        // in onStart and not at creation.
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            if (attributes != null) {
                onConfigWindow(attributes);
                getDialog().getWindow().setAttributes(attributes);
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    // Replaces any fragment already registered under the same tag before adding this dialog.
    @Override
    @SuppressLint({"CommitTransaction"})
    public void show(FragmentManager manager, String tag) {
        // When the manager is null or has already saved its state, nothing is added and the dialog
        // is not shown.
        if (manager != null && !manager.isStateSaved()) {
            Fragment fragment = manager.findFragmentByTag(tag);
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs the same transaction as show: it removes any fragment under the same tag and adds this
     * one in a single commit.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager != null && !manager.isStateSaved()) {
            Fragment fragment = manager.findFragmentByTag(tag);
            FragmentTransaction transaction = manager.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
