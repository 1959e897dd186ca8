/*
 * Shows the current user's profile from UserSession and offers logout and an account-cancellation
 * web page. Confirming logout sets logoutRequested; goToMainActivity then clears the session and
 * returns to MainActivity. A UserTracker watches for the user becoming logged out without that
 * request. Unless the new status is LOGOUT, it shows a one-button dialog that also leads through
 * goToMainActivity. onDestroy stops the tracker.
 */
package com.velreren.game.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.ui.widget.SimpleConfirmDialog;
import com.velreren.live.push.ui.widget.SingleConfirmDialog;

import app.live.ui.MiscUtils;
import app.live.ui.SessionManager;
import app.ui2.ImageLoader2;

import account.UserInfoManager;
import account.UserSession;

import org.velreren.video.module.event.passport.UserTracker;

public class PersonalActivity extends BaseActionbarActivity {
    ImageView avatarImage;
    TextView aliasText, aliasIdText;
    TextView phoneText, mailText;
    TextView anchorTipText;

    private UserTracker userTracker;
    /**
     * Set only when the user confirms logout on this screen; it stops the tracker from showing the
     * account_frozen_prmopt dialog for the change that follows.
     */
    private boolean logoutRequested = false;

    private void setAnchorTip() {
        // Skipped when the layout has no anchor_tip view.
        if (anchorTipText != null) {
            String raw = getString(R.string.person_info_tip);
            String tip = getString(R.string.person_info_tip_2);
            SpannableString spannableString = new SpannableString(raw);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_person_info_tip));
            // Colors only the first occurrence of the second string inside the first. For example,
            // raw "ab tip cd" with tip "tip" gets a span from 3 to 6. If tip is absent, indexOf
            // returns -1 and setSpan throws.
            spannableString.setSpan(colorSpan, raw.indexOf(tip), raw.indexOf(tip) + tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            anchorTipText.setText(spannableString);
        }
    }

    private void showUserInfo() {
        // Avatar, alias and alias id are only written when non-empty, so otherwise the layout's
        // defaults remain. Phone and mail always get either a masked value or the info_unbinded
        // text.
        if (!TextUtils.isEmpty(UserSession.getAvatarUrl())) {
            ImageLoader2.load(avatarImage, UserSession.getAvatarUrl());
        }

        if (!TextUtils.isEmpty(UserSession.getAlias())) {
            aliasText.setText(UserSession.getAlias());
        }
        if (!TextUtils.isEmpty(UserSession.getAliasId())) {
            aliasIdText.setText(UserSession.getAliasId());
        }


        if (!TextUtils.isEmpty(UserSession.getPhone())) {
            phoneText.setText(MiscUtils.maskPhoneNumber(UserSession.getPhone()));
        } else {
            phoneText.setText(R.string.info_unbinded);
        }

        if (!TextUtils.isEmpty(UserSession.getMail())) {
            mailText.setText(MiscUtils.maskEmail(UserSession.getMail()));
        } else {
            mailText.setText(R.string.info_unbinded);
        }
    }


    private void goToMainActivity() {
        // Clears the session before navigating. This method never calls finish; if MainActivity is
        // already in the task, CLEAR_TOP finishes the activities above it, this one included.
        SessionManager.clearSession();
        Intent intent = new Intent(PersonalActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    void showLogoutDialog() {
        String message = getString(R.string.logout_confirm);
        SimpleConfirmDialog.Companion.newInstance(message, new SimpleConfirmDialog.OnConfirmListener() {
            @Override
            public void ok() {
                // The flag is set before goToMainActivity clears the session, so the tracker's
                // check already sees it if that clearing reports a user change.
                logoutRequested = true;
                goToMainActivity();
            }

            @Override
            public void cancel() {

            }
        }).show(getSupportFragmentManager(), "logout");
    }

    void openUnregisterPage() {
        WebActivity.openPage(PersonalActivity.this, "https://m.iqiyi.com/m/security/cancellation?agenttype=240", getString(R.string.unregister_account), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_personal);
        this.avatarImage = findViewById(R.id.info_avatar_iv);
        this.aliasText = findViewById(R.id.info_alias);
        this.aliasIdText = findViewById(R.id.info_alias_id);
        this.phoneText = findViewById(R.id.info_phone_tv);
        this.mailText = findViewById(R.id.info_mail_tv);
        this.anchorTipText = findViewById(R.id.anchor_tip);

        findViewById(R.id.button_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        findViewById(R.id.btn_unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUnregisterPage();
            }
        });
        setTitle(getString(R.string.personal_info));
        showUserInfo();
        setAnchorTip();
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldInfo, UserInfo newInfo) {
                // All four conditions must hold: no user logged in, no logout requested here, the
                // activity not finishing, and a new status other than LOGOUT. The dialog's single
                // button then calls goToMainActivity.
                if (!UserInfoManager.isLoggedIn() && !logoutRequested && !isFinishing() && newInfo.getUserStatus() != UserInfo.USER_STATUS.LOGOUT) {
                    SingleConfirmDialog.Companion.newInstance(getString(R.string.i_konw), getString(R.string.account_frozen_prmopt), null, new SingleConfirmDialog.OnConfirmListener() {
                        @Override
                        public void ok() {
                            goToMainActivity();
                        }
                    }, false, false).show(getSupportFragmentManager(), "unregister");
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops and drops the tracker so its callback cannot show a dialog on a destroyed
        // activity.
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }
    }

}
