/*
 * Builds a vertical bar holding one horizontal row of two buttons, try-play on the left and
 * download on the right. Each button is 40 dp tall and has an 8 dp margin on every side. The
 * public fields let the owner set the buttons' text, state and listeners after construction.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.utils.UIUtils;
import com.iqiyi.webcontainer.view.WebDownloadButtonView;
import com.iqiyi.webcontainer.view.WebTextView;

/** The panel's bottom bar on ad pages: the app's download button and the try-play button. */
public class QYWebCustomBottom extends LinearLayout {
    public LinearLayout buttonLayout;
    public WebDownloadButtonView downloadButton;
    public WebTextView tryPlayButton;

    public QYWebCustomBottom(Context context) {
        super(context);
        setOrientation(VERTICAL);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        int height = UIUtils.dip2px(context, 40f);
        int margin = UIUtils.dip2px(context, 8f);
        tryPlayButton = new WebTextView(context);
        tryPlayButton.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the two buttons share the row's width evenly after
        // margins. For example, a 360 px row at density 2 loses 4 × 16 = 64 px to margins, leaving
        // 148 px for each button.
        LayoutParams tryParams = new LayoutParams(0, height, 1f);
        tryParams.setMargins(margin, margin, margin, margin);
        buttonLayout.addView(tryPlayButton, tryParams);
        downloadButton = new WebDownloadButtonView(context);
        downloadButton.setGravity(Gravity.CENTER);
        LayoutParams downloadParams = new LayoutParams(0, height, 1f);
        downloadParams.setMargins(margin, margin, margin, margin);
        buttonLayout.addView(downloadButton, downloadParams);
        addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Left and right padding, in dp. */
    public void setPaddingLR(int dp) {
        // Only the horizontal padding changes; the current top and bottom padding are kept as they
        // are.
        int px = UIUtils.dip2px(getContext(), dp);
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
    }
}
