/*
 * A progress dialog whose animated LoadingDrawable spins while shown and can end on a success or
 * failure result before closing itself. show() starts the drawable and dismiss() stops it.
 * handleResult() installs a drawable listener that updates the text and closes the dialog 800 ms
 * after the result animation ends. Text set with setLoadingText before the view exists is kept in
 * message and applied when onCreate inflates the layout.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.passport.switchlogin.ExceptionLogger;

import loading.LoadingDrawable;

import org.velreren.android.video.ui.account.R;

public class LoadingDialog extends ProgressDialog {
    View loadingView;
    TextView messageView;
    LoadingDrawable progressDrawable;
    String message;
    Context context;
    /**
     * A main-looper handler, so the delayed dismiss is posted to the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Before onCreate has run there is no drawable, so the dialog is just dismissed and listener
     * is never called. Result code 1 marks success and 2 marks failure. After the dialog closes,
     * the caller's listener is called once with (1, 2, true), whatever the outcome.
     */
    public void handleResult(final boolean success, final String text, final LoadingDrawable.DialogResultListener listener) {
        if(progressDrawable == null) {
            dismiss();
            return;
        }
        if (success) {
            progressDrawable.setResult(1);
        } else {
            progressDrawable.setResult(2);
        }
        progressDrawable.setResultListener(new LoadingDrawable.DialogResultListener() {
            @Override
            public void onStateChanged(int state, int event, boolean isEnd) {
                if (state == 1 || state == 2) {
                    if (event == 1 && !app.passport.switchlogin.StringUtils2.isEmpty(text)) {
                        setLoadingText(text);
                    }
                    // On the final event the dialog closes 800 ms later, which leaves the result
                    // animation on screen. The drawable's listener is cleared only when a caller
                    // listener was given.
                    if (isEnd && event == 2) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                if (listener != null) {
                                    listener.onStateChanged(1,2,true);
                                    progressDrawable.setResultListener(null);
                                }
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    /**
     * Empty text is ignored and the current message stays. Otherwise the text is stored for
     * onCreate and shown at once if the view already exists.
     */
    public void setLoadingText(String msg) {
        if(!app.passport.switchlogin.StringUtils2.isEmpty(msg)) {
            message = msg;
            if(messageView != null) {
                messageView.setText(msg);
            }
        }
    }

    @Override
    public void dismiss() {
        try{
            super.dismiss();
            if(progressDrawable != null) {
                progressDrawable.stop();
            }
        }catch (RuntimeException e) {
            ExceptionLogger.logError(e);
        }
        // These fields are cleared even when super.dismiss() threw, since the exception is caught
        // above.
        loadingView = null;
        message = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dimmed backdrop, so the screen behind the dialog keeps its full brightness.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);
        account.ui.helper.PBUIHelper.setOutlineButtonBackground(loadingView);
        messageView = loadingView.findViewById(R.id.phone_custom_toast_text);
        if (app.ui.FontSizeHelper.isLargeFontEnabled()){
            if (messageView != null) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.passport.switchlogin.StringUtils2.dpToPx(21f));
            }
        }
        ImageView imageView = loadingView.findViewById(R.id.phone_custom_toast_img);
        progressDrawable = new LoadingDrawable();
        imageView.setImageDrawable(progressDrawable);
        // The spinner color follows the active progress color of the current theme.
        int pColor = app.passport.switchlogin.StringUtils2.parseColor(colors.ThemeManager.getInstance().getColorScheme().progressActive);
        progressDrawable.setColors(0, pColor);
        progressDrawable.setStrokeWidth(app.passport.switchlogin.StringUtils2.dpToPx(2f));
        loadingView.setVisibility(View.VISIBLE);

        // Applies text that was set through setLoadingText before the view existed.
        if(messageView != null) messageView.setText(message);
        setContentView(loadingView);
    }

    @Override
    public void show() {
        try{
            super.show();
            if(progressDrawable != null) {
                progressDrawable.start();
            }
        }catch (RuntimeException e) {
            ExceptionLogger.logError(e);
        }
    }
}
