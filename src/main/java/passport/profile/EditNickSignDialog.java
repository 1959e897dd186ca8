/*
 * A bottom-anchored dialog that edits either the cached user's nickname (dialogType 0) or
 * self-introduction (dialogType 1). The constructor inflates the layout, places the window, shows
 * the views for the chosen type and prefills the text; a NicknameEditHelper is given this dialog
 * as its EditNickSignView. Save checks the character count, shows a loading message, sends a click
 * pingback and calls AccountApi.updateUserInfo for the edited field only. A "success" response
 * updates and persists the cached user and closes the dialog, while error responses lead to
 * toasts, a recommended nickname or a failure dialog.
 */
package passport.profile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PRL;
import passport.edit.NicknameEditHelper;
import app.dialog.DialogHelper;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import api.AccountApi;
import apicall.ResultCallback;
import account.UserInfoManager;

/**
 * 修改昵称，修改个性签名弹窗
 */
public class EditNickSignDialog extends Dialog implements View.OnClickListener, EditNickSignView {

    // 1: 个性签名, 0: 昵称
    private int dialogType = 0;
    /**
     * Set only when the constructing context is a PBActivity; loading messages, toasts and strings
     * all go through it, and with any other context it stays null.
     */
    private PBActivity activity;
    /**
     * Optional nickname that replaces the cached uname when the field is first filled; cleared
     * after use so it applies once.
     */
    private String initialText;
    private NicknameEditHelper editHelper;
    private TextView saveButton;
    private PRL editLayout;
    private PRL selfIntroLayout;
    private EditText selfIntroEdit;
    private TextView selfIntroCountTips;
    /**
     * Compared against PassportTextUtils.getCharCount on save, while the on-screen counter shows
     * half of it, 140, as its denominator.
     */
    private int maxIntroLength = 280;

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads whichever input matches dialogType. By getCharCount a nickname must count 4 to
            // 32 inclusive and an intro at most 280; e.g. a nickname counting 3 only shows a toast
            // and no request is sent.
            String content;
            if (dialogType == 1) {
                content = selfIntroEdit.getText().toString();
            } else {
                content = editHelper.nicknameInput.getText().toString();
            }
            int count = PassportTextUtils.getCharCount(content);

            boolean isIntro = dialogType == 1;

            if (isIntro) {
                if (count > maxIntroLength) {
                    ToastUtils2.showToast(activity, R.string.psdk_intro_max);
                    return;
                }
            } else {
                if (count < 4 || count > 32) {
                    ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_must_be_legal);
                    return;
                }
            }

            // Loading is shown before the request; saveInfo's callbacks call hideSaving to clear
            // it, but only while the dialog is still showing.
            showSaving();
            PingbackSender.sendClick(
                    dialogType == 1 ? "save_sign" : "save_nkname",
                    getSaveType(),
                    getPageName()
            );

            // The field that is not being edited is passed as an empty string.
            if (dialogType == 1) {
                saveInfo("", content);
            } else {
                saveInfo(content, "");
            }
        }
    };

    private TextWatcher introTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change updates the counter and re-checks the save button; empty text shows 0
            // without calling getCharCount.
            String text = String.valueOf(s);

            if (StringUtils2.isEmpty(text)) {
                updateIntroCount(selfIntroCountTips, 0);
                updateSaveState();
                return;
            }

            int inputTextLength = PassportTextUtils.getCharCount(text);

            updateIntroCount(selfIntroCountTips, inputTextLength);
            updateSaveState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public EditNickSignDialog(Context context, int themeId, int dialogType,
                              String initialText) {
        // All view setup runs here, before show(), so any updateSaveState call made during setup
        // returns early because isShowing is false.
        super(context, themeId);
        this.dialogType = dialogType;
        this.initialText = initialText;
        initDialog(context);
    }

    private void dismissIfShowing() {
        if (!this.isShowing()) {
            return;
        }
        this.dismiss();
    }

    private void initDialog(Context context) {
        // Inflated with no parent. The PBActivity check must come before bindViews, which needs
        // activity in nickname mode.
        View view = LayoutInflater.from(context).inflate(R.layout.psdk_bottom_edit_nick_sign_layout, null);
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        }

        this.setContentView(view);
        setupWindow();
        bindViews(view);
        LogUtils2.log("EditNickSignBottomDialog", "SHOW TYPE : " + dialogType);

    }

    private void fillInitialText() {
        // Called from bindViews during construction. Intro mode prefills the cached self_intro;
        // nickname mode sets the cached uname first and then overwrites it with initialText when
        // one was given.
        UserInfo userInfo = UserInfoManager.getUserInfo();

        if (dialogType == 1) {
            if (selfIntroEdit != null) {
                if (!StringUtils2.isEmpty(userInfo.getLoginResponse().self_intro)) {
                    selfIntroEdit.setText(userInfo.getLoginResponse().self_intro);
                }
                // Focus and the soft keyboard are requested 100 ms later through the view's
                // message queue, not immediately.
                selfIntroEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusAndShowKeyboard(selfIntroEdit);
                    }
                }, 100);
            }
        } else {

            if (editHelper != null && editHelper.nicknameInput != null) {

                if (!StringUtils2.isEmpty(userInfo.getLoginResponse().uname)) {
                    editHelper.nicknameInput.setText(userInfo.getLoginResponse().uname);
                }


                if (!StringUtils2.isEmpty(initialText)) {
                    editHelper.nicknameInput.setText(initialText);
                    initialText = "";
                }

                editHelper.nicknameInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusAndShowKeyboard(editHelper.nicknameInput);
                    }
                }, 100);
            }
        }

    }

    private void initNickEdit(View view) {

        // Without a PBActivity no NicknameEditHelper is created and editHelper stays null.
        if (activity == null) {
            return;
        }

        // The helper's views are assigned before initInput runs; hintView is deliberately left
        // null.
        editHelper = new NicknameEditHelper(activity, this);
        editHelper.countView = (TextView) view.findViewById(R.id.psdk_edit_nick_count);
        editHelper.clearIcon = (ImageView) view.findViewById(R.id.psdk_edit_nick_delete);
        editHelper.hintView = null;
        editHelper.nicknameInput = (EditText) view.findViewById(R.id.psdk_edit_sign_nick_edit_name);
        editHelper.initInput();

        editHelper.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the input also hides the clear icon.
                editHelper.nicknameInput.setText("");
                editHelper.clearIcon.setVisibility(View.GONE);
            }
        });
    }

    private void bindViews(View view) {

        TextView cancelButton = (TextView) view.findViewById(R.id.edit_sign_nick_cancel);
        // Save starts disabled and becomes enabled only through updateSaveState, once the dialog
        // is showing and the input is non-empty.
        saveButton = (TextView) view.findViewById(R.id.edit_sign_nick_save);

        editLayout = (PRL) view.findViewById(R.id.edit_sign_nick_edit_layout);
        selfIntroLayout = (PRL) view.findViewById(R.id.edit_sign_nick_edit_self_intro);

        TextView editTitle = (TextView) view.findViewById(R.id.edit_sign_nick_title);
        selfIntroEdit = (EditText) view.findViewById(R.id.psdk_edit_self_intro);
        selfIntroCountTips = (TextView) view.findViewById(R.id.psdk_tv_self_intro_num_tips);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(saveClickListener);
            saveButton.setEnabled(false);
        }


        TextView bottomInfo = (TextView) view.findViewById(R.id.psdk_edit_sign_nick_bottom_info);
        // Intro mode hides the nickname layout and bottom info and attaches the watcher. Nickname
        // mode shows the update-limit text from PassportPrefs.getUpdateTimesLimit(0) and sets up
        // the helper.
        if (dialogType == 1) {
            bottomInfo.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            selfIntroLayout.setVisibility(View.VISIBLE);
            editTitle.setText(R.string.psdk_editinfo_set_intro);
            selfIntroEdit.addTextChangedListener(introTextWatcher);

            updateIntroCount(selfIntroCountTips, 0);
        } else {
            bottomInfo.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            selfIntroLayout.setVisibility(View.GONE);
            initNickEdit(view);
            editTitle.setText(R.string.psdk_editinfo_set_nickname);
            bottomInfo.setText(activity.getString(R.string.psdk_update_limit_info, PassportPrefs.getUpdateTimesLimit(0)));
        }

        // Runs last so that editHelper and the intro watcher already exist when the text is filled
        // in.
        fillInitialText();

    }

    private void setupWindow() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom, horizontally centered and full width; the window background is made transparent.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showSaving() {
        // Dereferences activity, so it requires a PBActivity context.
        activity.showLoadingMessage(activity.getString(R.string.psdk_tips_saving));

    }

    @Override
    public void hideSaving() {
        // Re-checks the save button before removing the loading message.
        updateSaveState();
        activity.dismissLoading();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onTipShown(String msg) {

    }

    @Override
    public void onSaveResult(String msg) {

    }

    private void updateIntroCount(TextView countView, int length) {
        if (countView == null) {
            return;
        }
        countView.setText(StringUtils2.formatCount(length) + "/" + (maxIntroLength / 2));
    }

    @Override
    public void updateSaveState() {
        // Does nothing until the dialog is showing. Non-empty text enables save and empty text
        // disables it; in nickname mode each non-empty value is also stored through
        // LoginSession.setLastAccount.
        if (!(this.isShowing())) {
            return;
        }

        String content;
        if (dialogType == 1) {
            content = selfIntroEdit.getText().toString();
        } else {
            content = editHelper.nicknameInput.getText().toString();
        }

        if (!StringUtils2.isEmpty(content)) {

            if (dialogType == 0) {
                LoginSession.getInstance().setLastAccount(content);
            }

            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }

    }

    @Override
    public void onInputChanged(String input) {
        // The argument is not used; updateSaveState reads the current field content itself.
        updateSaveState();

    }

    private void focusAndShowKeyboard(EditText editText) {

        if (editText == null) {
            return;
        }

        // Makes the field focusable, puts the cursor after the last character and asks
        // StringUtils2 to show the soft keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }

        StringUtils2.showSoftKeyboard(editText);
    }

    public String getPageName() {
        // Page name sent with every pingback from this dialog.
        return "profile_edit";
    }

    public String getSaveType() {
        // Pingback save type: sign_edit for the intro, nkname_edit for the nickname.
        if (dialogType == 1) {
            return "sign_edit";
        }
        return "nkname_edit";
    }

    private void saveInfo(final String nickname, final String selfIntro) {

        // Only the nickname and self-intro arguments carry values; the other four are empty
        // strings.
        AccountApi.updateUserInfo(nickname, "", "", "", "", selfIntro, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Once the dialog is dismissed the response is ignored, so neither hideSaving nor
                // any toast runs.
                if (!isShowing()) {
                    return;
                }
                hideSaving();
                // Only the exact string "success" counts. The edited field of the cached login
                // response is updated, its hidden flag in PassportPrefs is cleared and the user
                // info is saved before the dialog closes.
                if (!TextUtils.isEmpty(s) &&
                        "success".equals(s)) {
                    UserInfo userInfo = UserInfoManager.getCurrentUser();
                    if (dialogType == 1) {
                        userInfo.getLoginResponse().self_intro = selfIntro;
                        PassportPrefs.setSelfIntroHidden(false);
                    } else {
                        editHelper.setEditable(true);
                        userInfo.getLoginResponse().uname = nickname;
                        PassportPrefs.setNickHidden(false);
                    }

                    UserInfoManager.saveUserInfo(userInfo);
                    ToastUtils2.showToast(activity, R.string.psdk_half_info_save_success);
                    dismissIfShowing();
                } else {

                    // "P00600" is checked first. For a response such as "P00181#text" the part
                    // after the first '#' is shown; with no '#', indexOf gives -1 and the whole
                    // string is shown. Any other non-empty response is shown verbatim as a toast.
                    if ("P00600".equals(s)) {
                        handleNickNameRepeat();
                        return;
                    }

                    if (s.startsWith("P00181")) {
                        int pos = s.indexOf('#');
                        DialogHelper.showSignInFailedSilently(
                                activity, s.substring(pos + 1), null
                        );
                    } else if (TextUtils.isEmpty(s)) {
                        ToastUtils2.showToast(activity, R.string.psdk_half_info_save_failed);
                    } else {
                        ToastUtils2.showToastText(activity, s);
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                if (!isShowing()) {
                    return;
                }
                hideSaving();
                // A failed request shows a generic network retry toast.
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });

    }

    private void handleNickNameRepeat() {
        // In intro mode a repeated-name response only yields the generic failure toast.
        if (dialogType == 1) {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_save_failed);
        } else {
            // UserSession's third token serves as the recommended nickname. When present it fills
            // the input and sends the nkname_repeat_2 pingback; otherwise an already-used toast
            // and nkname_repeat_1 follow.
            String recommendName = UserSession.getInstance().getThirdToken();
            if (!StringUtils2.isEmpty(recommendName) && editHelper.nicknameInput != null) {
                editHelper.nicknameInput.setText(recommendName);
                ToastUtils2.showToast(activity, R.string.psdk_half_info_name_recommend_by_back);
                PingbackSender.sendActPingbackWithSeat("", "nkname_repeat_2", getPageName());
            } else {
                ToastUtils2.showToast(activity, R.string.psdk_half_info_name_already_used);
                PingbackSender.sendActPingbackWithSeat("", "nkname_repeat_1", getPageName());
            }
            // The token is cleared afterwards so a recommendation is offered once.
            UserSession.getInstance().setThirdToken("");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button uses this listener; save has its own saveClickListener.
        if (v.getId() == R.id.edit_sign_nick_cancel) {
            dismiss();
        }
    }

}
