/*
 * Full-screen dialog fragment that shows a masked phone tip and a status line while the legacy
 * fingerprint API listens. Its lifecycle drives authentication through DialogCallback: onResume
 * asks to start, onPause asks to cancel and onDismiss asks to stop. The cancel button and the back
 * key report onCancel and then dismiss. updateState carries results back in: type 1 shows neutral
 * text, type 2 shows an error that is cleared after 300 ms, and types 3 and 4 show error or
 * success text and dismiss. setListener must run before the dialog resumes, or those events are
 * dropped.
 */
package com.iqiyi.pui.login.finger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPrefUtils;

import app.passport.switchlogin.StringUtils2;

import colors.ColorScheme;
import colors.ThemeManager;

import account.ui.helper.PBUIHelper;

import org.velreren.android.video.ui.account.R;

public class BiometricPromptDialog extends DialogFragment {

    /**
     * Set in onCreateView; updateState dereferences it, so it must not be called before the view
     * exists.
     */
    private TextView stateText;
    private DialogCallback callback;
    private ColorScheme style;
    private Activity activity;

    /**
     * Reads the theme at call time instead of the style field, because onCreateView calls this
     * before style is assigned. The card gets a 10dp rounded corner.
     */
    private void applyBackground(View root) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(StringUtils2.parseColor(ThemeManager.getInstance().getColorScheme().surface));
        backgroundDrawable.setCornerRadius(StringUtils2.dip2px(10));
        root.setBackground(backgroundDrawable);
    }

    /**
     * start and cancel pair with resume and pause, stop follows any dismissal, and onCancel marks
     * a cancel made by the user.
     */
    public interface DialogCallback {
        void stopAuthentication();
        void startAuthentication();
        void onCancel();
        void cancelAuthentication();
    }

    public static BiometricPromptDialog newInstance() {
        return new BiometricPromptDialog();
    }

    /**
     * Called from onActivityCreated, once the dialog window exists; a dimAmount of 0 leaves the
     * screen behind undimmed.
     */
    private void configureWindow(Window dialogWindow) {
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.0f;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setListener(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Any type other than 1 to 4 is ignored. Colors come from style, so this needs onCreateView to
     * have run.
     */
    public void updateState(int type, CharSequence charSequence) {
        switch (type) {
            case 1 :
                stateText.setTextColor(StringUtils2.parseColor(style.textSecondary));
                stateText.setText(charSequence);
                break;
            case 2 :
                stateText.setTextColor(StringUtils2.parseColor(style.errorColor));
                stateText.setText(charSequence);
                // Clear the transient error message shortly afterwards
                stateText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be gone by the time this runs, for example after a type
                        // 3 or 4 dismissal or a user cancel within the 300 ms, so its views are
                        // not touched then.
                        if (!isAdded()) {
                            return;
                        }
                        stateText.setTextColor(StringUtils2.parseColor(style.textSecondary));
                        stateText.setText("");
                    }
                }, 300);
                break;
            case 3 :
                stateText.setTextColor(StringUtils2.parseColor(style.errorColor));
                stateText.setText(charSequence);
                // dismiss() leads to onDismiss, which asks the host to stop authentication.
                dismiss();
                break;
            case 4 :
                stateText.setTextColor(StringUtils2.parseColor(style.accentColor));
                stateText.setText(charSequence);
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureWindow(getDialog().getWindow());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }
        // The dialog cannot be closed by tapping outside it; only the cancel button or the back
        // key close it, and both report onCancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener( new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dismiss();
                    // Consuming the key keeps the default dialog cancel from running, so dismissal
                    // goes only through this path.
                    return true;
                }
                return false;
            }
        });
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.layout_biometric_prompt_dialog, container);
        RelativeLayout rootView = (RelativeLayout) root.findViewById(R.id.root_view);
        rootView.setClickable(false);
        applyBackground(root.findViewById(R.id.ll_finger_content));
        // The tip shows the stored phone number in masked form.
        String mobile = PBUIHelper.maskWithDefault("", PassportPrefUtils.getUserPhone());
        TextView tips = (TextView) root.findViewById(R.id.psdk_tips_tv);
        tips.setText(getString(R.string.psdk_set_finger_success, mobile));
        stateText = (TextView) root.findViewById(R.id.state_tv);
        root.findViewById(R.id.cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        dismiss();
                    }
                });
        // Captured last, after the view is built; updateState relies on it.
        style = ThemeManager.getInstance().getColorScheme();
        return root;
    }


    /**
     * Every way of dismissing, including updateState types 3 and 4, ends here, so the host is
     * always asked to stop.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
       super.onDismiss(dialog);
       if (callback != null) {
            callback.stopAuthentication();
       }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: leaving the screen cancels listening, and returning starts it
        // again.
        if (callback != null) {
            callback.cancelAuthentication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.startAuthentication();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
