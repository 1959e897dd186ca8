/*
 * Bottom-anchored chat input dialog that opens together with the soft keyboard and closes itself
 * when the keyboard goes away. The constructor builds a KeyboardDetectLayout as the dialog root,
 * inflates the input row into it and creates the dialog. show() attaches a global layout listener,
 * shows the dialog and requests the keyboard. Each layout pass then schedules a debounced check
 * that compares the visible window frame with the screen height, and a detected hide calls hide().
 * mCurStatus and mIsBoardShow are the state these paths share.
 */
package com.velreren.live.push.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.utils.DisplayHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 聊天输入框
 */
public class InputWindow {
    public static final int STATUS_UNKNOWN = 0;

    public static final int STATUS_KEYBOARD = 1;

    protected Activity mActivity;

    protected View mContentView;

    protected KeyboardDetectLayout mDecorView;

    protected Dialog mInputDialog;

    protected InputWindowTopContainerView mTopContainerView;

    @Status
    protected int mCurStatus = STATUS_UNKNOWN;

    /**
     * Last keyboard state seen by the check runnable; only a change from this value triggers
     * onBoardStateChanged.
     */
    protected boolean mIsBoardShow = false;

    private long chatId;

    /**
     * Bound to the main looper so the delayed keyboard checks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public InputWindow(Activity activity, long chatId) {
        // mActivity must be set before the layout is built, because KeyboardDetectLayout's field
        // initializers read the activity's display metrics.
        mActivity = activity;
        this.chatId = chatId;
        mDecorView = new KeyboardDetectLayout(activity);
        initView();
    }

    protected void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(
                R.layout.pu_layout_input_window, mDecorView, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mContentView.getLayoutParams());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mDecorView.addView(mContentView, params);
        if (null == mInputDialog) {
            mInputDialog = createInputDialog();
        }
        mTopContainerView = (InputWindowTopContainerView) mContentView
                .findViewById(R.id.top_container_view);
        initTopContainerView();
    }

    protected Dialog createInputDialog() {
        Dialog dialog = new Dialog(mActivity);
        Window window = dialog.getWindow();
        // The title feature must be requested before setContentView, since Android rejects feature
        // requests once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mDecorView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adjust-resize lets the window shrink above the keyboard instead of being covered by it.
        // The dim flag is cleared so the content behind stays undimmed.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
        window.setFormat(PixelFormat.RGBA_8888);
        // Back closes the input through hide() and is consumed, so it does not also reach the
        // activity.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hide();
                    return true;
                }
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Outside-touch dismissals also go through hide() to reset state. hide() only calls
        // dismiss while the dialog is still showing, so this does not loop.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hide();
            }
        });
        return dialog;
    }

    protected void initTopContainerView() {
        mTopContainerView.setChatId(chatId);
        mTopContainerView.setOnEditTextTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up and only when not already in keyboard status. Returning
                // false lets the edit text still handle the touch normally.
                if (event.getAction() == MotionEvent.ACTION_UP && mCurStatus != STATUS_KEYBOARD) {
                    showKeyboard();
                }
                return false;
            }
        });
    }

    public void onDestroy() {
        if (isShowing()) {
            mDecorView.removeLayoutListener();
            mInputDialog.dismiss();
        }
        if (mHandler != null) {
            // Pending keyboard checks are removed so none of them runs after teardown.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void show() {
        if (null == mInputDialog) {
            mInputDialog = createInputDialog();
        }
        mDecorView.addLayoutListener();
        mInputDialog.show();
        showKeyboard();
        // Set after the dialog is shown, so from here on isShowing, which the keyboard check uses,
        // reports true.
        mCurStatus = STATUS_KEYBOARD;
    }

    public void hide() {
        if (mDecorView == null) {
            return;
        }
        mDecorView.removeLayoutListener();
        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
        }
        mIsBoardShow = false;
        mCurStatus = STATUS_UNKNOWN;
    }

    private void showKeyboard() {
        mCurStatus = STATUS_KEYBOARD;
        if (mTopContainerView != null) {
            mTopContainerView.showKeyBoard();
        }
    }

    private boolean isShowing() {
        // Requires both a visible dialog and a known status, so any check that runs after hide()
        // reports no keyboard.
        return mInputDialog != null && mInputDialog.isShowing()
                && mCurStatus != STATUS_UNKNOWN;
    }

    private void onBoardStateChanged(boolean shown) {
        // A hidden keyboard closes the whole input. A keyboard shown while in keyboard status asks
        // again for focus and the keyboard.
        if (!shown) {
            hide();
        } else if (mCurStatus == STATUS_KEYBOARD) {
            showKeyboard();
        }
    }

    // 判断键盘弹出还是隐藏
    class KeyboardDetectLayout extends RelativeLayout {

        public KeyboardDetectLayout(Context context) {
            super(context);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Delete keys go straight to the edit text; every other key is forwarded to the
            // activity instead of being handled here.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                return mTopContainerView.editTextDispatchKeyEvent(event);
            }
            return mActivity.dispatchKeyEvent(event);
        }

        private final Rect visibleFrame = new Rect();

        /**
         * The visible frame bottom must sit more than 100dp above the screen height to count as a
         * keyboard, so small frame changes are ignored.
         */
        private final int keyboardThreshold = DisplayHelper.Companion.dp2px(100);

        private final DisplayMetrics displayMetrics =
                mActivity.getResources().getDisplayMetrics();

        private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Debounce: each layout pass cancels the pending check and schedules a new
                        // one 300 ms later, so a burst of layout passes during the keyboard
                        // animation yields a single check.
                        mHandler.removeCallbacks(keyboardCheckRunnable);
                        mHandler.postDelayed(keyboardCheckRunnable, 300);
                    }
                };

        private Runnable keyboardCheckRunnable = new Runnable() {
            @Override
            public void run() {
                getRootView().getWindowVisibleDisplayFrame(visibleFrame);
                // Example: on a 2000px-high screen where 100dp is 300px, a visible bottom of 1200
                // counts as shown and one of 1950 as hidden.
                final boolean keyboardShown = isShowing()
                        && visibleFrame.bottom < displayMetrics.heightPixels - keyboardThreshold;
                if (keyboardShown != mIsBoardShow) {
                    mIsBoardShow = keyboardShown;
                    onBoardStateChanged(keyboardShown);
                }
            }
        };

        public void addLayoutListener() {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        public void removeLayoutListener() {
            getViewTreeObserver()
                    .removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Source-retained IntDef: lint checks that mCurStatus takes only these two values, and nothing
     * is kept at runtime.
     */
    @IntDef({STATUS_UNKNOWN, STATUS_KEYBOARD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

}
