/*
 * Opens the anchor feedback web page in a CommonWebFragment. The page's s2 query value depends on
 * whether the screen was opened from settings, and the fragment can close the activity.
 */
package com.velreren.game.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.bet.CommonWebFragment;

import app.live.ui.FragmentUtils;

public class AnchorFeedbackActivity extends BaseActivity {
    /**
     * onCreate reads the flag back with a default of false, which selects the banned-reminder
     * feedback value.
     */
    public static Intent createFeedbackIntent(Context context, boolean isFromSetting) {
        Intent intent = new Intent(context, AnchorFeedbackActivity.class);
        intent.putExtra("is_from_setting", isFromSetting);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        boolean isFromSettings = getIntent().getBooleanExtra("is_from_setting", false);
        // The s2 parameter is "setting_feedback" when opened from settings and
        // "banned_reminder_feedback" otherwise.
        CommonWebFragment webFragment = CommonWebFragment.newInstance("https://live.example/press/zt/zhu_bo_fan_kui.html?operator=''&productVersion=9.12.0&s2=" + (isFromSettings ? "setting_feedback" : "banned_reminder_feedback"));
        webFragment.setOnFinishListener(this::finish);
        FragmentUtils.addFragment(getSupportFragmentManager(), webFragment, R.id.fragment_container);
    }
}
