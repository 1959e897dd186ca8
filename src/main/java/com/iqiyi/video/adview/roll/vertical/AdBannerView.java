/*
 * A vertical-roll ad banner that inflates its own layout with a logo, title, description, detail
 * text and close button, and fills those views from a RollAdCreative in bindAd. Clicks on the
 * close button, on the detail text and on the rest of the banner all land in one onClick, which
 * turns each view id into one of three BannerActionListener calls. The listener must be set with
 * setClickListener before clicks do anything. The detail text is drawn with a hand icon span in
 * front of it.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RollAdCreative;
import com.velreren.baselib.utils.ui.UIUtils;

import org.teldetix.video.image.view.PlayerDraweView;
import org.velreren.context.QyContext;

public class AdBannerView extends RelativeLayout implements View.OnClickListener {
    private PlayerDraweView logoView;
    private TextView titleView;
    private TextView descView;
    private ImageView closeView;
    private TextView detailView;
    private View rootView;

    private BannerActionListener clickListener;

    public AdBannerView(Context context) {
        super(context);
        initViews();
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The rootView check makes repeat calls a no-op, so the layout is never inflated twice.
     * Because inflate is given this view as the parent, the children attach to this banner and
     * rootView is the banner itself. That is why the click listener set on rootView below covers
     * every tap that the close and detail views don't take.
     */
    private void initViews() {
        if (rootView != null) {
            return;
        }
        setBackgroundResource(R.drawable.qiyi_sdk_play_ads_roll_vertical_banner_bg);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_banner, this);
        logoView = (PlayerDraweView) rootView.findViewById(R.id.roll_vertical_banner_logo);
        titleView = (TextView) rootView.findViewById(R.id.roll_vertical_banner_title);
        descView = (TextView) rootView.findViewById(R.id.roll_vertical_banner_desc);
        detailView = (TextView) rootView.findViewById(R.id.roll_vertical_banner_detail);
        closeView = (ImageView) rootView.findViewById(R.id.roll_vertical_banner_close);

        closeView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        rootView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // With no listener set, every click is dropped. Any id other than close or detail,
        // including the banner's own, counts as a banner click.
        if (null != clickListener) {
            int vId = v.getId();
            if (vId == R.id.roll_vertical_banner_close) {
                clickListener.onCloseClick();
            } else if (vId == R.id.roll_vertical_banner_detail) {
                clickListener.onDetailClick();
            } else {
                clickListener.onBannerClick();
            }
        }
    }

    public void setClickListener(BannerActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null ad leaves the old content in place. An empty detail text skips showDetailHint, so
     * detailView keeps whatever text it held before.
     */
    public void bindAd(RollAdCreative ad) {
        if (ad != null) {
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDescription());
            logoView.setImageURI(ad.getLogoUrl());
            if (!TextUtils.isEmpty(ad.getDetailText())) {
                showDetailHint(ad.getDetailText());
            }
        }
    }

    private void showDetailHint(String detail) {
        // The leading "@" is a one-character placeholder that the icon span covers. For example,
        // "Learn more" becomes "@Learn more", 11 characters, and the span spans [0, 1), so only
        // the placeholder is replaced and the detail text shows in full after the icon.
        String spandText = "@" + detail;
        SpannableString ss = new SpannableString(spandText);
        Drawable icon = QyContext.getAppContext().getResources().getDrawable(R.drawable.qiyi_sdk_play_ads_roll_vertical_hand_icon);
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        // A Drawable with no bounds is drawn into an empty rect, so the icon is given its own
        // intrinsic size here before the span uses it.
        icon.setBounds(0, 0, w, h);
        HandIconSpan span = new HandIconSpan(icon);
        // The 6 dp gap is turned into pixels for the current screen density before it is passed to
        // the span.
        span.setIconMargin(UIUtils.dip2px(6.0f));
        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        detailView.setText(ss);
    }
}
