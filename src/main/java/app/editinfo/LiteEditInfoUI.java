/*
 * Shows a screen where the user picks an avatar and types a nickname, then sends the nickname to
 * the account server. createContentView2 inflates the layout and connects the avatar, nickname
 * input, clear icon and close icon to a NicknameEditHelper. When the screen is opened through
 * launchWithRepeat, it then restores a nickname the server rejected earlier. The save listener
 * checks the nickname length, calls AccountApi.updateUserInfo and branches on the returned string:
 * success updates the cached UserInfo, while error codes show a dialog, a "name taken" hint or a
 * toast. The save button is enabled only when iconSaved is true and the input is non-empty, and
 * the saved-instance bundle keeps iconSaved, avatarUrl and the repeat fields across recreation.
 */
package app.editinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.dialog.DialogHelper;
import app.lite.BaseLiteFragment;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import account.ui.helper.KeyboardUtils;
import account.ui.helper.PBUIHelper;

import auth.scan.LoginSession;

import apicall.ResultCallback;

import passport.edit.NicknameEditHelper;
import passport.profile.EditInfoUtils;
import passport.profile.EditNickSignView;
import passport.profile.ProfileEditHolder;

import psdk.view.PDV;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import api.AccountApi;
import account.UserInfoManager;
import account.UserSession;

public class LiteEditInfoUI extends BaseLiteFragment implements EditNickSignView {

    /**
     * Set in onCreate and read in onDestroy to report how many whole seconds the page was open.
     */
    private long openTime = 0L;
    private PDV avatarView;
    private NicknameEditHelper infoEditor;

    protected View contentView;
    protected View saveButton;
    /**
     * Starts from the arguments or the saved state, but updateSaveState overwrites it with
     * UserSession.getAvatarUrl() on every input change.
     */
    private String avatarUrl;
    /**
     * Read only by restoreRepeatNick, and only when infoFromRepeat is true.
     */
    private String repeatNickName;
    private boolean infoFromRepeat;
    /**
     * Gates the save button together with a non-empty nickname. It becomes true when avatarUrl is
     * non-empty at view creation, when a repeated nickname is restored, or in onTipShown.
     */
    private boolean iconSaved;

    /**
     * Sends only the nickname; the avatar is not part of this request.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PingbackSender.sendClick("click_confirm", getPageName());
            final String name = infoEditor.nicknameInput.getText()
                    .toString();


            // The length is the count returned by PassportTextUtils.getCharLength, not
            // String.length(). Values from 4 to 32 inclusive pass, so 3 or 33 only shows the "must
            // be legal" toast and no request is sent.
            int len = PassportTextUtils.getCharLength(name);
            if (len < 4 || len > 32) {
                ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_must_be_legal);
                return;
            }

            // The keyboard is hidden before the loading message appears. showSaving also disables
            // the button, so a second tap cannot start another request.
            KeyboardUtils.hideKeyboardForEditText(activity, infoEditor.nicknameInput);
            showSaving();
            // The five other profile fields are sent as empty strings, so only the nickname is
            // submitted.
            AccountApi.updateUserInfo(name, "", "", "", "", "", new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // The response can arrive after the fragment has been detached; in that case
                    // all UI work is skipped, including hideSaving.
                    if (!isAdded()) {
                        return;
                    }
                    hideSaving();
                    if (!StringUtils2.isEmpty(data) && "success".equals(data)) {
                        // Mirrors the accepted name into the locally stored UserInfo and saves it.
                        // It also marks the editor editable, which closePage then treats as
                        // permission to exit directly.
                        infoEditor.setEditable(true);
                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        userInfo.getLoginResponse().uname = name;
                        UserInfoManager.saveUserInfo(userInfo);
                        PingbackSender.sendClick("click_confirm_success", getPageName());
                        ToastUtils2.showToast(activity, R.string.psdk_half_info_save_success);
                        onInfoSaved();
                    } else if (data.startsWith("P00181")) {
                        int index = data.indexOf("#");
                        DialogHelper.showSignInFailedSilently(activity, data.substring(index + 1), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                exitPage();
                            }
                        });
                    } else if ("P00600".equals(data)) {
                        infoEditor.hintView.setVisibility(View.VISIBLE);
                        infoEditor.hintView.setText(R.string.psdk_half_info_name_already_used);
                        PingbackSender.sendActPingbackWithSeat("", "nickname_repeat", getPageName());
                        showRecommendNick();
                    } else if (StringUtils2.isEmpty(data)) {
                        ToastUtils2.showToast(activity, R.string.psdk_half_info_save_failed);
                    } else {
                        ToastUtils2.showToast(activity, data);
                    }
                }

                @Override
                public void onFailed(Object data) {
                    if (!isAdded()) {
                        return;
                    }
                    // Re-enables the save button and removes the loading message so the user can
                    // retry.
                    hideSaving();
                    ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
        }
    };

    /**
     * 剥离初始化函数
     *
     * @param activity:启动启动activity
     * @param url:头像url
     */
    public static void launch(LiteAccountActivity activity, String url) {
        // Opens the screen without a repeated nickname. The tag matches the one used by
        // launchWithRepeat.
        newInstance(url, "", false).showInActivity(activity, "LiteEditInfoUINew");
    }

    /**
     * 重名的情况下，昵称，头像框恢复为上次输入的
     */
    public static void launchWithRepeat(LiteAccountActivity activity, String url, String repeatNickName,
                                        boolean infoFromRepeat) {
        newInstance(url, repeatNickName, infoFromRepeat).showInActivity(activity, "LiteEditInfoUINew");
    }

    private void showRecommendNick() {
        // The recommended nickname is stored in UserSession's third-token slot. It is cleared
        // after use so it cannot be offered again.
        final String recommendNick = app.passport.retry.UserSession.getInstance().getThirdToken();
        // The input text and hint are changed only when a recommendation exists. The token is
        // cleared in both cases.
        if (!StringUtils2.isEmpty(recommendNick) && infoEditor.nicknameInput != null) {
            infoEditor.nicknameInput.setText(recommendNick);
            infoEditor.hintView.setVisibility(View.VISIBLE);
            infoEditor.hintView.setText(R.string.psdk_half_info_name_recommend_by_back);
        }
        app.passport.retry.UserSession.getInstance().setThirdToken("");//清理掉之前保存的昵称
    }

    /**
     * 重命名时恢复值 下面的字恢复提示 保存按钮可用
     */
    private void restoreRepeatNick() {
        // Only screens opened with infoFromRepeat set to true restore anything.
        if (!infoFromRepeat) {
            return;
        }
        // Both the avatar URL and the repeated nickname must be non-empty; if either is missing,
        // nothing is restored and iconSaved stays as it was.
        if (!StringUtils2.isEmpty(avatarUrl) && !StringUtils2.isEmpty(repeatNickName)) {
            EditText etInfoName = contentView.findViewById(R.id.psdk_half_info_edit_name);
            TextView hintView = contentView.findViewById(R.id.psdk_half_info_nickname_already_used);
            iconSaved = true; //展示上次的数据需要改变提交的状态
            if (etInfoName != null) {
                etInfoName.setText(repeatNickName);
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.psdk_half_info_name_already_used);
                PingbackSender.sendActPingbackWithSeat("", "nickname_repeat", getPageName());
            }
            // If the restored name equals the stored recommendation, the hint changes from
            // "already used" to "recommended". The stored value is then cleared so it is not
            // offered again.
            String recommendNick = app.passport.retry.UserSession.getInstance().getThirdToken();
            if (repeatNickName.equals(recommendNick)) {
                hintView.setText(R.string.psdk_half_info_name_recommend_by_back);
            }
            app.passport.retry.UserSession.getInstance().setThirdToken("");
            if (avatarView != null) {
                avatarView.setImageURI(Uri.parse(avatarUrl));
            }
        }
    }

    /**
     * 隐藏标题栏，展示自定义标题
     */
    private void hideTitleViews() {
        contentView.findViewById(R.id.psdk_half_info_title).setVisibility(View.GONE);
        contentView.findViewById(R.id.psdk_half_change_guide_info).setVisibility(View.GONE);
        contentView.findViewById(R.id.psdk_half_change_wx).setVisibility(View.GONE);
        contentView.findViewById(R.id.psdk_half_change_qq).setVisibility(View.GONE);
        contentView.findViewById(R.id.psdk_half_change_self).setVisibility(View.GONE);
        contentView.findViewById(R.id.psdk_half_info_content).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.psdk_half_info_title_middle).setVisibility(View.VISIBLE);
    }

    /**
     * The nick-hidden preference is reset first. Then, when LoginSession reports remember-me, the
     * inherited completeAndCallback finishes the flow; otherwise the page just exits.
     */
    private void onInfoSaved() {
        PassportPrefs.setNickHidden(false);
        if (LoginSession.getInstance().isRememberMe()) {
            completeAndCallback();
        } else {
            exitPage();
        }
    }

    /**
     * These three keys are read back in onCreate on first creation and must match the keys written
     * in onSaveInstanceState.
     */
    public static LiteEditInfoUI newInstance(String url, String repeatNickName, boolean infoFromRepeat) {
        Bundle bundle = new Bundle();
        bundle.putString("lite_key_url", url);
        bundle.putString("REPEAT_NICK_NAME", repeatNickName);
        bundle.putBoolean("INFO_FROM_REPEAT", infoFromRepeat);
        LiteEditInfoUI fragment = new LiteEditInfoUI();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void closePage() {
        PBUIHelper.dismissKeyboard(activity);
        // The page exits directly once a save has made the editor editable, or when the session is
        // pending, and the pending flag is cleared. Otherwise InfoDefaultUi opens with request
        // code 200 and the current avatar URL instead of closing.
        if (infoEditor.getEditable() || app.passport.retry.UserSession.getInstance().isPending()) {
            app.passport.retry.UserSession.getInstance().setPending(false);
            exitPage();
        } else {
            InfoDefaultUi.show(activity, 200, avatarUrl);
        }
    }

    @Override
    public void onInputChanged(String text) {
        updateSaveState();
    }

    /**
     * Runs on every input change through onInputChanged. It stores the current text as
     * LoginSession's last account, which createContentView2 uses to prefill the input next time.
     * For example, with iconSaved false and text "abcd", the button stays disabled.
     */
    @Override
    public void updateSaveState() {
        String currentName = infoEditor.nicknameInput.getText().toString();
        LoginSession.getInstance().setLastAccount(currentName);
        avatarUrl = UserSession.getAvatarUrl();
        saveButton.setEnabled(iconSaved && !TextUtils.isEmpty(currentName));

    }

    @Override
    public void onSaveResult(String result) {
    }

    @Override
    protected void onBackKeyPressed() {
        closePage();
    }

    /**
     * Disables the button, and hideSaving re-enables it without checking iconSaved.
     */
    @Override
    public void showSaving() {
        saveButton.setEnabled(false);
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving));
    }

    @Override
    public View createContentView2(Bundle savedInstanceState) {
        // Sets the referrer on the retry UserSession before any view is built.
        app.passport.retry.UserSession.getInstance().setReferrer("all");
        contentView = createContentView();
        TextView title = contentView.findViewById(R.id.psdk_half_info_title_middle);
        // The optional title comes from the hosting activity's intent extra "title". It is applied
        // after hideTitleViews has made the middle title visible; if the extra is empty, the
        // layout's own text stays.
        String titleString = StringUtils2.getIntentExtra(activity.getIntent(), "title");
        hideTitleViews();
        if (!TextUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }
        ImageView closeIcon = contentView.findViewById(R.id.psdk_half_info_close);
        StringUtils2.setDarkLightImage(closeIcon, R.drawable.psdk_base_close_42_icon_dark, R.drawable.psdk_base_close_42_icon);

        avatarView = contentView.findViewById(R.id.psdk_half_info_avatar);
        saveButton = contentView.findViewById(R.id.psdk_half_info_save);
        EditText nameEdit = contentView.findViewById(R.id.psdk_half_info_edit_name);
        saveButton.setOnClickListener(saveClickListener);
        // Starts disabled; updateSaveState decides the state from then on.
        saveButton.setEnabled(false);

        // The helper's view fields are assigned further down, before initInput is called.
        infoEditor = new NicknameEditHelper(activity, this);

        // A non-empty URL from the arguments counts as a chosen avatar, so iconSaved is set.
        // Without one, the upload placeholder image is shown.
        if (!TextUtils.isEmpty(avatarUrl)) {
            iconSaved = true;
            avatarView.setImageURI(Uri.parse(avatarUrl));
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens photo selection with request code 1000.
                PhotoSelectUi.show(activity, 1000);
                PingbackSender.sendActPingbackWithSeat("click_pic_edit", "pic_edit", getPageName());
            }
        });

        infoEditor.countView = contentView.findViewById(R.id.psdk_half_info_edit_count);
        infoEditor.clearIcon = contentView.findViewById(R.id.psdk_half_info_edit_delete);
        StringUtils2.setDarkLightImage(infoEditor.clearIcon, R.drawable.psdk_close_gray_icon_dark, R.drawable.psdk_close_gray_icon);
        infoEditor.hintView = contentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        infoEditor.nicknameInput = nameEdit;
        // Prefills the input with the last text saved by updateSaveState and puts the cursor at
        // the end.
        if (!StringUtils2.isEmpty(LoginSession.getInstance().getLastAccount())) {
            infoEditor.nicknameInput.setText(LoginSession.getInstance().getLastAccount());
            infoEditor.nicknameInput.setSelection(infoEditor.nicknameInput.length());
        }
        infoEditor.initInput();
        infoEditor.nicknameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendActPingbackWithSeat("click_nick_edit", "nick_edit", getPageName());
            }
        });

        infoEditor.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also hides the clear icon right away.
                infoEditor.nicknameInput.setText("");
                infoEditor.clearIcon.setVisibility(View.INVISIBLE);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PingbackSender.sendClick("click_close", getPageName());
                closePage();
            }
        });
        // restoreRepeatNick runs last because it looks up views in contentView and sets
        // avatarView. It also overrides any prefilled text with the repeated nickname.
        trackPageShow();
        restoreRepeatNick();
        return wrapView(contentView);
    }

    @Override
    public void hideSaving() {
        saveButton.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void onTipShown(String tip) {
        // Treats the shown tip as an avatar being set, so the save button can become enabled, and
        // resets the icon-hidden preference.
        iconSaved = true;
        PassportPrefs.setIconHidden(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh instance reads its arguments. A recreated one reads the saved bundle, which is
        // the only source that restores iconSaved.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                avatarUrl = bundle.getString("lite_key_url");
                repeatNickName = bundle.getString("REPEAT_NICK_NAME");
                infoFromRepeat = bundle.getBoolean("INFO_FROM_REPEAT", false);
            }

        } else {
            avatarUrl = savedInstanceState.getString("lite_key_url");
            iconSaved = savedInstanceState.getBoolean("icon_saved");
            repeatNickName = savedInstanceState.getString("REPEAT_NICK_NAME");
            infoFromRepeat = savedInstanceState.getBoolean("INFO_FROM_REPEAT", false);
        }
        openTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Integer division truncates, so 2500 ms is reported as 2 seconds.
        long time = (System.currentTimeMillis() - openTime) / 1000;
        LogUtils2.logDebug("LiteEditInfoUINew", "" + time);
        PingbackSender.sendPingbackWithExtraFc(getPageName(), time + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes temporary image files in ProfileEditHolder.tempImageDir whenever the view is
        // torn down.
        EditInfoUtils.clearTempFiles(activity, ProfileEditHolder.tempImageDir);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lite_key_url", avatarUrl);
        outState.putBoolean("icon_saved", iconSaved);
        outState.putString("REPEAT_NICK_NAME", repeatNickName);
        outState.putString("REPEAT_NICK_NAME", repeatNickName);
        outState.putBoolean("INFO_FROM_REPEAT", infoFromRepeat);
    }

    protected View createContentView() {
        // Chooses the landscape or portrait layout from the activity's current orientation.
        return View.inflate(activity, activity.isLandscape() ? R.layout.psdk_half_info_name_and_avater_land : R.layout.psdk_half_info_name_and_avater, null);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Every pingback on this page uses this name; subclasses can override it.
     */
    protected String getPageName() {
        return "profile_edit_customize";
    }

    protected void trackPageShow() {
        // Reports the page view plus one impression each for the avatar and nickname blocks.
        PingbackSender.sendPageShow(getPageName());
        PingbackSender.sendActPingbackWithSeat("", "pic_edit", getPageName());
        PingbackSender.sendActPingbackWithSeat("", "nick_edit", getPageName());
    }
}
