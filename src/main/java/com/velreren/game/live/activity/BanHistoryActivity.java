/*
 * Shows a fixed web page in a fragment and adds a title-bar action that opens the anchor
 * regulations page in WebActivity. The fragment is added in onCreate, so it already exists when
 * onResume configures its title bar. The fragment's finish signal closes the activity.
 */
package com.velreren.game.live.activity;

import android.os.Bundle;
import android.view.View;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.bet.CommonWebFragment;
import com.velreren.game.live.ui.web.WebActivity;

import app.live.ui.FragmentUtils;

public class BanHistoryActivity extends BaseActivity {

    private CommonWebFragment webFragment;

    private void showBanWebFragment() {
        webFragment = CommonWebFragment.newInstance("https://m-live.example/press/zt/jinbozanting.html?operator=''&productVersion=9.12.0");
        // Ties the fragment's finish callback to finishing this whole activity.
        webFragment.setOnFinishListener(this::finish);
        FragmentUtils.addFragment(getSupportFragmentManager(), webFragment, R.id.fragment_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_ban_history);
        showBanWebFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, setting the same text again and replacing the click listener each
        // time.
        webFragment.getTitleBar().setRightText(getString(R.string.anchor_regulations));
        webFragment.getTitleBar().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.open(BanHistoryActivity.this, "https://live.example/press/zt/zhu_bo_shou_ze.html", getString(R.string.anchor_regulations));
            }
        });
    }

}
