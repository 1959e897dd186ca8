/*
 * Shows the one-key login entry screen with a protocol checkbox and tappable protocol links. Its
 * main button starts the interflow login, but only while the box is checked; other links open
 * password login through the passport module or the registration page. A UserTracker created in
 * onCreate sets RESULT_OK and finishes the screen on any current-user change, and onDestroy stops
 * it.
 */
package com.velreren.game.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;

import account.passport.PassportApi;
import account.ui.helper.PBUIHelper;

import app.live.ui.ToastUtils2;
import app.util.DisplayUtils;

import privacy.ProtocolSpan;

import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.v2.ModuleManager;

public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;
    AppCompatCheckBox protocolCheckBox;
    TextView privacyText;
    private UserTracker userTracker;

    /**
     * Uses the same fixed spans at characters 2–8 and 9–15 as LoginActivity, so the summary
     * resource must keep those offsets and be at least 15 characters long.
     */
    private void setupPrivacyText() {
        String summary = getString(R.string.privacy_protocol_policy_summary);
        SpannableString spannableString = new SpannableString(summary);

        spannableString.setSpan(new ProtocolSpan(this, "http://www.iqiyi.com/common/loginProtocol.html", getString(R.string.privacy_user_protocol_title)), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ProtocolSpan(this, "https://activity.m.iqiyi.com/h5base/act/yinsizhengce.html", getString(R.string.privacy_protocol_policy_title)), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyText.setText(spannableString);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    void startInterflowLogin() {
        // Without a ticked protocol box, only a toast appears and no interflow page starts.
        if (!protocolCheckBox.isChecked()){
            ToastUtils2.showToastResource(this, R.string.protocol_check_box_toast);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SHOW_AUTH_PAGE", true);
        InterflowActivity.startInterflowFromBundle(this, bundle, null);
    }

    void openPasswordLogin() {
        PassportApi passportModule = ModuleManager.getModule("passport", PassportApi.class);
        Bundle data = new Bundle();
        data.putInt("actionid", 24);
        passportModule.startWithBundle(OneKeyLoginActivity.this, data, null);
    }

    void openRegister() {
        PBUIHelper.launchAccountPageWithLogin(this, 4, false, -1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_password_login) {
            openPasswordLogin();
        } else if (id == R.id.button_login) {
            startInterflowLogin();
        } else if (id == R.id.tv_register) {
            openRegister();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the bottom slide animation applies to this
        // activity's entry.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login);

        backIcon = findViewById(R.id.iv_back);
        privacyText = findViewById(R.id.tv_privacy_protocol_summary);
        protocolCheckBox = findViewById(R.id.check_box_protocol);

        findViewById(R.id.tv_password_login).setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);


        // 设置bg 的比例为 750 * 920，根据当前屏幕宽计算出高
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backIcon.getLayoutParams();
        int width = DisplayUtils.getScreenWidth();
        // Integer division truncates the height; for example, a width of 1080 px gives 993600 /
        // 750 = 1324 px. The cast requires the image's parent to be a LinearLayout; any other
        // parent throws ClassCastException.
        int height = width * 920 / 750;
        layoutParams.height = height;
        backIcon.setLayoutParams(layoutParams);



        // Any user change, login or not, sets RESULT_OK and finishes; the new user's status is not
        // checked.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldInfo, UserInfo newInfo) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
        setupPrivacyText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tracker created in onCreate so its callback can no longer finish this activity
        // after destruction.
        userTracker.stopTracking();
    }

}
