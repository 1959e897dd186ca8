/*
 * Live-room settings screen that routes row clicks through one onClick switch on the view id to
 * sub-screens, web pages and the update check. The announcement row opens the editor with request
 * code 103, and onActivityResult stores the returned text in the AnnouncementStore; that row is
 * hidden for unauthenticated users. Update checks run through UpdatePresenter: each resume
 * refreshes the new-version icon, a manual check can lead to showUpdateDialog, and download
 * progress and dismissal reach the dialog through its "upgrade" tag. Both presenters are
 * unsubscribed in onDestroy.
 */
package com.velreren.game.live.activity;

import app.util.AppVersionUtil;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.ui.dialog.BaseDialog;
import com.velreren.game.live.ui.dialog.UpgradeDialog;
import com.velreren.game.live.ui.privacy.PrivacySettingActivity;
import com.velreren.game.live.ui.web.WebActivity;

import analytics.SettingsTracker;
import app.live.ui.AnchorAuthHelper;
import app.live.ui.ToastUtils2;

import anchor.AnchorInfoManager;

import live.validate.AnnouncementPrefStore;
import live.validate.AnnouncementStore;

import update.UpdatePresenter;
import update.UpdatePresenterImpl;
import update.UpdateView;

public class LiveRoomSettingsActivity extends BaseActionbarActivity implements UpdateView,
        View.OnClickListener {

    ImageView newUpdateIcon;
    TextView updateHintView;
    TextView versionView;
    View debugOptionRow;
    View announcementRow;
    View collectionListRow;
    View collectionListLine;
    private UpdatePresenter upgradePresenter;
    /**
     * Supplies the stored announcement to the editor and persists edits through saveAnnouncement.
     * It is loaded in onCreate, before the editor row can be clicked.
     */
    private AnnouncementStore settingsPresenter;

    private void hideDebugOptionRow() {
        debugOptionRow.setVisibility(View.GONE);
    }

    private void showVersion() {
        StringBuilder sb = new StringBuilder(getString(R.string.version_format, AppVersionUtil.getVersionName(this)));

        versionView.setText(sb.toString());
    }

    private void updateInfoCollectionVisibility() {
        String url = AnchorInfoManager.getInstance().getInfoCollectionUrl();
        // A null or empty URL hides both the row and its divider line.
        boolean visible = !TextUtils.isEmpty(url);
        collectionListRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        collectionListLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void openPrivacySetting() {
        startActivity(new Intent(this, PrivacySettingActivity.class));
    }

    @Override
    public void hideLoading() {
        //do nothing
    }

    void openDebugOption() {
        startActivity(new Intent(this, DebugOptionActivity.class));
    }

    void openAnnouncementEditor() {
        SettingsTracker.getInstance().onAnnouncementClick();
        // The currently stored text seeds the editor. The request code 103 must match the check in
        // onActivityResult.
        startActivityForResult(EditAnnouncementActivity.createIntent(this, settingsPresenter.getAnnouncement())
                , 103);
    }

    @Override
    public void showUpdateDialog(String updateContent, String versionName, String url, boolean forceUpdate) {
        // A missing version name or URL is treated as no new version: a toast is shown and no
        // dialog opens.
        if (versionName == null || url == null) {
            showMessage(getString(R.string.no_new_version));
            return;
        }
        final UpgradeDialog upgradeDialog = new UpgradeDialog();
        upgradeDialog.setVersionNumber(versionName);
        upgradeDialog.setContentText(updateContent);
        // Not cancelable, so back presses and outside taps don't close it; the download button or
        // dismissDialog does.
        upgradeDialog.setCancelable(false);
        upgradeDialog.setDownloadListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                upgradePresenter.download(url);
                upgradeDialog.closeDialog();
            }
        });
        upgradeDialog.show(getSupportFragmentManager(), "upgrade");
    }

    @Override
    public void setUpdateVisible(boolean visible) {
        newUpdateIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgress(float progress) {
        // Found by the same tag used in show. When the dialog isn't showing, the progress value is
        // dropped.
        final UpgradeDialog upgradeDialog = (UpgradeDialog) getSupportFragmentManager().findFragmentByTag(
                "upgrade");
        if (upgradeDialog != null) {
            upgradeDialog.updateProgress(progress);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK saves, so backing out of the editor without validating leaves the store
        // unchanged. Request 1000 with RESULT_OK cancels the update presenter instead.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            final String text = data.getStringExtra("input_text");
            settingsPresenter.saveAnnouncement(text);
        } else if (requestCode == 1000
                && resultCode == RESULT_OK) {
            //允许安装
            upgradePresenter.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Each id handled here belongs to a row given this listener in onCreate; any other id does
        // nothing.
        int id = v.getId();

        if (id == R.id.rlt_debug_option) {
            openDebugOption();
        } else if (id == R.id.rtl_room_icp_number) {
            openIcpNumber();
        } else if (R.id.rtl_room_feedback == id) {
            openFeedback();
        } else if (id == R.id.rlt_check_update) {
            checkUpdate();
        } else if (id == R.id.setting_row_privacy) {
            openPrivacySetting();
        } else if (id == R.id.rlt_live_announcement) {
            openAnnouncementEditor();
        } else if (id == R.id.rtl_info_collection_list) {
            // Reads the URL again at click time and ignores the click if it is now empty.
            String url = AnchorInfoManager.getInstance().getInfoCollectionUrl();
            if (!TextUtils.isEmpty(url)) {
                WebActivity.openPage(this, url, " ", true);
            }
        } else if (id == R.id.rtl_info_share_list) {
            WebActivity.openPage(this, "https://activity.m.example/h5base/act/fuwushangqingdan.html", " ", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room_settings);
        newUpdateIcon = findViewById(R.id.new_update_iv);
        updateHintView = findViewById(R.id.update_hint_tv);
        versionView = findViewById(R.id.tvw_version);
        debugOptionRow = findViewById(R.id.rlt_debug_option);
        announcementRow = findViewById(R.id.rlt_live_announcement);
        collectionListRow = findViewById(R.id.rtl_info_collection_list);
        collectionListLine = findViewById(R.id.view_collection_list_line);
        findViewById(R.id.setting_row_privacy).setOnClickListener(this);
        announcementRow.setOnClickListener(this);
        findViewById(R.id.rlt_check_update).setOnClickListener(this);
        findViewById(R.id.rtl_room_feedback).setOnClickListener(this);
        findViewById(R.id.rtl_room_icp_number).setOnClickListener(this);
        findViewById(R.id.rtl_info_share_list).setOnClickListener(this);
        debugOptionRow.setOnClickListener(this);
        collectionListRow.setOnClickListener(this);
        setTitle(R.string.live_room_settings);
        // Created and loaded before upgradePresenter and before any row can open the editor.
        settingsPresenter = new AnnouncementPrefStore();
        settingsPresenter.loadAnnouncement();
        upgradePresenter = new UpdatePresenterImpl(this, this);
        if (!AnchorAuthHelper.isAuthenticated()) {
            announcementRow.setVisibility(View.GONE);
        }
        showVersion();
        // The debug row is hidden every time this screen is created.
        hideDebugOptionRow();
        updateInfoCollectionVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both presenters so that no callbacks reach this destroyed activity's views.
        settingsPresenter.unSubscribe();
        upgradePresenter.unSubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the new-version icon reflects the current state after returning
        // from another screen.
        upgradePresenter.checkHasUpdate(this);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToastMessage(this, message);
    }

    @Override
    public void dismissDialog() {
        // Uses the same "upgrade" tag lookup as setProgress; nothing happens when no dialog is
        // shown.
        BaseDialog upgradeDialog = (UpgradeDialog) getSupportFragmentManager()
                .findFragmentByTag("upgrade");
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    void checkUpdate() {
        upgradePresenter.checkUpdateWithPrompt(this, true);
    }

    void openFeedback() {
        startActivity(AnchorFeedbackActivity.createFeedbackIntent(this, true));
    }

    void openIcpNumber() {
        // Opens the public ICP filing site in the in-app web page.
        WebActivity.openPage(this, "https://beian.miit.gov.cn", " ", true);
    }
}
