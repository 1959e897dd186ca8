/*
 * Builds a 44 dp navigation bar inside a vertical layout, with a 1 px divider beneath it. The bar
 * is a RelativeLayout: the back button sits at the left, the close button is placed to its right
 * by id, and the title is centred. The close button stays hidden until setCloseButtonVisible(true)
 * is called. applyConfig fills in the title and colours from a configuration. addMenu relies on
 * the bar being the first child and adds a menu at the bar's right.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qywebcontainer.R;
import com.iqiyi.webcontainer.utils.UIUtils;

/** The container's navigation bar: back and close buttons, the page's title, a divider below. */
public class QYWebCustomNav extends LinearLayout {
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleView;
    public View dividerView;

    public QYWebCustomNav(Context context) {
        super(context);
        setOrientation(VERTICAL);
        RelativeLayout bar = new RelativeLayout(context);
        int height = UIUtils.dip2px(context, 44f);
        int button = UIUtils.dip2px(context, 40f);
        backButton = new ImageView(context);
        // The id has to be set here because closeParams anchors the close button with RIGHT_OF on
        // it; without the id the close button would not be laid out beside back.
        backButton.setId(R.id.web_nav_back);
        backButton.setImageResource(R.drawable.web_nav_back);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(button, height);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(backButton, backParams);
        closeButton = new ImageView(context);
        closeButton.setId(R.id.web_nav_close);
        closeButton.setImageResource(R.drawable.web_nav_close);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setVisibility(GONE);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(button, height);
        closeParams.addRule(RelativeLayout.RIGHT_OF, R.id.web_nav_back);
        bar.addView(closeButton, closeParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins of twice the button width on both sides keep the centred, single-line title
        // clear of the back and close buttons on the left, and mirror that space on the right so
        // the title stays centred. Longer text is cut with an ellipsis.
        titleParams.leftMargin = titleParams.rightMargin = button * 2;
        bar.addView(titleView, titleParams);
        // The bar has to stay the first child, because addMenu finds it with getChildAt(0).
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#E6E6E6"));
        // The height is 1 raw pixel, not 1 dp, so the divider stays a hairline at any density.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Title, its colour and the bar's colour, from the container's configuration. */
    public void applyConfig(QYWebContainerConf conf) {
        // A null configuration leaves the title and colours as they were.
        if (conf == null) {
            return;
        }
        // Prefix, text and suffix are joined in that order, and null parts are skipped. For
        // example, prefix "A-", null text and suffix "!" give "A-!". If all three are null, the
        // title becomes empty.
        StringBuilder title = new StringBuilder();
        if (conf.titlePrefix != null) {
            title.append(conf.titlePrefix);
        }
        if (conf.titleText != null) {
            title.append(conf.titleText);
        }
        if (conf.titleSuffix != null) {
            title.append(conf.titleSuffix);
        }
        titleView.setText(title);
        // Both colours are applied as given, so a zero in either field means fully transparent.
        titleView.setTextColor(conf.titleTextColor);
        setBackgroundColor(conf.navBackgroundColor);
    }

    /** Puts the plug-in's menu at the bar's right. */
    public void addMenu(View menu) {
        // The cast relies on the constructor having added the RelativeLayout bar first. Each call
        // adds another view aligned right, so two calls stack two menus in the same spot.
        RelativeLayout bar = (RelativeLayout) getChildAt(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(menu, params);
    }

    public void setCloseButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden close button takes up no room.
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
