package com.velreren.game.live.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A plain dialog over an activity, with the given theme, whose content is the given layout;
 * subclasses bind their views on getContentView().
 */
public abstract class BaseDialog extends Dialog {

    private final View contentView;

    protected BaseDialog(Activity activity, int themeResId, int layoutResId) {
        super(activity, themeResId);
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    /** Shows the dialog; a tap outside it closes it when cancelable is true. */
    public void show(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        show();
    }
}
