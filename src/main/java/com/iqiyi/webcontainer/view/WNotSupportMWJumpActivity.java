/*
 * Works as a pass-through screen: each time it resumes, it reads the PAGE_ID, title and
 * START_FOR_RESULT extras from its launching intent and then opens a target. PAGE_ID 1 opens the
 * result page through ResultPageController, either for a result with request code 1 or as a plain
 * open. PAGE_ID 2 starts the welcome route through ActivityRouter. The activity then finishes
 * itself in every case, so it never stays on screen.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.baselib.utils.ui.ActivityUiUtils;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 跳转中转页：根据 PAGE_ID 打开对应页面后立即关闭
 */
public class WNotSupportMWJumpActivity extends Activity {
    private static final String logTag = "WNotSupportMWJumpActivity";

    /**
     * Created on the first resume that carries PAGE_ID 1, and reused if the activity resumes again
     * before it finishes.
     */
    private ResultPageController helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUiUtils.setup(this, 1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing PAGE_ID reads as 0, which matches neither branch, so the activity only
            // closes.
            int pageId = intent.getIntExtra("PAGE_ID", 0);
            String title = intent.getStringExtra("title");
            boolean isStartForResult = intent.getBooleanExtra("START_FOR_RESULT", false);

            if (pageId == 1) {
                if(helper == null){
                    helper = new ResultPageController(this);
                }
                if (isStartForResult) {
                    helper.openForResult(1);
                } else {
                    helper.open();
                }
            } else if (pageId == 2) {
                QYIntent target = new QYIntent("iqiyi://router/welcome");
                ActivityRouter.getInstance().start(this, target);
            }
        }

        // Runs after every branch, including a null intent or an unknown page id.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
