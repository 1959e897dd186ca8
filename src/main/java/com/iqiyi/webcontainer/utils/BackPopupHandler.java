/*
 * Adds a single back button, a TextView, to the decor view of the activity the handler was made
 * for. It sits at the bottom-left, raised by the offset the BackPopupInfo supplies. show reads the
 * block and back text once, so setBlock and setBackContent must be called before it. Tapping the
 * button calls info.launchThirdParty; only if that succeeds is the info reset and the activity
 * finished.
 */
package com.iqiyi.webcontainer.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.back.BackPopupManager;

/** Shows the "back to the app that opened this page" button at the page's left edge. */
public class BackPopupHandler implements BackPopupManager.PopupHandler {
    private final Activity activity;
    /**
     * Attached to the popup as its tag; it stays empty unless setBlock is called.
     */
    private String block = "";
    private String backContent = "";
    private TextView popup;

    public BackPopupHandler(Activity activity) {
        this.activity = activity;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setBackContent(String backContent) {
        // Null becomes empty so that show can safely call isEmpty. An empty value means the info's
        // own content is shown instead.
        this.backContent = backContent == null ? "" : backContent;
    }

    @Override
    public void show(final Activity host, final BackPopupInfo info) {
        // Requests for any other activity are ignored, and so are repeat calls. popup is never
        // cleared here, so each handler adds its view at most once.
        if (host != activity || popup != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        popup = new TextView(host);
        popup.setText(backContent.isEmpty() ? info.content : backContent);
        popup.setTextColor(Color.WHITE);
        popup.setBackgroundColor(Color.parseColor("#CC333333"));
        // For example, at density 2 the padding is 16 px at the sides and 8 px at the top and
        // bottom.
        int padding = DensityUtils.dip2px(host, 8f);
        popup.setPadding(padding, padding / 2, padding, padding / 2);
        popup.setTag(block);
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only when the launch reports success; on failure the popup
                // stays up and the info is kept.
                if (info.launchThirdParty(host)) {
                    info.reset();
                    host.finish();
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        // The info's top offset is used as a bottom margin, lifting the popup above the window's
        // bottom edge by that amount.
        params.bottomMargin = info.getTopOffset();
        decor.addView(popup, params);
    }
}
