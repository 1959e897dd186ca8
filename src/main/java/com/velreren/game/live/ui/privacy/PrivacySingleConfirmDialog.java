/*
 * Provides the small confirmation dialog shown after the user declines the policy. It renders an
 * HTML string resource as the summary text, turning each link into a green, non-underlined
 * clickable span that opens WebActivity. Agree and disagree taps are forwarded to a
 * PrivacyConfirmListener set by newInstance; while no listener is set, taps do nothing.
 */
package com.velreren.game.live.ui.privacy;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.log.LogUtils;
import com.velreren.security.fingerprint.R;

public class PrivacySingleConfirmDialog extends BaseDialogFragment {

    @BindView(R.id.tv_summary)
    TextView mTvSummary;

    PrivacyConfirmListener listener;



    /**
     * The listener is stored on the instance, not in the empty arguments bundle.
     */
    public static PrivacySingleConfirmDialog newInstance(PrivacyConfirmListener listener){
        PrivacySingleConfirmDialog f = new PrivacySingleConfirmDialog();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.setListener(listener);
        return f;
    }

    /**
     * Parses the HTML and copies it into a mutable SpannableString. Each URLSpan is then replaced
     * over the same start and end range by a LinkClickableSpan plus a colour span.
     * LinkMovementMethod is needed for taps to reach the spans. Any failure is logged, and the
     * text view keeps its previous text.
     */
    public void setHtmlWithClickableLinks(Context context, TextView textView, String body) {
        try {
            Spanned html = Html.fromHtml(body);
            SpannableString ss = new SpannableString(html);
            URLSpan[] urlSpans = ss.getSpans(0, ss.length(), URLSpan.class);
            if (urlSpans != null) {
                for (URLSpan uspan : urlSpans) {
                    int start = ss.getSpanStart(uspan);
                    int end = ss.getSpanEnd(uspan);
                    String url = uspan.getURL();
                    // Removing the original span keeps its default link handling from firing
                    // alongside the replacement span.
                    ss.removeSpan(uspan);
                    ss.setSpan(new LinkClickableSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_green2_CLR)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable e) {
            LogUtils.e("PrivacySingleConfirmDialog","",e);
        }
    }

    /**
     * A non-static inner class, so onClick can use the dialog's getContext when starting
     * WebActivity.
     */
    private class LinkClickableSpan extends ClickableSpan {

        private String url;

        private LinkClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WebActivity.start(getContext(),url," ");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the paint keeps neither the link colour nor the underline;
            // the green comes from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }

    public void setListener(PrivacyConfirmListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_agree)
    public void agreePrivacy(){
        if(listener!=null){
            listener.onAgree();
        }
    }

    @OnClick(R.id.tv_disagree)
    public void disagreePrivacy(){
        if(listener!=null){
            listener.onDisagree();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_privacy_confirm, container);
        ButterKnife.bind(this, v);
        setupViews();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, when the dialog window exists. The window gets a transparent background
        // and wraps its content width instead of using the theme's width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public interface PrivacyConfirmListener{
        void onAgree();
        void onDisagree();
    }

    protected void setupViews(){
        // The summary string is treated as HTML, so links in it become tappable through
        // setHtmlWithClickableLinks.
        String summaryContent = getResources().getString(R.string.privacy_protection_update_summary);
        setHtmlWithClickableLinks(getContext(), mTvSummary, summaryContent);
    }


}
