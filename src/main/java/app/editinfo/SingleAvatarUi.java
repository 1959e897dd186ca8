/*
 * Previews a locally chosen avatar file and uploads it as the user's icon. The file path and a
 * single-page flag arrive in the arguments. Tapping the avatar opens SingleAvatarPhotoSelectUi
 * with code 102, which returns here through show with the picked value as the new path. Save
 * starts the upload. AvatarUploader reports through uploadHandler on the main looper. Failure
 * shows a dialog or toast; success stores the new icon URL in the saved user info, then
 * finishAfterSave either closes the page or calls completeAndCallback. onCreate and onDestroy
 * together time the page's life and send it as a pingback in whole seconds.
 */
package app.editinfo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.dialog.DialogHelper;
import app.lite.BaseLiteFragment;
import app.account.bridge.LoginFlow;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import passport.profile.AvatarUploader;
import account.UserInfoManager;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.view.PDV;

public class SingleAvatarUi extends BaseLiteFragment {

    private PDV avatarView;
    private TextView saveButton;
    private ImageView closeButton;
    private View rootView;
    private TextView titleView;
    private boolean singleAvatarPage;

    private String localImagePath;
    /**
     * Set in onCreate; onDestroy subtracts it to get the page's lifetime.
     */
    private long startTime = 0;

    /**
     * Does nothing for an empty path. Otherwise it hooks the uploader to uploadHandler and takes
     * cookie_qencry from the login response of the UserInfo the passport module returns.
     * showLoading disables save before the upload starts, and every handler branch re-enables it.
     */
    private void upload(String iconPath) {
        if (!StringUtils2.isEmpty(iconPath)) {
            AvatarUploader uploader = new AvatarUploader();
            uploader.setHandler(uploadHandler);
            if (!StringUtils2.isEmpty(iconPath)) {
                showLoading();
                uploader.upload(iconPath, ((UserInfo) ModuleManager.getInstance().getPassportModule()
                        .getDataFromModule(PassportExBean.obtain(101)))
                        .getLoginResponse().cookie_qencry);
            }
        }
    }

    private View createContentView() {
        LiteAccountActivity mActivity = activity;
        return View.inflate(mActivity, mActivity.isLandscape() ?
                R.layout.psdk_half_info_single_avatar_land :
                R.layout.psdk_half_info_single_avatar, null);
    }

    private void updateTitle() {
        rootView.findViewById(R.id.psdk_half_info_title).setVisibility(View.GONE);

        TextView titleView = rootView.findViewById(R.id.psdk_half_info_title_middle);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.psdk_change_info_guide_icon_title_new);
        }

    }

    /**
     * Clears the icon hidden pref first, so the new avatar is treated as shown. In single-page
     * mode it always just closes. Otherwise remember-me leads to completeAndCallback, and anything
     * else closes the page.
     */
    private void finishAfterSave() {
        PassportPrefs.setIconHidden(false);

        if (singleAvatarPage) {
            LogUtils2.debug("LiteSingeAvatarUI", "show single page ,so finish");
            closePage();
            return;
        }

        if (LoginSession.getInstance().isRememberMe()) {
            completeAndCallback();
        } else {
            closePage();
        }
    }

    // 1: upload succeeded, 2: upload failed
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when activity is null, since every branch below uses it.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 2:
                    hideLoading();
                    Object o = msg.obj;
                    // A String payload is the server tip. A tip with that prefix shows its text
                    // after the first '#' in a dialog, so "P00181#abc" shows "abc". With no '#',
                    // indexOf returns -1 and substring(0) keeps the whole tip. Any other string
                    // becomes a toast, and a non-string payload gives the generic failure toast.
                    if (o instanceof String) {
                        String tip = (String) o;
                        if (tip.startsWith("P00181")) {
                            int index = tip.indexOf("#");
                            tip = tip.substring(index + 1);
                            DialogHelper.showSignInFailedSilently(activity, tip,
                                    null);
                        } else {
                            ToastUtils2.showTextToast(activity, tip);
                        }
                    } else {
                        ToastUtils2.showToast(activity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
                case 1:
                    hideLoading();
                    ToastUtils2.showToast(activity, R.string.psdk_tips_upload_avator_success);
                    // The payload is cast straight to String as the new icon URL. The user info is
                    // saved before finishAfterSave, so it already holds the new URL when the page
                    // closes.
                    String iconUrl = (String) msg.obj;
                    updateUserIcon(iconUrl);
                    PingbackSender.sendActPingback("click_confirm_success", "profile_edit_customize");
                    finishAfterSave();
                    break;

                default:
                    // Any other message code only ends the loading state.
                    hideLoading();
                    break;
            }
        }
    };

    private void openPhotoSelect() {
        // Code 102 makes the select page route back to this page, and the flag is passed so it
        // survives the round trip.
        SingleAvatarPhotoSelectUi.show(activity, 102
                , singleAvatarPage);
    }

    private void closePage() {
        exitPage();
    }

    /**
     * These keys must match the ones onCreate reads. url may be null, as with the two-argument
     * show.
     */
    public static SingleAvatarUi newInstance(String url, boolean singleAvatar) {

        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url", url);
        bundle.putBoolean("show_single_avatar_page", singleAvatar);

        SingleAvatarUi ui = new SingleAvatarUi();
        ui.setArguments(bundle);
        return ui;
    }

    public static void show(LiteAccountActivity liteAccountActivity, String url) {
        show(liteAccountActivity, url, false);
    }

    public static void show(LiteAccountActivity liteAccountActivity, String url, boolean singleAvatar) {
        newInstance(url, singleAvatar).showInActivity(liteAccountActivity, "LiteSingeAvatarUI");
    }

    @Override
    protected void onBackKeyPressed() {
        closePage();
    }

    public void showLoading() {
        // Disabling save blocks a second upload while one is running.
        saveButton.setEnabled(false);
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving));
    }

    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = createContentView();

        // Sets the retry session's referrer to "pic" each time the view is built.
        app.passport.retry.UserSession.getInstance().setReferrer("pic");

        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        StringUtils2.setDarkLightImage(closeButton, R.drawable.psdk_base_close_42_icon_dark,
                R.drawable.psdk_base_close_42_icon);

        avatarView = rootView.findViewById(R.id.psdk_half_info_avatar);
        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        titleView = rootView.findViewById(R.id.psdk_half_info_title_middle);

        String title = StringUtils2.getStringExtra(activity.getIntent(), "title");
        // updateTitle writes the default text into the centred title, which titleView points at.
        // The intent title is applied after it so it can replace that text.
        updateTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // A non-empty path is previewed as a file and enables save. Otherwise the upload
        // placeholder is shown and save keeps its layout state. upload would ignore an empty path
        // anyway.
        if (!TextUtils.isEmpty(localImagePath)) {
            avatarView.setImageURI(Uri.parse("file://" + localImagePath));
            saveButton.setEnabled(true);
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload(localImagePath);
                PingbackSender.sendClick("click_confirm", "profile_edit_customize");
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhotoSelect();
                PingbackSender.sendActPingbackWithSeat("click_pic_edit", "pic_edit", "profile_edit_customize");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
                PingbackSender.sendClick("click_close", "profile_edit_customize");
            }
        });

        PingbackSender.sendPageShow("profile_edit_customize");
        // Sent with an empty action string, right after the page-show pingback.
        PingbackSender.sendActPingbackWithSeat("", "pic_edit", "profile_edit_customize");

        return wrapView(rootView);
    }

    public void hideLoading() {
        // Re-enables save, so a failed upload can be retried.
        saveButton.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            localImagePath = bundle.getString("lite_key_url");
            // The flag defaults to false, which gives the remember-me branch in finishAfterSave.
            singleAvatarPage = bundle.getBoolean("show_single_avatar_page", false);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Integer division truncates to whole seconds; for example, a 2500 ms lifetime is reported
        // as "2".
        long end = (System.currentTimeMillis() - startTime) / 1000;
        LogUtils2.debug("LiteSingeAvatarUI", end + "");
        PingbackSender.sendPingbackWithExtraFc("profile_edit_customize", end + "");
    }

    /**
     * The icon URL is written only when the login response exists, but the user info is saved in
     * either case.
     */
    public void updateUserIcon(String iconUrl) {
        UserInfo info = UserInfoManager.getUserInfo();
        if (info.getLoginResponse() != null) {
            info.getLoginResponse().icon = iconUrl;
        }
        UserInfoManager.saveCurrentUser(info);
    }

}
