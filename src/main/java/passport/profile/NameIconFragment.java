/*
 * Nickname and avatar step. A ProfileEditHolder handles the avatar menu, QQ authorization, WeChat
 * import and temp files, and reports back through the EditNickSignView methods this fragment
 * implements. Saving checks the nickname length and calls saveInfo with only the nickname; a
 * completed save clears the nickname flag and moves to the gender step. The save button is enabled
 * only when the holder reports a successful avatar upload and the nickname is not blank. Leaving
 * through the title bar asks for confirmation unless the holder handles the back action itself.
 */
package passport.profile;

import com.iqiyi.pui.login.LoginWayChecker;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import account.ui.helper.KeyboardUtils;
import account.ui.helper.PBUIHelper;
import account.UserInfoManager;
import account.UserSession;
import psdk.view.PTB;

public class NameIconFragment extends BaseEditFragment implements View.OnClickListener, EditNickSignView {
    private TextView saveButton;
    private ProfileEditHolder nameIconPresenter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.psdk_multieditinfo_nameicon, container, false);
        saveButton = rootView.findViewById(R.id.tv_save);
        // savedInstanceState is passed in so the holder can read back what saveState wrote; the
        // avatar and name views are set on it as fields before resetState runs.
        nameIconPresenter = new ProfileEditHolder(activity, this, this, rootView, savedInstanceState);
        nameIconPresenter.avatarView = rootView.findViewById(R.id.iv_avatar);
        nameIconPresenter.nameEdit = rootView.findViewById(R.id.tv_nickname);
        nameIconPresenter.resetState();
        nameIconPresenter.avatarView.setOnClickListener(this);
        nameIconPresenter.nameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.sendClick("psprt_nkname", getStatsPage());
            }
        });
        PTB titleBar = rootView.findViewById(R.id.phoneTitleLayout);
        titleBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        View qqImportLayout = rootView.findViewById(R.id.rl_importqq);
        View wxImportLayout = rootView.findViewById(R.id.rl_importwx);
        saveButton.setOnClickListener(this);
        // The QQ row is hidden when that login way is unavailable; the WeChat row needs both the
        // login check and StringUtils2.isWxAvailable.
        if (LoginWayChecker.isQqAvailable()) {
            qqImportLayout.setOnClickListener(this);
        } else {
            qqImportLayout.setVisibility(View.GONE);
        }
        if (LoginWayChecker.isWechatAvailable()
                && StringUtils2.isWxAvailable(activity)) {
            wxImportLayout.setVisibility(View.VISIBLE);
            wxImportLayout.setOnClickListener(this);
        } else {
            wxImportLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the avatar, save and both import rows; the nickname field has its own
        // listener that only sends a pingback.
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            PBUIHelper.dismissKeyboard(activity);
            PingbackSender.sendClick("psprt_icon", getStatsPage());
            nameIconPresenter.showPhotoMenuAction();
        } else if (id == R.id.rl_importqq) {
            PingbackSender.sendClick("psprt_nkic_qq", getStatsPage());
            nameIconPresenter.loginAuthorize();
        } else if (id == R.id.tv_save) {
            submitNickname();
        } else if (id == R.id.rl_importwx) {
            PingbackSender.sendClick("psprt_nkic_wx", getStatsPage());
            nameIconPresenter.registerWxReceiver();
        }
    }

    private void submitNickname() {
        PingbackSender.sendClick("psprt_nkic_ok", getStatsPage());
        String nickname = nameIconPresenter.nameEdit.getText().toString();
        int nameLength = PassportTextUtils.getTextLength(nickname);
        // Length is measured by PassportTextUtils.getTextLength, not String.length; a measured 3
        // or 31 is rejected, while 4 through 30 pass.
        if (nameLength < 4 || nameLength > 30) {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_must_be_legal);
            return;
        }
        // The keyboard is hidden before the loading dialog appears.
        KeyboardUtils.hideKeyboard(nameIconPresenter.nameEdit);
        saveInfo(nickname, "", "");
    }

    /**
     * Every pingback from this step uses this page name.
     */
    private String getStatsPage() {
        return "psprt_nkic";
    }

    @Override
    public void onInputChanged(String input) {
        updateSaveState();
    }

    @Override
    public void showSaving() {
        activity.showLoadingMessage(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void onSaveResult(String errorMsg) {

    }

    @Override
    public void onCancel() {
        LogUtils2.log("MultiEditInfoNameIconUI--> ", "onResultNotOK");
    }

    @Override
    public void onTipShown(String str) {
        LogUtils2.log("MultiEditInfoNameIconUI--> ", "onUploadSuccess");
    }

    @Override
    public void hideSaving() {
        activity.dismissLoading();
    }

    public void showExitDialog() {
        PBUIHelper.dismissKeyboard(activity);
        // A true return means the holder consumed the back action, so no exit dialog is shown.
        if (nameIconPresenter.onBackPressed()) {
            return;
        }
        // A null phone becomes an empty string so the formatted title does not read "null".
        String phone = UserSession.getUserPhone() == null ? "" : UserSession.getUserPhone();
        String title = String.format(getString(R.string.psdk_multieditinfo_exit), phone);
        // Only the confirm button has a listener; the other button passes null.
        PassportDialogs.createDialogWithButtons(activity, title, getString(R.string.psdk_multieditinfo_exit_y), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_reg_success);
                activity.finish();
            }
        }, getString(R.string.psdk_multieditinfo_exit_n), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the holder, which runs the photo and authorization flows
        // started from this screen.
        nameIconPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PBUIHelper.dismissKeyboard(activity);
        // Temporary image files are removed when the view goes, both the holder's own and those in
        // the shared temp directory.
        nameIconPresenter.clearTempFile();
        EditInfoUtils.clearTempFiles(activity, ProfileEditHolder.tempImageDir);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // What is stored here comes back through the constructor's savedInstanceState on the next
        // onCreateView.
        nameIconPresenter.saveState(outState);
    }

    @Override
    public void updateSaveState() {
        // The name is trimmed, so whitespace alone keeps the button disabled.
        saveButton.setEnabled(ProfileEditHolder.isUploadSucceeded()
                && !TextUtils.isEmpty(nameIconPresenter.nameEdit.getText().toString().trim())
        );
    }

    @Override
    protected void onEditFinished() {
        PassportPrefs.setNickHidden(false);
        // The static finish-on-back flag on ProfileEditHolder is set before moving to the gender
        // step.
        ProfileEditHolder.setFinishOnBack(true);
        activity.switchFragment(new GenderFragment(), "MultiEditInfoGenderUI", true);
    }
}
