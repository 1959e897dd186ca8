/*
 * Debug screen with a log-output switch, a push-extend switch and a row that clears the app's
 * data. The log switch starts from LogUtils' current state and writes its new state back on each
 * click. The push-extend switch is forced off and has no listener.
 */
package com.velreren.game.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.live.push.log.LogUtils;

import app.live.ui.MiscUtils;

public class DebugOptionActivity extends BaseActionbarActivity {

    Switch pushExtendSwitch;
    Switch logOutputSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_debug_option);
        pushExtendSwitch = findViewById(R.id.switch_push_extend);
        logOutputSwitch = findViewById(R.id.switch_log_output);
        // A click listener is enough here because a Switch toggles before its click listener runs,
        // so isChecked already returns the new state.
        logOutputSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLogOutput();
            }
        });
        findViewById(R.id.clear_app_date_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAppData();
            }
        });
        setTitle(R.string.debug_option_title);

        pushExtendSwitch.setChecked(false);
        // Syncs the switch with the logging state at creation, so it shows the real setting even
        // if logging was changed elsewhere.
        logOutputSwitch.setChecked(LogUtils.isLogEnable());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void clearAppData() {
        MiscUtils.clearAppData("com.velreren.game.live");
    }

    void toggleLogOutput() {
        LogUtils.setEnable(logOutputSwitch.isChecked());
    }
}
