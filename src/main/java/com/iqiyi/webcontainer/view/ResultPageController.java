package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;

/**
 * Opens the page that the jump screen was asked for (PAGE_ID 1) in the web container, with the
 * jump screen's own extras (url, title).
 */
public class ResultPageController {
    private final Activity activity;

    public ResultPageController(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        activity.startActivity(pageIntent());
    }

    public void openForResult(int requestCode) {
        activity.startActivityForResult(pageIntent(), requestCode);
    }

    private Intent pageIntent() {
        Intent intent = new Intent(activity, CommonWebView.class);
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        return intent;
    }
}
