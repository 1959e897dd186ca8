/*
 * Shows a small secondary confirmation dialog whose two buttons report to a Listener: cancel calls
 * onCancel and OK calls onConfirm, and each does nothing when no listener is set. onCreateView
 * inflates the layout, wires the buttons, then renders the summary string resource as HTML. Each
 * link in it is replaced with a span that opens the link in WebActivity, tinted with a color
 * resource. onStart makes the window background transparent and sets its width to wrap the
 * content.
 */
package app.privacy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.game.live.R;
import com.velreren.game.live.ui.dialog.BaseDialog;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.log.LogUtils;

/*
 * 隐私弹窗的二次确认小弹窗，点击取消或确定时通知监听器
 * */
public class PrivacyConfirmDialog extends BaseDialog {
    /**
     * Assigned in onCreateView before setupViews reads it, so setupViews must run after inflation.
     */
    TextView summaryView;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Held only in this field, not in the arguments Bundle, so an instance rebuilt from its
     * arguments or made without setListener reports to nobody.
     */
    Listener listener;

    public static PrivacyConfirmDialog newInstance(Listener listener) {

        PrivacyConfirmDialog fragment = new PrivacyConfirmDialog();
        fragment.setArguments(new Bundle());
        fragment.setListener(listener);
        return fragment;
    }

    public void notifyConfirm() {
        if (this.listener != null) {
            this.listener.onConfirm();
        }
    }

    /**
     * Expects a non-null textView. Any Throwable during parsing or styling is logged and
     * swallowed; if it happens before setText, the view's text is left unchanged.
     */
    public void setSpannedText(Context context, TextView textView, String content) {
        try {
            Spanned spanned = Html.fromHtml(content);
            // Copied into a mutable SpannableString so that spans can be removed and added.
            SpannableString spannableString = new SpannableString(spanned);
            int len = spannableString.length();
            URLSpan[] urlSpans = spannableString.getSpans(0, len, URLSpan.class);
            if (urlSpans != null) {
                for (URLSpan span : urlSpans) {
                    // Start and end are read before removeSpan, because a removed span no longer
                    // has a range.
                    int start = spannableString.getSpanStart(span);
                    int end = spannableString.getSpanEnd(span);
                    String url = span.getURL();
                    spannableString.removeSpan(span);

                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                    // link.
                    spannableString.setSpan(new PrivacyLinkSpan(url), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_green2_CLR)),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(spannableString);
            // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable e) {
            LogUtils.e("PrivacySingleConfirmDialog", "", e);
        }
    }

    public void notifyCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_privacy_confirm_simple, container);
        summaryView = contentView.findViewById(R.id.tv_summary);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCancel();
            }
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyConfirm();
            }
        });
        setupViews();
        return contentView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is expected to be non-null here, because onStart runs after the dialog has
        // been created.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }

    protected void setupViews() {
        Resources r = getResources();
        String text = r.getString(R.string.privacy_double_alter_summary);
        setSpannedText(getContext(), summaryView, text);
    }

    /**
     * Replaces the parsed URLSpan so that a tap opens the URL in the app's WebActivity instead of
     * through URLSpan's own handling.
     */
    private class PrivacyLinkSpan extends ClickableSpan {
        private String url;

        private PrivacyLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint _textPaint) {
            // Skipping super drops ClickableSpan's default link color and underline, so the
            // ForegroundColorSpan set beside this span decides the color.
            _textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            WebActivity.open(getContext(), this.url, " ");
        }
    }

}
