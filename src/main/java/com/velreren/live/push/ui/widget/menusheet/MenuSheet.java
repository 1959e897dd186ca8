/*
 * Builds and shows a Dialog that slides a caller-supplied view in from one screen edge. The static
 * builder creates the object, and chained setters record direction, sizing, background,
 * translucency and a maximum size. The first show() builds the Dialog from those fields, and every
 * later show() reuses that same Dialog. Because of this caching, setters called after the first
 * show() change nothing on screen except the dismiss and cancel listeners, which show() applies
 * again each time. hide() and dismiss() both keep the Dialog reference for a later show().
 */
package com.velreren.live.push.ui.widget.menusheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.live.push.ui.R;

public class MenuSheet {

    public final static String TAG = "MenuSheet";
    /**
     * Used to construct the Dialog and, when it is an Activity, to skip showing once that Activity
     * is finishing.
     */
    private Context mContext = null;
    /**
     * Stays null until the first show() and is reused afterwards; isShowing, hide and dismiss
     * treat null as not showing.
     */
    private Dialog mDialog = null;
    private View mView = null;
    private Type mType = Type.NONE;
    private DirectType mDirectType = DirectType.BOTTOM_TO_TOP;
    private BackgroundType mBackgroundType = BackgroundType.DARK;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private Boolean isWindowTranslucent = false;
    private boolean isContextUtilExist = false;
    /**
     * Zero means no limit, so the constrained dimension falls back to WRAP_CONTENT in
     * createDialog.
     */
    private int mMaxSize = 0;

    private MenuSheet(Context context) {
        this.mContext = context;
    }

    /**
     * The constructor is private, so this is the only way to get an instance, and each call
     * returns a new, separate sheet.
     */
    public static MenuSheet builder(Context context) {
        return new MenuSheet(context);
    }

    /**
     * 设置菜单的MaxHeight 或者 MaxWidth
     */
    public MenuSheet setMaxSize(int maxSize) {
        // Read only for FULL_WIDTH, where it sets the height, and for FULL_HEIGHT, where it sets
        // the width; NONE ignores it.
        mMaxSize = maxSize;
        return this;
    }

    public MenuSheet setTranslucent(boolean translucent) {
        isWindowTranslucent = translucent;
        return (this);
    }

    /**
     * The view becomes the Dialog's content only when the Dialog is first built, so replacing it
     * after the first show() has no visible effect.
     */
    public MenuSheet setView(View contentView) {
        mView = contentView;
        return this;
    }

    public MenuSheet setDirectType(DirectType directType) {
        mDirectType = directType;
        return this;
    }

    public MenuSheet setBackgroundType(BackgroundType directType) {
        mBackgroundType = directType;
        return this;
    }

    public MenuSheet setFullType(Type directType) {
        mType = directType;
        return this;
    }

    /**
     * Unlike the chained setters this returns nothing, and show() ignores a null value, so any
     * cancel listener already on the reused Dialog stays.
     */
    public void setmOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public View getView() {
        return mView;
    }

    private Dialog createDialog() {
        // Translucency only chooses between two themes, and it matters only if set before the
        // first show().
        int theme = isWindowTranslucent ? R.style.PUMenuSheet_Translucent_Style :
                R.style.PUMenuSheet_Style;

        final Dialog dialog = new Dialog(mContext, theme);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Direction sets both the slide animation and the edge the window is pinned to; for
            // example, BOTTOM_TO_TOP uses Gravity.BOTTOM with the bottom-to-top animation.
            switch (mDirectType) {
                case TOP_TO_BOTTOM:
                    lp.windowAnimations = R.style.PUMenuSheet_Animation_Top_To_Bottom;
                    lp.gravity = Gravity.TOP;
                    break;
                case BOTTOM_TO_TOP:
                    lp.windowAnimations = R.style.PUMenuSheet_Animation_Bottom_To_Top;
                    lp.gravity = Gravity.BOTTOM;
                    break;
                case LEFT_TO_RIGHT:
                    lp.windowAnimations = R.style.PUMenuSheet_Animation_Left_To_Right;
                    lp.gravity = Gravity.START;
                    break;
                case RIGHT_TO_LEFT:
                    lp.windowAnimations = R.style.PUMenuSheet_Animation_Right_To_Left;
                    lp.gravity = Gravity.END;
                    break;
                default:
                    break;
            }

            // The stretched dimension fills the parent, and the other one uses mMaxSize in pixels
            // when it is non-zero; for example, FULL_WIDTH with mMaxSize 600 gives full width and
            // a 600 px height, while NONE wraps both.
            switch (mType) {
                case NONE:
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    break;
                case FULL_WIDTH:
                    lp.width = WindowManager.LayoutParams.FILL_PARENT;
                    lp.height = mMaxSize != 0 ? mMaxSize :
                            ViewGroup.LayoutParams.WRAP_CONTENT;
                    break;
                case FULL_HEIGHT:
                    lp.width = mMaxSize != 0 ? mMaxSize :
                            ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.FILL_PARENT;
                    break;
            }

            // Any background type other than LIGHT, including DARK, uses the dark drawable.
            if(mBackgroundType==BackgroundType.LIGHT){
                window.setBackgroundDrawableResource(R.drawable.pu_bg_menu_sheet_light);
            }else{
                window.setBackgroundDrawableResource(R.drawable.pu_bg_menu_sheet_dark);
            }
            // The gravity, animation and size changes above reach the window only when the
            // attributes are written back here.
            window.setAttributes(lp);
        }
        return dialog;
    }

    public void show() {
        // Built once; later calls keep the original view, direction, size and background.
        if (mDialog == null) {
            mDialog = createDialog();
        }

        if (mDialog != null) {
            // Applied on every show, so a listener that dismiss() cleared is restored; passing
            // null here removes the previous one.
            mDialog.setOnDismissListener(mOnDismissListener);
            if (mOnCancelListener != null) {
                mDialog.setOnCancelListener(mOnCancelListener);
            }


            // If the context is an Activity that is finishing, the Dialog is not shown and the
            // call does nothing.
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    mDialog.show();
                }
            } else {
                mDialog.show();
            }
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 隐藏掉对话框 但是对话框对象依然存在
     */
    public void hide() {
        // Hiding keeps the Dialog and its window, so the next show() displays the same instance
        // again; exceptions are printed, not thrown.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {

        // Only a visible Dialog is dismissed, and the reference is kept, so a later show() reuses
        // it.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
                // show() sets the dismiss listener again before the next display.
                mDialog.setOnDismissListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
