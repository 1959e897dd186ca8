/*
 * Shows a half-screen page where the user sets one nickname, checks its length, sends it with
 * AccountApi.updateUserInfo and, on success, writes it into the cached current user. onCreate
 * reads the three arguments written by newInstance, and createContentView2 then builds the view,
 * hands the input, count, clear icon and hint views to NicknameEditHelper and prefills any
 * repeated name. Typed text is mirrored into LoginSession as the last account, so a rebuilt page
 * restores it. A name held in UserSession's third token is used once and then cleared. The upgrade
 * flag picks the stats page and the title, and decides whether saving or closing ends by firing
 * the login success callback.
 */
package app.editinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import apicall.ResultCallback;
import app.dialog.DialogHelper;
import app.lite.BaseLiteFragment;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.UserInfoManager;
import api.AccountApi;
import auth.scan.LoginSession;
import passport.edit.NicknameEditHelper;
import passport.profile.EditNickSignView;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class SingleNicknameFragment extends BaseLiteFragment implements EditNickSignView {

    /**
     * Set in onCreate and read in onDestroy to report how many whole seconds the page was alive.
     */
    private long startTime = 0;
    /**
     * True only when the upgrade argument was set, as showForUpgrade does; it switches the stats
     * page, the title, the secondary title and the exit path.
     */
    private boolean isUpgrade = false;
    private TextView upgradeSecTitle;
    /**
     * Name passed in through the arguments; fillRepeatName shows it only when infoFromRepeat is
     * also true.
     */
    private String repeatNickName;
    //传入的昵称已存在
    private boolean infoFromRepeat;

    /**
     * Its view fields are assigned in createContentView2, so any method that reads nicknameInput
     * or hintView must run after the content view is built.
     */
    private NicknameEditHelper inputHelper;
    private ImageView closeButton;
    private TextView saveButton;
    private TextView titleView;
    private View rootView;

    /**
     * Opens a non-upgrade page; when fromRepeat is true, repeatName is put in the input with the
     * already-used hint.
     */
    public static void showWithRepeatName(LiteAccountActivity activity, String repeatName, boolean fromRepeat) {
        newInstance(repeatName, fromRepeat, false).showInActivity(activity, "LiteSingleNicknameUI");
    }

    /**
     * The empty repeat name makes fillRepeatName do nothing, so only the upgrade flag matters
     * here.
     */
    public static void showForUpgrade(LiteAccountActivity activity, boolean referUpgrade) {
        newInstance("", false, referUpgrade).showInActivity(activity, "LiteSingleNicknameUI");
    }

    /**
     * Called after the server reports the name as taken. If UserSession holds a third token, the
     * input is replaced with it and the recommended hint is shown. A different pingback seat
     * records which of the two cases happened.
     */
    private void showRepeatNickHint() {
        String thirdToken = UserSession.getInstance().getThirdToken();
        // The null check on the input also covers the case where the views were never built.
        if (StringUtils2.isEmpty(thirdToken) || inputHelper.nicknameInput == null) {
            PingbackSender.sendActPingbackWithSeat("", "nickname_repeat_1", getStatsPage());
        } else {
            inputHelper.nicknameInput.setText(thirdToken);
            inputHelper.hintView.setVisibility(View.VISIBLE);
            inputHelper.hintView.setText(R.string.psdk_half_info_name_recommend_by_back);
            PingbackSender.sendActPingbackWithSeat("", "nickname_repeat_2", getStatsPage());
        }
        // Cleared in both branches, so a later rejection will not offer the same suggested name
        // again.
        UserSession.getInstance().setThirdToken("");
    }

    /**
     * Both layouts must define the same view ids, because every later lookup is by id.
     */
    private View createNicknameView() {
        return View.inflate(activity, activity.isLandscape() ? R.layout.psdk_half_info_single_nickname_land
                : R.layout.psdk_half_info_single_nickname, null);
    }

    private String getStatsPage() {
        return isUpgrade ? "profile_edit_upgrade" : "profile_edit_customize";
    }

    /**
     * Runs at the end of createContentView2. Example: repeatNickName "abc" with infoFromRepeat
     * true puts "abc" in the input with the already-used text; if the third token also equals
     * "abc", the hint changes to the recommended text. Resetting infoFromRepeat stops a rebuilt
     * view from filling the name again.
     */
    private void fillRepeatName() {
        if (!StringUtils2.isEmpty(repeatNickName) && infoFromRepeat) {
            EditText editName = rootView.findViewById(R.id.psdk_half_info_edit_name);
            TextView tvAlreadyUsed = rootView.findViewById(R.id.psdk_half_info_nickname_already_used);
            if (editName != null) {
                editName.setText(repeatNickName);
                tvAlreadyUsed.setVisibility(View.VISIBLE);
                tvAlreadyUsed.setText(R.string.psdk_half_info_name_already_used);
            }
            if (repeatNickName.equals(UserSession.getInstance().getThirdToken())) {
                tvAlreadyUsed.setText(R.string.psdk_half_info_name_recommend_by_back);
            }
            UserSession.getInstance().setThirdToken("");
            infoFromRepeat = false;
        }
    }

    private void setTopMargin(TextView tvHeader) {
        if (tvHeader != null) {
            // The cast needs the view to sit directly inside a LinearLayout; 50 dp is converted to
            // pixels before it is applied.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvHeader.getLayoutParams();
            params.topMargin = StringUtils2.dip2px(50.0F);
            tvHeader.setLayoutParams(params);
        }
    }

    /**
     * Hides the plain title and shows the middle one. An empty title falls back to the default
     * string, and in upgrade mode it is overwritten with the fixed upgrade text.
     */
    private void setTitle(String title) {
        // 隐藏旧标题
        rootView.findViewById(R.id.psdk_half_info_title).setVisibility(View.GONE);
        TextView tvTitle = rootView.findViewById(R.id.psdk_half_info_title_middle);
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            if (!StringUtils2.isEmpty(title)) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText(R.string.psdk_change_info_guide_nick_title_new);
                if (isUpgrade) {
                    tvTitle.setText("昵称升级");
                }
            }
        }
    }

    /**
     * These keys must match the ones onCreate reads back.
     */
    public static SingleNicknameFragment newInstance(String repeatNickName, boolean isNickRepeat, boolean fromUpgrade) {
        Bundle bundle = new Bundle();
        bundle.putString("REPEAT_NICK_NAME", repeatNickName);
        bundle.putBoolean("INFO_FROM_REPEAT", isNickRepeat);
        bundle.putBoolean("psdk_key_lite_jump_upgrade_nick_name", fromUpgrade);
        SingleNicknameFragment fragment = new SingleNicknameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the nick-hidden flag and the last message, which feeds the upgrade secondary title.
     * The page simply exits unless remember-me is on or this is an upgrade; in those cases
     * completeAndCallback also fires the login success callback.
     */
    private void onSaveSuccess() {
        PassportPrefs.setNickHidden(false);
        UserSession.getInstance().setLastMessage("");
        if (!LoginSession.getInstance().isRememberMe() && !isUpgrade) {
            exitPage();
        } else {
            completeAndCallback();
        }
    }

    /**
     * Shared by the close icon and the back key. Upgrade always completes with the callback. After
     * a successful save the helper is editable, so the page just exits; it also exits while the
     * session is pending. Otherwise it moves to InfoDefaultUi. The last message is cleared on
     * every path.
     */
    private void onCloseClicked() {
        if (isUpgrade) {
            completeAndCallback();
        } else if (inputHelper.getEditable() || UserSession.getInstance().isPending()) {
            exitPage();
        } else {
            InfoDefaultUi.show(activity, 201);
        }
        UserSession.getInstance().setLastMessage("");
    }

    public static void show(LiteAccountActivity activity) {
        new SingleNicknameFragment().showInActivity(activity, "LiteSingleNicknameUI");
    }

    @Override
    public void onInputChanged(String text) {
        updateSaveState();
    }

    /**
     * Stores the current text as LoginSession's last account, which createContentView2 restores.
     * Save is enabled for any non-empty text; the length rule is checked only on click.
     */
    @Override
    public void updateSaveState() {
        String name = inputHelper.nicknameInput.getText().toString();
        LoginSession.getInstance().setLastAccount(name);
        saveButton.setEnabled(!TextUtils.isEmpty(name));
    }

    @Override
    protected void onBackKeyPressed() {
        onCloseClicked();
    }

    @Override
    public void onSaveResult(String msg) {

    }

    /**
     * Paired with hideSaving, which the request callbacks call to enable the button again and
     * dismiss the loading message.
     */
    @Override
    public void showSaving() {
        saveButton.setEnabled(false);
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving));
    }

    @Override
    public View createContentView2(Bundle savedInstanceState) {
        rootView = createNicknameView();

        // Marks the session's referrer as the nickname page before any views are set up.
        UserSession.getInstance().setReferrer("nickname");
        titleView = rootView.findViewById(R.id.psdk_half_info_title_middle);
        // setTitle already handles an empty extra; the extra text is set again only when present.
        String titleText = StringUtils2.getStringExtra(activity.getIntent(), "title");
        setTitle(titleText);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        closeButton = rootView.findViewById(R.id.psdk_half_info_close);
        StringUtils2.setDarkLightImage(closeButton, R.drawable.psdk_base_close_42_icon_dark, R.drawable.psdk_base_close_42_icon);

        saveButton = rootView.findViewById(R.id.psdk_half_info_save);
        // Moves the save button 50 dp down from the top of its LinearLayout.
        setTopMargin(saveButton);
        saveButton.setOnClickListener(confirmListener);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
                PingbackSender.sendActPingback("click_close", getStatsPage());
            }
        });
        // The helper is built before its views are assigned; initInput is called only after
        // nicknameInput is set.
        inputHelper = new NicknameEditHelper(activity, this);
        inputHelper.countView = rootView.findViewById(R.id.psdk_half_info_edit_count);
        inputHelper.clearIcon = rootView.findViewById(R.id.psdk_half_info_edit_delete);
        StringUtils2.setDarkLightImage(inputHelper.clearIcon, R.drawable.psdk_close_gray_icon_dark, R.drawable.psdk_close_gray_icon);
        inputHelper.hintView = rootView.findViewById(R.id.psdk_half_info_nickname_already_used);
        inputHelper.nicknameInput = rootView.findViewById(R.id.psdk_half_info_edit_name);
        LoginSession session = LoginSession.getInstance();
        // Restores text typed in an earlier instance and puts the cursor at its end.
        if (!StringUtils2.isEmpty(session.getLastAccount())) {
            inputHelper.nicknameInput.setText(session.getLastAccount());
            inputHelper.nicknameInput.setSelection(inputHelper.nicknameInput.length());
        }
        inputHelper.initInput();
        inputHelper.nicknameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendActPingbackWithSeat("click_nick_edit", "nick_edit", getStatsPage());
            }
        });
        inputHelper.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs the helper's input change path, which disables save
                // through updateSaveState.
                inputHelper.nicknameInput.setText("");
                inputHelper.clearIcon.setVisibility(View.INVISIBLE);
            }
        });

        // In upgrade mode the secondary title shows UserSession's last message when there is one,
        // and keeps the layout text otherwise.
        upgradeSecTitle = rootView.findViewById(R.id.psdk_lite_nick_upgrade_sec_title);
        if (upgradeSecTitle != null && isUpgrade) {
            upgradeSecTitle.setVisibility(View.VISIBLE);
            String lastMessage = UserSession.getInstance().getLastMessage();
            if (!StringUtils2.isEmpty(lastMessage)) {
                upgradeSecTitle.setText(lastMessage);
            }
        }

        PingbackSender.sendPageShow(getStatsPage());
        PingbackSender.sendActPingbackWithSeat("", "nick_edit", getStatsPage());

        // Runs last, so a repeated name replaces any last-account text restored above.
        fillRepeatName();
        return wrapView(rootView);
    }

    @Override
    public void hideSaving() {
        saveButton.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void onTipShown(String tip) {

    }

    /**
     * Length is measured by PassportTextUtils.getTextLength and must be from 4 to 32 inclusive.
     * For example, a measured length of 3 only shows the must-be-legal toast and sends no request.
     * Only the nickname is sent; the other five fields are empty strings.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String nickname = inputHelper.nicknameInput.getText().toString();
            int validLen = PassportTextUtils.getTextLength(nickname);
            if (validLen >= 4 && validLen <= 32) {
                showSaving();
                //提交用户信息到服务端
                PingbackSender.sendClick("click_confirm", getStatsPage());
                AccountApi.updateUserInfo(nickname, "", "", "", "", "", new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The reply can arrive after the fragment is detached; in that case all UI
                        // work is skipped.
                        if (!isAdded()) {
                            return;
                        }
                        hideSaving();
                        // Only the exact string "success" counts as saved. The cached user's uname
                        // is then updated and saved, so the new name is visible without fetching
                        // the profile again.
                        if (!TextUtils.isEmpty(data) && "success".equals(data)) {
                            inputHelper.setEditable(true);
                            UserInfo userInfo = UserInfoManager.getCurrentUser();
                            userInfo.getLoginResponse().uname = nickname;
                            UserInfoManager.saveCurrentUser(userInfo);
                            ToastUtils2.showToast(activity, R.string.psdk_half_info_save_success);
                            PingbackSender.sendClick("click_confirm_success", getStatsPage());
                            onSaveSuccess();
                        } else {
                            // The code P00600 shows the already-used hint, and then
                            // showRepeatNickHint may replace the input with a suggested name.
                            if ("P00600".equals(data)) {
                                inputHelper.hintView.setVisibility(View.VISIBLE);
                                inputHelper.hintView.setText(R.string.psdk_half_info_name_already_used);
                                showRepeatNickHint();
                            } else if (data.startsWith("P00181")) {
                                // The dialog text is everything after the first '#'. For example,
                                // "P00181#text" gives "text"; with no '#', indexOf gives -1 and
                                // the whole string is used.
                                int indexOf = data.indexOf('#');
                                String msg = data.substring(indexOf + 1);
                                DialogHelper.showSignInFailedSilently(activity, msg, null);
                            } else if (TextUtils.isEmpty(data)) {
                                ToastUtils2.showToast(activity, R.string.psdk_half_info_save_failed);
                            } else {
                                ToastUtils2.showToastText(activity, data);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object data) {
                        if (!isAdded()) {
                            return;
                        }
                        hideSaving();
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                });

                // Sent as soon as the request is issued, before any reply arrives.
                PingbackSender.sendActPingback("psprt_nkname_ok", getStatsPage());
            } else {
                ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_must_be_legal);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            repeatNickName = arguments.getString("REPEAT_NICK_NAME");
            infoFromRepeat = arguments.getBoolean("INFO_FROM_REPEAT", false);
            isUpgrade = arguments.getBoolean("psdk_key_lite_jump_upgrade_nick_name", false);
        }

        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Integer division drops the fraction; for example, 90,500 ms is reported as 90.
        long time = (System.currentTimeMillis() - startTime) / 1000;
        LogUtils2.log("LiteSingleNicknameUI", time + "");
        PingbackSender.sendPingbackWithExtraFc(getStatsPage(), "" + time);
    }

    @Override
    public void onCancel() {

    }

}
