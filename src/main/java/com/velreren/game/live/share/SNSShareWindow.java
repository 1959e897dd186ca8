/*
 * Shows a share dialog whose layout holds a title, the channel labels and the channel buttons. The
 * constructor binds the label fields, then hands the same content view to a ZTShareViewHolder,
 * which wires the buttons and runs the share through its presenter. A tap on any channel button
 * comes back through the ShareCallback, and the dialog answers by dismissing itself. Callers
 * invoke showWindow and, if wanted, applyTheme after construction.
 */
package com.velreren.game.live.share;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.request.AppContextHolder;
import com.velreren.game.live.R;
import com.velreren.game.live.ui.BaseDialog;
import com.velreren.live.push.ui.SNSShareLocation;

public class SNSShareWindow extends BaseDialog {

    @BindView(R.id.root_layout)
    View mRootLayout;
    @BindView(R.id.share_weixin_tv)
    TextView mTextViewWechat;
    @BindView(R.id.share_timeline_tv)
    TextView mTextViewTimeLine;
    @BindView(R.id.share_title_tv)
    TextView mTextViewTitle;
    @BindView(R.id.share_qq_tv)
    TextView mTextViewQQ;
    @BindView(R.id.share_qzone_tv)
    TextView mTextViewQZone;
    @BindView(R.id.share_weibo_tv)
    TextView mTextViewWeibo;
    @BindView(R.id.share_copy_link_tv)
    TextView mTvCopyLink;

    private ZTShareViewHolder shareViewHolder;

    /**
     * Set by a field initializer, so it is already non-null when the constructor passes it to the
     * holder; the holder invokes it through onShareClick().
     */
    private ShareCallback closeCallback = this::handleCallback;

    public SNSShareWindow(Activity activity, SNSShareLocation location) {
        super(activity, R.style.SNSShareDialog, R.layout.layout_sns_share_window);
        // ButterKnife looks up the label views inside getContentView(), so this must come after
        // super() has set up the layout.
        ButterKnife.bind(this, getContentView());
        shareViewHolder = new ZTShareViewHolder(getContentView(), activity, location);
        shareViewHolder.setCallback(closeCallback);
    }

    private void handleCallback() {
        dismissWindow();
    }

    public void dismissWindow() {
        super.dismiss();
    }


    /**
     * Recolors the root and every label in place; it relies on the constructor's binding, or these
     * fields would still be null.
     */
    public void applyTheme() {
        mRootLayout.setBackgroundColor(ContextCompat.getColor(AppContextHolder.getContext(), com.velreren.live.push.ui.R.color.color_1E1E1E));
        mTextViewTitle.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_99));
        mTextViewWechat.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        mTextViewTimeLine.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        mTextViewQQ.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        mTextViewQZone.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        mTextViewWeibo.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
        mTvCopyLink.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.white));
    }

    public void showWindow() {
        super.show(true);
    }
}
