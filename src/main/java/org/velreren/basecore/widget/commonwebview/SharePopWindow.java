/*
 * Shows a full-width popup at the window's bottom holding one share row. Tapping the row sends the
 * item given to show through a text/plain chooser, then closes the popup.
 */
package org.velreren.basecore.widget.commonwebview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The page's share popup: shares the page's share item (or link) through the system's chooser. */
public class SharePopWindow extends PopupWindow {
    private final Activity activity;
    private WebViewShareItem item;

    public SharePopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        TextView share = new TextView(activity);
        share.setText(org.velreren.webview.R.string.web_share);
        share.setBackgroundColor(Color.WHITE);
        share.setTextColor(Color.BLACK);
        share.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        share.setPadding(40, 40, 40, 40);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                dismiss();
            }
        });
        setContentView(share);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a tap elsewhere, or back, close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(WebViewShareItem item) {
        // The item is kept so that the later click shares what this call passed.
        this.item = item;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void share() {
        // No link means nothing to share, so the click only closes the popup.
        if (item == null || item.link == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.title);
        // The text is "title link", or the link alone when there is no title. Title News with link
        // L gives "News L".
        send.putExtra(Intent.EXTRA_TEXT, item.title == null ? item.link : item.title + " " + item.link);
        activity.startActivity(Intent.createChooser(send, item.title));
    }
}
