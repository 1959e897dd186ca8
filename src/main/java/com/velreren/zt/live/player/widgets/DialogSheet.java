/*
 * Builds a Dialog that slides in from one screen edge, set up through chained setters on an
 * instance from create. The first show turns the stored direction, type, content view and dim
 * amount into window gravity, animation style, size and dim flag through buildDialog. That Dialog
 * is then kept for later show, dismiss and isShowing calls, so setters called after the first show
 * do not change it.
 */
package com.velreren.zt.live.player.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.util.ResourceUtils;

public class DialogSheet {

    public enum Type {
        FULL_WIDTH,
        FULL_HEIGHT,
        NONE
    }

    /**
     * Edge the sheet enters from; buildDialog maps each value to the ResourceUtils constant of the
     * same name and to a matching gravity.
     */
    public enum DirectType {

        LEFT_TO_RIGHT,

        RIGHT_TO_LEFT,

        TOP_TO_BOTTOM,

        BOTTOM_TO_TOP
    }

    private Context context = null;

    private Dialog dialog = null;

    private View contentView = null;

    /**
     * Sizing rule applied in buildDialog; NONE wraps both dimensions.
     */
    private Type type = Type.NONE;

    /**
     * Written to the window's dimAmount together with FLAG_DIM_BEHIND; at 0 the dim layer is fully
     * transparent.
     */
    private float dimAmount = 0f;

    private DirectType direction = DirectType.BOTTOM_TO_TOP;
    
    /**
     * Pixel size for the dimension that is not stretched; 0 means WRAP_CONTENT.
     */
    private int fixedSize = 0;

    /**
     * Private so instances come only from create.
     */
    private DialogSheet(Context context) {
        this.context = context;
    }

    public static DialogSheet create(Context context) {
        return new DialogSheet(context);
    }

    public DialogSheet setDirection(DirectType direction) {
        this.direction = direction;
        return this;
    }

    public DialogSheet setType(Type type) {
        this.type = type;
        return this;
    }

    public DialogSheet setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Builds the Dialog only on the first call and reuses it afterwards, so repeated calls reshow
     * the same window.
     */
    public void show() {
        if (dialog == null) {
            dialog =  this.buildDialog();
        }

        if (dialog != null) {
            dialog.show();
        }

    }

    /**
     * Only dismisses a dialog that is currently showing; any exception from dismiss is printed and
     * swallowed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowing() {
        boolean isshowing = false;
        if (dialog != null) {
            isshowing = dialog.isShowing();
        }
        return isshowing;
    }

    private Dialog buildDialog() {
        Dialog dialog = new Dialog(context, R.style.DialogSheet_Style);
        dialog.setContentView(contentView);
        // A tap outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Gravity pins the window to the entry edge, and the animation style supplies the
            // slide.
            switch (this.direction) {
                case TOP_TO_BOTTOM:
                    lp.gravity = Gravity.TOP;
                    lp.windowAnimations = ResourceUtils.getAnimationStyle(context, ResourceUtils.DirectType.TOP_TO_BOTTOM);
                    break;
                case BOTTOM_TO_TOP:
                    lp.gravity = Gravity.BOTTOM;
                    lp.windowAnimations = ResourceUtils.getAnimationStyle(context, ResourceUtils.DirectType.BOTTOM_TO_TOP);
                    break;
                case LEFT_TO_RIGHT:
                    lp.gravity = Gravity.START;
                    lp.windowAnimations = ResourceUtils.getAnimationStyle(context, ResourceUtils.DirectType.LEFT_TO_RIGHT);
                    break;
                case RIGHT_TO_LEFT:
                    lp.gravity = Gravity.END;
                    lp.windowAnimations = ResourceUtils.getAnimationStyle(context, ResourceUtils.DirectType.RIGHT_TO_LEFT);
                    break;

            }

            // FULL_HEIGHT stretches vertically and takes its width from fixedSize; FULL_WIDTH does
            // the reverse, so FULL_WIDTH with fixedSize 0 gives MATCH_PARENT by WRAP_CONTENT.
            switch (type) {
                case FULL_HEIGHT: {
                    lp.width = fixedSize == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : fixedSize;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                }
                case FULL_WIDTH: {
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = fixedSize == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : fixedSize;
                    break;
                }
                case NONE: {
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                }
                default:
                    break;
            }

            // The assignment replaces any flags already on the window, leaving FLAG_DIM_BEHIND as
            // the only one; setAttributes then applies the edited params.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
        }

        return dialog;
    }
}
