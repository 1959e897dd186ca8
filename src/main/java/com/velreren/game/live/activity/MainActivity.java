/*
 * Runs the home screen from which a signed-in anchor starts a camera or screen live stream.
 * onCreate either shows the privacy dialog or goes straight to checkLoginState, which passes
 * through splash and login screens by activity results before initData loads anchor data and
 * installs the live-card fragment. Presenter callbacks from the UpdateView, SetupView,
 * LiveLinkListView and programme contracts then fill the header, the upgrade dialog, the programme
 * strip and the mic screen. A start request goes through title and category checks, then a runtime
 * permission step, then CameraActivity or ScreenActivity, shaped by the static startLiveDirectly
 * flag and the one-shot resumeProgrammeLive flag.
 */
package com.velreren.game.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.EventTracker;
import app.analytics.StatisticsReporter;
import app.live.ui.AnchorAuthHelper;
import utils.CacheCleaner;
import app.live.ui.FragmentUtils;
import app.live.ui.PermissionGroups;
import app.live.ui.PermissionUtils;
import app.live.ui.SessionManager;
import app.live.ui.ToastUtils2;
import app.livelink.LiveLinkListPresenter;
import app.livelink.LiveLinkListPresenterImpl;
import app.livelink.LiveLinkListView;
import app.request.AppContextHolder;
import app.ui2.ImageLoader2;
import app.util.DisplayUtils;
import app.util4.ListUtils;
import prefs.PrefUtil;
import com.velreren.data.result.live.LiveMode;
import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.game.live.activity.livemic.LiveMicMainActivity;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.card.LiveTypeSheet;
import com.velreren.game.live.ui.dialog.BaseDialog;
import com.velreren.game.live.ui.dialog.LoadingDialog;
import com.velreren.game.live.ui.dialog.UpgradeDialog;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.SNSShareLocation;
import com.velreren.live.push.ui.camera.CameraActivity;
import com.velreren.live.push.ui.camera.data.CreateLiveData;
import com.velreren.live.push.ui.camera.preview.CreateLiveView;
import com.velreren.live.push.ui.net.data.LiveLinkInfo;
import com.velreren.live.push.ui.net.data.LiveStatus;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.permission.PermissionCallback;
import com.velreren.live.push.ui.permission.PermissionHelper;
import com.velreren.live.push.ui.pref.SharedPreferencesUtil;
import com.velreren.live.push.ui.programme.ProgrammeDataContract;
import com.velreren.live.push.ui.programme.ProgrammeDataPresenter;
import com.velreren.live.push.ui.programme.ProgrammeDataSource;
import com.velreren.live.push.ui.programme.ProgrammeLiveManager;
import com.velreren.live.push.ui.programme.ProgrammeThumbInfoFragment;
import com.velreren.live.push.ui.programme.data.ProgrammeDetailInfo;
import com.velreren.live.push.ui.screen.ScreenActivity;
import com.velreren.live.push.ui.screen.ScreenRecordManager;
import com.velreren.live.push.ui.utils.NetworkUtils;
import com.velreren.live.push.ui.widget.BanInfoDialog;
import com.velreren.live.push.ui.widget.RemindDialog;
import com.velreren.live.push.ui.widget.SingleConfirmDialog;
import com.velreren.live.push.utils.DirectoryUtils;

import anchor.AnchorInfoManager;
import anchor.RtcParamsHelper;

import live.adapter.LiveTypeViewHolder;
import live.card.LiveCardFragment;

import livecard.LiveCardManager;

import update.UpdatePresenter;
import update.UpdatePresenterImpl;
import update.UpdateView;

import account.UserInfoManager;
import account.UserSession;

import fingerprint.IFingerprintApi;
import livestream.LiveStreamPresenter;
import app.jaltalin.SetupContract;
import app.jaltalin.SetupPresenter;
import app.jaltalin.SetupView;
import privacy.PrivacyDialogFactory;
import sns.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.velreren.video.module.v2.ModuleManager;

/**
 * Acts as the view for five presenters created in onCreate and as the permission callback, so most
 * public methods here are invoked by those presenters or by PermissionHelper rather than by this
 * class.
 */
public class MainActivity extends BaseActivity
        implements SetupView, UpdateView, View.OnClickListener,
        CreateLiveView, ProgrammeDataContract.View, LiveLinkListView, PermissionCallback
{
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every instance: true when the start button was used, so the next
     * camera or screen launch skips the preview, and false when a card action asks for the preview
     * path.
     */
    public static boolean startLiveDirectly = false;

    private Long lastRequestTime = 0L;

    TextView roomNumberText;
    ImageView portraitView;
    ImageView authStatusView;
    TextView partnerNameView;

    private LiveCardFragment liveCardFragment;
    private ProgrammeThumbInfoFragment programmeThumbFragment;
    private LiveTypeSheet liveTypeCard;
    private NetworkReceiver networkReceiver;
    private SetupContract livePresenter;
    private LiveStreamPresenter liveLinkPresenter;
    private LiveLinkListPresenter dataPresenter;
    private ProgrammeDataPresenter programmeDataPresenter;
    /**
     * Set when this instance finished at once because the task already had a root; onDestroy then
     * leaves the shared receiver and token listener alone.
     */
    private boolean launchRedirected = false;
    /**
     * Raised by a "refresh_card" extra in onNewIntent and cleared in onResume after the cards are
     * redrawn.
     */
    private boolean refreshCard = false;
    private UpdatePresenter upgradePresenter;
    private DialogFragment upgradeDialog;
    TextView startLiveButton;
    TextView switchLiveTypeButton;
    ImageView shareButton;
    View topBgView;
    private ProgrammeDetailInfo currentProgramme;
    FrameLayout programmeContainer;
    RemindDialog remindDialog;
    /**
     * True while the first-run privacy dialog is up; onResume and onDestroy skip their work then,
     * because initData has not yet run for this instance.
     */
    private boolean showingPrivacy = false;
    /**
     * Keeps the live-status request to one per activity instance, however often the programme list
     * reloads.
     */
    private boolean liveStatusRequested = false;
    /**
     * The second programme in the loaded list, or null when the list holds fewer than two; passed
     * with currentProgramme when a programme live is resumed.
     */
    private ProgrammeDetailInfo nextProgramme = new ProgrammeDetailInfo();
    /**
     * One-shot flag set from the "keep live" reminder; the next camera or screen launch uses
     * programme record info and then clears it.
     */
    private boolean resumeProgrammeLive = false;

    /**
     * Returns true when a click must be dropped: the header opening the personal centre always
     * passes, and every other button needs AnchorAuthHelper.requireAuth to report false.
     */
    private boolean shouldSkipClick(View view)
    {
        if (view.getId() == R.id.rlt_head_container)
        {
            return false;
        }
        return AnchorAuthHelper.requireAuth(this);
    }

    public static void setStartLiveDirectly(boolean enable)
    {
        startLiveDirectly = enable;
    }

    private void openMine()
    {
        Intent intent = new Intent(this, MineActivity.class);
        // The literal 123 equals MINE_CODE, so the result is handled by that branch of
        // onActivityResult and can open the mic screen.
        startActivityForResult(intent, 123);
    }

    /**
     * Camera start chain: validateLiveSettings returns true after toasting a problem, in which
     * case nothing starts; otherwise the presenter validates the title and only its callback moves
     * on to the permission check.
     */
    private void startCameraLiveIfReady()
    {
        if (validateLiveSettings())
        {
            return;
        }
        livePresenter.validateTitle(() -> this.checkCameraPermission());
    }

    private void openSplash()
    {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

    private void openSplashForResult()
    {
        Intent intent = new Intent(this, SplashActivity.class);
        // SPLASH_CODE makes onActivityResult send the user to the one-key login when the splash
        // returns RESULT_OK.
        startActivityForResult(intent, SPLASH_CODE);
    }

    /**
     * Runs the update check only when online; a false return makes initData register
     * NetworkReceiver so the check is retried once connectivity returns.
     */
    private boolean checkNetworkConnected()
    {
        if (NetworkUtils.INSTANCE.isNetworkConnected(this))
        {
            upgradePresenter.checkUpdate(this);
            return true;
        }
        return false;
    }

    private void unregisterNetworkReceiver()
    {
        if (networkReceiver != null)
        {
            unregisterReceiver(networkReceiver);
            // Nulled so a second call, from onDestroy after the receiver already removed itself,
            // does not unregister twice.
            networkReceiver = null;
        }
    }

    /**
     * Fills the header from the given info. The portrait comes from UserSession, while the room
     * number, partner name and status badge come from the partner info held by AnchorInfoManager.
     */
    private void updateAnchorInfo(ZTAnchorInfo zTAnchorInfo)
    {
        if (zTAnchorInfo == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(UserSession.getPortraitUrl()))
        {
            ImageLoader2.load(portraitView, UserSession.getPortraitUrl());
        }

        // No partner entries means no application: default badge, room shown as the label plus
        // "--", and the partner name hidden.
        if (ListUtils.isEmpty(zTAnchorInfo.getPartnerInfo()))
        {
            authStatusView.setImageResource(R.drawable.icon_auth_not_applied);
            roomNumberText.setText(getString(R.string.room_number) + "--");
            partnerNameView.setVisibility(View.GONE);
            return;
        }

        ZTAnchorInfo.PartnerInfo partnerInfo = AnchorInfoManager.getInstance().getPartnerInfo();
        // A positive studio id is appended to the room label, e.g. 8012 gives the label followed
        // by "8012"; zero or less shows "--".
        if (partnerInfo.getLiveStudioId() > 0)
        {
            roomNumberText.setText(getString(R.string.room_number) + partnerInfo.getLiveStudioId());
        }
        else
        {
            roomNumberText.setText(getString(R.string.room_number) + "--");
        }

        partnerNameView.setVisibility(View.VISIBLE);
        partnerNameView.setText(partnerInfo.getPartnerName());

        // Status codes 0 to 4 each map to one badge; any other value leaves the previous badge in
        // place. Code 1 looks up image_view_status again, the same view bound to authStatusView in
        // onCreate.
        int anchorStatus = partnerInfo.getAnchorStatus();
        if (anchorStatus == 0)
        {
            authStatusView.setImageResource(R.drawable.icon_auth_not_applied);
        }
        else if (anchorStatus == 1)
        {
            ((ImageView) findViewById(R.id.image_view_status)).setImageResource(R.drawable.icon_auth_process);
        }
        else if (anchorStatus == 2)
        {
            authStatusView.setImageResource(R.drawable.icon_auth_failed);
        }
        else if (anchorStatus == 3)
        {
            authStatusView.setImageResource(R.drawable.icon_authentic);
        }
        else if (anchorStatus == 4)
        {
            authStatusView.setImageResource(R.drawable.icon_auth_forbidden);
        }
    }

    /**
     * When PermissionUtils.hasAnyPermission reports true for the camera and audio list, a request
     * is sent with PERMISSION_REQUEST_CAMERA and the reply arrives in onPermissionsResult;
     * otherwise directories are set up and the camera screen opens at once.
     */
    private void checkCameraPermission()
    {
        String[] mPermissionList = PermissionGroups.cameraAudioPermissions;
        if (PermissionUtils.hasAnyPermission(this, mPermissionList))
        {
            PermissionHelper.with(this)
                    .code(PERMISSION_REQUEST_CAMERA)
                    .permission(mPermissionList)
                    .callback(this)
                    .request();
        }
        else
        {
            DirectoryUtils.init(this);
            startCameraActivity();
        }
    }

    /**
     * Routes by login state. Logged out: a stale login response clears the session, the setup
     * presenter is unsubscribed, and the user goes to the splash (when the app is marked ready) or
     * straight to login, both for result. Logged in: the splash may be shown without a result, and
     * data loads at once.
     */
    private void checkLoginState()
    {
        if (!UserInfoManager.isLoggedIn())
        {
            if (UserInfoManager.getUserInfo().getLoginResponse() != null)
            {
                SessionManager.clearSession();
            }
            livePresenter.unSubscribe();
            if (LiveApplication.isReady())
            {
                openSplashForResult();
            }
            else
            {
                Intent intent = new Intent(this, OneKeyLoginActivity.class);
                this.startActivityForResult(intent, LOGIN_CODE);
            }
        }
        else
        {
            if (LiveApplication.isReady())
            {
                openSplash();
            }
            // Runs only on the logged-in path here; on the logged-out path it runs later from the
            // LOGIN_CODE result.
            initData();
        }
    }

    /**
     * Loads the locally saved anchor info first and shows it with isLocalSave true, so programme
     * and link lists are not fetched yet; a later showAnchorInfo call with false triggers those
     * fetches.
     */
    private void initData()
    {
        CacheCleaner.INSTANCE.clean();
        AnchorInfoManager.getInstance().loadLocal();

        livePresenter.loadAnchorInfo();
        if (!checkNetworkConnected())
        {
            registerNetworkReceiver();
        }
        // Installed here and removed in onDestroy, so an expired token restarts the home screen
        // only while this instance has run initData.
        SessionManager.setTokenExpiredListener(tokenExpiredListener);

        ImageLoader2.load(portraitView, UserSession.getPortraitUrl());
        showAnchorInfo(AnchorInfoManager.getInstance().getAnchorInfo(), true);
        livePresenter.checkPrivacyUpdate();
        liveCardFragment = LiveCardFragment.Companion.newInstance();
        // The card fragment drives the start flow through this listener; its preview and recording
        // actions clear startLiveDirectly so the preview is shown, unlike the bottom start button.
        liveCardFragment.setListener(new LiveCardFragment.LiveActionListener()
        {
            @Override
            public void startRecording()
            {
                if (!NetworkUtils.INSTANCE.isNetworkConnected(AppContextHolder.getContext()))
                {
                    showMessage(AppContextHolder.getContext().getString(R.string.network_failure));
                    return;
                }

                MainActivity.setStartLiveDirectly(false);
                startScreenLive();
            }

            @Override
            public void startPreview()
            {
                MainActivity.setStartLiveDirectly(false);
                startCameraLiveIfReady();
            }

            @Override
            public void setStartButton(@NonNull String text, boolean showSwitch, boolean showStartLive)
            {
                startLiveButton.setText(text);
                startLiveButton.setVisibility(showStartLive ? View.VISIBLE : View.GONE);
                switchLiveTypeButton.setVisibility(showSwitch ? View.VISIBLE: View.GONE);
            }
        });
        // Replacing rather than adding keeps one card fragment in fl_card_container when initData
        // runs again after a login result.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), liveCardFragment, R.id.fl_card_container);
    }

    /**
     * Same gate as checkCameraPermission but with the audio-only list and
     * PERMISSION_REQUEST_SCREEN, ending in the screen-recording activity.
     */
    private void checkScreenPermission()
    {
        String[] mPermissionList = PermissionGroups.audioPermissions;
        if (PermissionUtils.hasAnyPermission(this, mPermissionList))
        {
            PermissionHelper.with(this)
                    .code(PERMISSION_REQUEST_SCREEN)
                    .permission(mPermissionList)
                    .callback(this)
                    .request();
        }
        else
        {
            startScreenActivity();
        }
    }

    /**
     * Builds the camera launch. A resumed programme live uses record info built from the current
     * and next programme plus the RTC params and always skips preview; a normal start uses the
     * live card info and skips preview only when startLiveDirectly is set.
     */
    private void startCameraActivity()
    {
        Intent intent = new Intent();
        if (resumeProgrammeLive)
        {
            intent.putExtra("extras_recordinfo_json",
                    ProgrammeLiveManager.INSTANCE.buildCameraRecordInfo(currentProgramme, nextProgramme, RtcParamsHelper.getInstance().getParams()));
            intent.putExtra("extras_need_preview", false);
            // Cleared at once so a later normal start does not reuse the programme info.
            resumeProgrammeLive = false;
        }
        else
        {
            intent.putExtra("extras_recordinfo_json", LiveCardManager.INSTANCE.buildLiveInfo());
            if (startLiveDirectly)
            {
                intent.putExtra("extras_need_preview", false);
            }
        }
        intent.setClass(this, CameraActivity.class);
        startActivity(intent);
    }

    /**
     * Mirrors startCameraActivity for screen recording: the extra tells ScreenActivity to start
     * recording straight away instead of waiting for a tap.
     */
    private void startScreenActivity()
    {
        Intent intent = new Intent();
        if (resumeProgrammeLive)
        {
            intent.putExtra("extras_recordinfo_json",
                    ProgrammeLiveManager.INSTANCE.buildScreenRecordInfo(currentProgramme, nextProgramme,
                            RtcParamsHelper.getInstance().getParams()));
            intent.putExtra("extras_start_screen_record_directly", true);
            resumeProgrammeLive = false;
        }
        else
        {
            intent.putExtra("extras_recordinfo_json", LiveCardManager.INSTANCE.buildScreenRecordInfo());
            if (startLiveDirectly)
            {
                intent.putExtra("extras_start_screen_record_directly", true);
            }
        }
        intent.setClass(this, ScreenActivity.class);
        startActivity(intent);
    }

    /**
     * The context argument is not used; the fingerprint module is fetched by name and asked to
     * request with a null argument.
     */
    private void resetFingerprintState(final Context context)
    {
        getFingerprintModule().requestFingerprint(null);
    }

    /**
     * Screen counterpart of startCameraLiveIfReady, with the same two validation steps before the
     * audio permission check.
     */
    private void startScreenLive()
    {
        if (validateLiveSettings()) return;
        livePresenter.validateTitle(() -> checkScreenPermission());
    }

    private IFingerprintApi getFingerprintModule()
    {
        // Looked up from ModuleManager by the "fingerprint" key on every call, not cached.
        final IFingerprintApi fingerprintApi = ModuleManager.getModule("fingerprint", IFingerprintApi.class);
        return fingerprintApi;
    }

    /**
     * Registered only while offline; each connectivity broadcast retries the update check, and the
     * first success unregisters the receiver, so the check runs once per connection regained.
     */
    private class NetworkReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Ignores any action but the connectivity change it was registered for.
            if (!Objects.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE"))
            {
                return;
            }

            if (checkNetworkConnected())
            {
                unregisterNetworkReceiver();
            }
        }
    }

    /**
     * Request codes for activity results and permission requests; 112 to 114 are also used in
     * onActivityResult for the card fragment's own requests.
     */
    private static final int LOGIN_CODE = 101;
    private static final int SPLASH_CODE = 201;
    private static final int MINE_CODE = 123;
    private static final int RTC_SETTING_EDIT = 1000;
    private static final int PERMISSION_REQUEST_CAMERA = 108;
    private static final int PERMISSION_REQUEST_SCREEN = 110;

    /**
     * 打开LiveMicMainActivity界面
     */
    public void openLiveMicActivity(LiveLinkInfo currentLinkInfo, ArrayList<LiveLinkInfo> linkInfoList)
    {
        // Opens the mic screen only with a current link and a non-empty list; both travel inside
        // one Bundle under the "my_extra" key.
        if (currentLinkInfo != null && linkInfoList != null && !linkInfoList.isEmpty())
        {
            Intent intent = new Intent(this, LiveMicMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("current_live_link_info", currentLinkInfo);
            bundle.putParcelableArrayList("live_link_list", linkInfoList);
            intent.putExtra("my_extra", bundle);
            this.startActivity(intent);
        }
    }

    private void registerNetworkReceiver()
    {
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Returns true when the start must stop, after toasting why: empty title, whitespace-only
     * title, missing category or missing sub-category, checked in that order. A valid title is
     * stored in LiveCardManager before the category checks.
     */
    private Boolean validateLiveSettings()
    {
        final String title = livePresenter.getTitle();
        if (TextUtils.isEmpty(title))
        {
            ToastUtils2.showToastMessage(this, getResources().getString(R.string.input_live_title_tip));
            return true;
        }
        else if (TextUtils.isEmpty(title.trim()))
        {
            ToastUtils2.showToastMessage(this, getResources().getString(R.string.space_title));
            return true;
        }
        LiveCardManager.INSTANCE.setLiveTitle(title);
        // When both lists are missing, the category message is the one shown.
        if (livePresenter.getCategoryList() == null || livePresenter.getSubCategoryList() == null)
        {
            if (livePresenter.getCategoryList() == null)
            {
                ToastUtils2.showToastMessage(this, getResources().getString(R.string.select_live_type));
            }
            else
            {
                ToastUtils2.showToastMessage(this, getResources().getString(R.string.select_live_theme));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLinkListError()
    {
    }

    @Override
    public void hideLoading()
    {
        setLoadingIndicator(false);
    }

    /**
     * 开始直播
     */
    void onStartLiveClick()
    {
        // Online check first, then anchor auth, then the selected way decides the path; a way that
        // is neither screen nor camera asks the user to choose type and theme.
        if (!NetworkUtils.INSTANCE.isNetworkConnected(AppContextHolder.getContext()))
        {
            showMessage(AppContextHolder.getContext().getString(R.string.network_failure));
            return;
        }

        if (AnchorAuthHelper.requireAuth(this))
            return;

        int liveWay = LiveCardManager.INSTANCE.getSelectedLiveWay();
        if (liveWay == LiveMode.SCREEN.getValue())
        {
            // Marks this start as direct, so the launched activity skips the preview or begins
            // recording at once.
            MainActivity.setStartLiveDirectly(true);
            startScreenLive();
        }
        else if (liveWay == LiveMode.CAMERA.getValue())
        {
            MainActivity.setStartLiveDirectly(true);
            startCameraLiveIfReady();
        }
        else
        {
            ToastUtils2.showToastMessage(this, getResources().getString(R.string.select_live_type_and_theme_tip));
        }
    }

    /**
     * Shows the bottom sheet of supported live ways; picking one stores it, relabels the start
     * button, moves the card pager to the same position and closes the sheet.
     */
    void showLiveTypeCard()
    {
        EventTracker.INSTANCE.reportBlock("change_live_setting_way", "info_setting");
        LiveCardManager liveCardManager = LiveCardManager.INSTANCE;
        int[] allWaysArray = liveCardManager.getSupportLiveWays();
        int currentTypeWay = liveCardManager.getSelectedLiveWay();
        // With no supported ways there is nothing to offer, so a hint is shown instead of the
        // sheet.
        if (allWaysArray == null || allWaysArray.length == 0)
        {
            ToastUtils2.showToastMessage(this, getString(R.string.select_live_type));
            return;
        }
        this.liveTypeCard = new LiveTypeSheet(this, allWaysArray, currentTypeWay, position -> {
            LiveCardManager.INSTANCE.setSelectedLiveWay(position);
            startLiveButton.setText(LiveTypeViewHolder.Companion.getLiveModeLabel(MainActivity.this,
                    Integer.valueOf(LiveCardManager.INSTANCE.getSelectedLiveWay())));
            liveCardFragment.selectCardPage(position);
            liveTypeCard.dismiss();
        });
        this.liveTypeCard.show();
        switchLiveTypeButton.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled by the user; its download button starts the presenter
     * download with the given link and closes the dialog.
     */
    @Override
    public void showUpdateDialog(String message, String version, String link, boolean forceUpdate)
    {
        final UpgradeDialog dialog = new UpgradeDialog();
        dialog.setContentText(message);
        dialog.setVersionNumber(version);
        dialog.setForced(forceUpdate);
        dialog.setCancelable(false);
        dialog.setDownloadListener((d, which) -> {
            upgradePresenter.download(link);
            dialog.closeDialog();
        });
        dialog.setOnDismissListener(d -> {
            // Dropping the reference on dismiss lets a later call create a fresh dialog.
            upgradeDialog = null;
        });
        upgradeDialog = dialog;
        FragmentTransaction f1 = getSupportFragmentManager().beginTransaction();
        // Added under the "upgrade" tag so setProgress and dismissDialog can find it; allowing
        // state loss lets it appear even after the activity state was saved.
        f1.add(upgradeDialog, "upgrade");
        f1.commitAllowingStateLoss();
    }

    @Override
    public void onLinkListSuccess(List<? extends LiveLinkInfo> linkInfoList)
    {
        if (linkInfoList != null && !linkInfoList.isEmpty())
        {
            // The first link becomes the current one and the whole list is handed over for
            // switching.
            openLiveMicActivity(linkInfoList.get(0), (ArrayList<LiveLinkInfo>) linkInfoList);
        }
    }

    public void onRefreshRequested()
    {
        RtcParamsHelper.getInstance().loadParams();
    }

    @Override
    public void showPrivacyDialog(boolean isFirstShow)
    {
        // On dismiss the activity performs the same three steps the onCreate else-branch takes for
        // a user who has already accepted, and clears showingPrivacy so onResume and onDestroy do
        // their work again.
        BaseDialog dialog = PrivacyDialogFactory.newInstance(isFirstShow);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                showingPrivacy = false;
                resetFingerprintState(MainActivity.this);
                checkLoginState();
                AnchorInfoManager.getInstance().fetchAnchorInfo(MainActivity.this);
            }
        });
        dialog.show(this.getSupportFragmentManager(), "privacy");
    }

    @Override
    public void setUpdateVisible(boolean visible)
    {

    }

    public void refreshCardList()
    {
        if (liveCardFragment != null)
        {
            liveCardFragment.refreshCardViews();
        }
    }

    @Override
    public void setProgress(float progress)
    {
        // Looks the dialog up by tag so progress is still delivered after a recreation, and is
        // ignored when no dialog is showing.
        UpgradeDialog dialog = (UpgradeDialog) getSupportFragmentManager().findFragmentByTag("upgrade");
        if (dialog != null)
        {
            dialog.updateProgress(progress);
        }
    }

    @Override
    public void noLiveAuth()
    {
        // One-button notice about missing live permission; the null listeners mean confirming only
        // closes it.
        SingleConfirmDialog.Companion.newInstance(getString(R.string.btn_dlg_ok),
                        getString(R.string.no_live_auth), null, null, true)
                .show(getSupportFragmentManager(), "no live auth");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Login chain: the SPLASH_CODE result opens login, the LOGIN_CODE result loads data or,
        // when login was not completed, closes the home screen.
        switch (requestCode)
        {
            case LOGIN_CODE:
                if (resultCode == RESULT_OK)
                {
                    initData();
                }
                else
                {
                    finish();
                }
                break;
            // Codes 112 to 114 belong to the card fragment, so successful results are forwarded to
            // whatever fragment sits in fl_card_container.
            case 112:
            case 114:
            case 113:
                if (resultCode == RESULT_OK)
                    getSupportFragmentManager().findFragmentById(R.id.fl_card_container).onActivityResult(requestCode, resultCode, data);
                break;
            case SPLASH_CODE:
                if (resultCode == RESULT_OK)
                {
                    Intent intent = new Intent(this, OneKeyLoginActivity.class);
                    startActivityForResult(intent, LOGIN_CODE);
                }
                break;
            case RTC_SETTING_EDIT:
                if (resultCode == RESULT_OK)
                {
                    upgradePresenter.cancel();
                }
                break;
            // The personal centre can hand back a chosen link and list, which then open the mic
            // screen.
            case MINE_CODE:
                if (resultCode == RESULT_OK && data != null)
                {
                    LiveLinkInfo linkInfo = data.getParcelableExtra("current_live_link_info");
                    ArrayList<LiveLinkInfo> list = data.getParcelableArrayListExtra("live_link_list");
                    openLiveMicActivity(linkInfo, list);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuditing()
    {
        // Chooses the dialog by auth status: 0 not applied, 1 in review, 2 failed; any other value
        // shows the in-review dialog too.
        int status = AnchorInfoManager.getInstance().getAuthStatus();
        if (status == 0)
        {
            AnchorAuthHelper.showNoAuthDialog(this);
        }
        else if (status == 1)
        {
            AnchorAuthHelper.showAuthingDialog(this);
        }
        else if (status == 2)
        {
            AnchorAuthHelper.showAuthFailedDialog(this);
        }
        else
        {
            AnchorAuthHelper.showAuthingDialog(this);
        }
    }

    @Override
    public void onAuthFail()
    {
        AnchorAuthHelper.showAuthFailedDialog(this);
    }

    @Override
    public void onBackPressed()
    {
        // Sends the task to the background instead of finishing, so the home screen and its state
        // stay alive.
        moveTaskToBack(true);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v)
    {
        // The head container passes this check, so the personal centre opens without anchor auth;
        // the other three buttons need it.
        if (shouldSkipClick(v))
            return;

        int id = v.getId();
        if (id == R.id.rlt_head_container)
        {
            // 个人中心
            openMine();
        }
        else if (id == R.id.iv_share)
        {
            new ShareDialog(this, SNSShareLocation.HOME_PAGE).showDialog();
        }
        else if (id == R.id.tv_main_start_live)
        {
            onStartLiveClick();
        }
        else if (id == R.id.tv_main_switch_live_type)
        {
            showLiveTypeCard();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);

        // When the launcher starts this activity on a task that already has another root, the new
        // instance closes at once so the running task is brought forward instead of a second home
        // screen.
        if (!this.isTaskRoot())
        {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN))
            {
                launchRedirected = true;
                finish();
                return;
            }
        }

        DirectoryUtils.init(this);

        roomNumberText = findViewById(R.id.text_view_room_number);
        portraitView = findViewById(R.id.image_view_portrait);
        authStatusView = findViewById(R.id.image_view_status);
        partnerNameView = findViewById(R.id.tv_partner);
        startLiveButton = findViewById(R.id.tv_main_start_live);
        switchLiveTypeButton = findViewById(R.id.tv_main_switch_live_type);
        shareButton = findViewById(R.id.iv_share);
        topBgView = findViewById(R.id.view_top_bg);
        programmeContainer = findViewById(R.id.fl_programme_container);

        findViewById(R.id.rlt_head_container).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        switchLiveTypeButton.setOnClickListener(this);

        // Restores the splash-ready flag saved in onSaveInstanceState, so a recreated activity
        // does not show the splash again.
        if (savedInstanceState != null)
        {
            LiveApplication.setReady(savedInstanceState.getBoolean("splashLaunched"));
        }

        // Records how the app was opened, from the "ss" extra or "user_click" when absent.
        String ss = getIntent().getStringExtra("ss");
        if (TextUtils.isEmpty(ss))
        {
            ss = "user_click";
        }
        PrefUtil.putString(LiveApplication.getAppContext(),
                "prefer_launch_source", ss, true);
        dataPresenter = new LiveLinkListPresenterImpl(new LiveDataSource(), this);
        livePresenter = new SetupPresenter(this, new LiveDataSource(), this);
        liveLinkPresenter = new LiveStreamPresenter(this, new LiveDataSource());
        programmeDataPresenter = new ProgrammeDataPresenter(new ProgrammeDataSource(), this);
        upgradePresenter = new UpdatePresenterImpl(this, this);

        // When a screen recording is in progress, this instance closes at once; the presenters
        // created above are still released in onDestroy.
        if (ScreenRecordManager.INSTANCE.isRecording())
        {
            finish();
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 用户还未点击过隐私协议，显示隐私协议弹窗
        if (PrefUtil.getLong(AppContextHolder.getContext(), "prefer_privacy_update_time", 0L) == 0L)
        {
            showPrivacyDialog(true);
            showingPrivacy = true;
        }
        else
        {
            resetFingerprintState(this);
            checkLoginState();
            AnchorInfoManager.getInstance().fetchAnchorInfo(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (livePresenter != null)
        {
            livePresenter.unSubscribe();
        }

        if (liveLinkPresenter != null)
        {
            liveLinkPresenter.unSubscribe();
        }

        if (upgradePresenter != null)
        {
            upgradePresenter.unSubscribe();
        }

        // Only an instance that reached initData holds the receiver and token listener; clearing
        // them from a redirected or privacy-blocked instance would also drop the listener another
        // instance set through the static SessionManager call.
        if (!showingPrivacy && !launchRedirected)
        {
            unregisterNetworkReceiver();
            SessionManager.setTokenExpiredListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onForbidLive(String s, String s1)
    {
        BanInfoDialog.Companion.newInstance(s, s1).show(getSupportFragmentManager(), "forbid");
    }

    @Override
    public void onLiveError(String code, String msg)
    {
        // Every error except code "A00005" is shown as a toast; that one is silent.
        if (!TextUtils.equals("A00005", code))
        {
            ToastUtils2.showToastMessage(this, msg);
        }
    }

    @Override
    public void onLiveStatusRetrieved(@NonNull LiveStatus liveStatus)
    {
        // Status 2 for the same track as the current programme means that programme is still live,
        // so the anchor is offered a resume; the fragment's own reminder is closed first so only
        // one prompt is visible.
        if (liveStatus.getStatus() == 2 && liveStatus.getLiveTrackId() == currentProgramme.getLiveTrackId())
        {
            if (programmeThumbFragment != null)
            {
                programmeThumbFragment.dismissRemindDialog();
            }
            remindDialog = RemindDialog.Companion.newInstance(currentProgramme.getTitle(),
                    getString(R.string.pu_text_programme_still_living_tip),
                    getString(R.string.pu_text_programme_keep_live), true, "",
                    RemindDialog.RemindDialogType.NORMAL.getValue());
            remindDialog.setActionCallback(new RemindDialog.ICallback() {
                @Override
                public void onAction()
                {
                    resumeProgrammeLive = true;
                    // Fully qualified because this LiveMode type differs from the imported data
                    // LiveMode.
                    com.velreren.live.push.ui.config.LiveMode cameraMode = com.velreren.live.push.ui.config.LiveMode.CAMERA;
                    // The way saved per track chooses the path: the key is the prefix plus the
                    // track id, e.g. track 42 reads "pref_programme_live_way42"; a missing value
                    // defaults to camera.
                    if (SharedPreferencesUtil.INSTANCE.getInt("pref_programme_live_way" +
                            currentProgramme.getLiveTrackId(), cameraMode.getValue()) == cameraMode.getValue())
                    {
                        checkCameraPermission();
                    }
                    else
                    {
                        checkScreenPermission();
                    }
                }

                @Override
                public void onCancel()
                {
                    // Declining stops the programme; the presenter then calls onProgrammeStopped,
                    // which reloads the list.
                    programmeDataPresenter.stopProgrammeLive();
                }
            });
            remindDialog.showAllowingStateLoss(getSupportFragmentManager(), "programme_keep_live_remind");
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Read here and acted on in the next onResume.
        refreshCard = intent.getBooleanExtra("refresh_card", false);
    }

    @Override
    public void onNoAuth()
    {
        AnchorAuthHelper.showNoAuthDialog(this);
    }

    @Override
    public void onPermissionsResult(int requestCode, boolean result)
    {
        // Granted is taken as the negation of the same check that triggered the request, re-run
        // after the dialog; denial shows a toast for both paths.
        if (requestCode == PERMISSION_REQUEST_CAMERA)
        {
            boolean hasPermission = !PermissionUtils.hasAnyPermission(this, PermissionGroups.cameraAudioPermissions);
            if (hasPermission)
            {
                startCameraActivity();
            }
            else
            {
                lastRequestTime = 0L;
                ToastUtils2.showToastResource(this, R.string.no_permission_tip);
            }
        }
        else if (requestCode == PERMISSION_REQUEST_SCREEN)
        {
            boolean hasPermission = !PermissionUtils.hasAnyPermission(this, PermissionGroups.audioPermissions);
            if (hasPermission)
            {
                startScreenActivity();
            }
            else
            {
                ToastUtils2.showToastResource(this, R.string.no_permission_tip);
            }
        }
    }

    /**
     * The first entry becomes the current programme and the second, when present, the next one;
     * the header background grows to 338 dp while a programme is shown and shrinks to 189 dp when
     * the list is empty.
     */
    @Override
    public void onProgrammeDetailListLoaded(@NonNull List<ProgrammeDetailInfo> programmeDetailList)
    {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBgView.getLayoutParams();
        if (!programmeDetailList.isEmpty())
        {
            programmeContainer.setVisibility(View.VISIBLE);
            if (programmeThumbFragment == null)
            {
                programmeThumbFragment = ProgrammeThumbInfoFragment.Companion.newInstance();
                FragmentUtils.replaceFragmentAllowingStateLoss(getSupportFragmentManager(),
                        programmeThumbFragment, R.id.fl_programme_container);
            }
            // A new first programme means any open reminder from the fragment refers to the old
            // one, so it is closed.
            if (currentProgramme != null && currentProgramme.getLiveTrackId() != programmeDetailList.get(0).getLiveTrackId())
            {
                programmeThumbFragment.dismissRemindDialog();
            }
            // Lets the fragment show its own reminder only when the keep-live dialog is not
            // already on screen.
            boolean canShowRemindDialog = remindDialog == null || !remindDialog.isVisible();
            programmeThumbFragment.refreshUI(programmeDetailList.get(0), canShowRemindDialog);
            currentProgramme = programmeDetailList.get(0);
            if (programmeDetailList.size() > 1)
            {
                nextProgramme = programmeDetailList.get(1);
            }
            else
            {
                nextProgramme = null;
            }
            layoutParams.height = DisplayUtils.dpToPxRounded(338);
            if (!liveStatusRequested)
            {
                programmeDataPresenter.getLiveStatus(programmeDetailList.get(0).getLiveTrackId());
                liveStatusRequested = true;
            }
        }
        else
        {
            // With no programmes, the fragment's timer and reminder are stopped, but the fragment
            // stays attached for the next list.
            if (programmeThumbFragment != null)
            {
                programmeThumbFragment.clearTimer();
                programmeThumbFragment.dismissRemindDialog();
            }
            programmeContainer.setVisibility(View.GONE);
            layoutParams.height = DisplayUtils.dpToPxRounded(189);
            currentProgramme = null;
            nextProgramme = null;
        }
        // Runs for both branches, so a null is saved when the list is empty.
        ProgrammeLiveManager.INSTANCE.setSavedProgrammeInfo(currentProgramme);
        topBgView.setLayoutParams(layoutParams);
    }

    @Override
    public void onProgrammeStopped()
    {
        // Reloads the list after a stop so the strip reflects the new state.
        programmeDataPresenter.getProgrammeDetailList(AnchorInfoManager.getInstance().getLiveStudioId());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!showingPrivacy)
        {
            updateAnchorInfo(AnchorInfoManager.getInstance().getAnchorInfo());
            if (refreshCard && liveCardFragment != null)
            {
                liveCardFragment.refreshCardViews();
                refreshCard = false;
            }
            // A zero anchor id means no anchor info has loaded yet, so the programme list is
            // skipped.
            if (UserInfoManager.isLoggedIn() && AnchorInfoManager.getInstance().getAnchorId() != 0)
            {
                programmeDataPresenter.getProgrammeDetailList(AnchorInfoManager.getInstance().getLiveStudioId());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Saved under "splashLaunched" and read back in onCreate after recreation.
        outState.putBoolean("splashLaunched", LiveApplication.isReady());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStreamCreated(@NonNull CreateLiveData createLiveData)
    {
        // Reports the screen mode value regardless of the stream created.
        StatisticsReporter.getInstance().reportEvent101(LiveMode.SCREEN.getValue());
    }

    /**
     * Caches the info in AnchorInfoManager and refreshes the header; only data from the network
     * (isLocalSave false) triggers the programme and live-link fetches, while RTC params reload
     * every time.
     */
    @Override
    public void showAnchorInfo(ZTAnchorInfo anchorInfo, boolean isLocalSave)
    {
        if (anchorInfo == null)
        {
            return;
        }
        AnchorInfoManager.getInstance().setAnchorInfo(anchorInfo);

        updateAnchorInfo(anchorInfo);

        if (!isLocalSave)
        {
            programmeDataPresenter.getProgrammeDetailList(AnchorInfoManager.getInstance().getLiveStudioId());
            dataPresenter.loadLiveLinkList();
        }

        RtcParamsHelper.getInstance().loadParams();
    }

    @Override
    public void setLoadingIndicator(boolean show)
    {
        if (show)
        {
            LoadingDialog.showLoading(this);
        }
        else
        {
            LoadingDialog.dismissLoading();
        }
    }

    @Override
    public void showMessage(String message)
    {
        ToastUtils2.showToastMessage(this, message);
    }

    /**
     * An expired token clears the session, stops any screen recording and brings MainActivity back
     * with CLEAR_TOP, removing activities above it so the login check can run again.
     */
    private SessionManager.TokenExpiredListener tokenExpiredListener =
            new SessionManager.TokenExpiredListener()
    {
        @Override
        public void onTokenExpired()
        {
            SessionManager.clearSession();
            ScreenRecordManager.INSTANCE.stopRecord(MainActivity.this);
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Removes both fragments so no cards or programme data stay on screen after logout.
     */
    public void onUserLogout()
    {
        LogUtils.d(TAG, "user log out");
        if (liveCardFragment != null)
        {
            FragmentUtils.removeFragment(getSupportFragmentManager(), liveCardFragment);
        }
        if (programmeThumbFragment != null)
        {
            FragmentUtils.removeFragment(getSupportFragmentManager(), programmeThumbFragment);
        }
    }

    /**
     * The views are bound in onCreate, and the login is checked there (checkLoginState), so the
     * presenter's setup calls need nothing more here.
     */
    @Override
    public void initView()
    {
    }

    @Override
    public void onLoginChecked()
    {
    }

    @Override
    public void dismissDialog()
    {
        // Finds the dialog by the "upgrade" tag and does nothing when none is attached.
        BaseDialog dialog = (UpgradeDialog) getSupportFragmentManager().findFragmentByTag("upgrade");
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
