/*
 * Edits either the user's nickname or self-introduction on one screen, chosen by an int in the
 * page's Bundle. onViewCreated picks the views, the length limit and the starting text, then wires
 * the top bar, loads a tip from a cached or fetched JSON config, and attaches a text watcher that
 * counts length, trims overlong input and enables Save only while the text differs from the
 * starting text. Save checks the length, posts the change, and on success writes the value into
 * the locally stored user info and leaves. Some error codes instead fetch nickname suggestions.
 * The saved flag, shared by back handling, the exit check and the save callback, lets the page
 * close without the unsaved-changes dialog.
 */
package passport.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.exui.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import api.AccountApi;
import apicall.ResultCallback;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import app.dialog3.PassportDialogs;
import account.ui.helper.PBUIHelper;
import login.model.AccountAlias;
import account.page.BasePageFragment;
import psdk.view.PLL;
import psdk.view.SimpleTextWatcher;
import passport.action.AccountRequests;
import app.ui.FontSizeHelper;
import account.UserInfoManager;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

public class EditRealInfoFragment extends BasePageFragment implements View.OnClickListener {
    private ImageView clearButton;
    private EditText nicknameEdit;
    private TextView numTips;
    /**
     * Limit in units counted by PassportTextUtils.getLength, not String.length: 32 for nickname,
     * 280 for self-intro.
     */
    private int maxLength;
    /**
     * Baseline for isTextChanged; taken from the Bundle, or from the login response when that is
     * empty and prefilling applies.
     */
    private String initialText;
    private TextView tipsView;
    private PLL recommendLayout;
    private RecyclerView recommendList;
    /**
     * 1 selects nickname mode and any other value selects self-intro mode; a Bundle without the
     * key gives 1, but page data that is not a Bundle leaves 0, so self-intro mode is used.
     */
    private int editType;
    private String statPage;
    private String pageFlag;
    /**
     * Set after a successful save, on error code P00181, or when the user declines to save; once
     * true, Back goes to default handling and the exit check skips the dialog.
     */
    private boolean saved;

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Before saving, Back runs the same keyboard dismissal and unsaved-changes check as the
        // top-bar back icon.
        if (!saved && keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_fragment_edit_nickname_selfinfo;
    }

    @Override
    protected boolean shouldInitView() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_iv_nickname_clear) {
            nicknameEdit.setText(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View nicknameLayout = view.findViewById(R.id.rl_nickname);
        View selfIntroLayout = view.findViewById(R.id.rl_self_intro);

        Object data = activity.getPageData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            editType = bundle.getInt("KEY_EDIT_REAL_INFO_TYPE", 1);
            initialText = bundle.getString("KEY_EDIT_INFO_IMPORT_NAME");
        }
        tipsView = view.findViewById(R.id.psdk_tv_tips);
        recommendLayout = view.findViewById(R.id.psdk_ll_nick_rec);
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (editType == 1) {
            // "0" when the hidden preference is set, otherwise "1"; it is sent with every pingback
            // from this page.
            pageFlag = PassportPrefs.isNickHidden() ? "0" : "1";
            numTips = view.findViewById(R.id.psdk_tv_nickname_num_tips);
            clearButton = view.findViewById(R.id.psdk_iv_nickname_clear);
            nicknameEdit = view.findViewById(R.id.psdk_et_nickname);
            FontSizeHelper.setEditTextSize(nicknameEdit, 1);
            recommendList = view.findViewById(R.id.psdk_nick_rec);
            nicknameEdit.setHint(R.string.psdk_editinfo_good_name_hint);
            maxLength = 32;
            clearButton.setOnClickListener(this);
            nicknameLayout.setVisibility(View.VISIBLE);
            selfIntroLayout.setVisibility(View.GONE);
            // With the nickname marked hidden, the field is not prefilled from the account and
            // starts empty unless a name was passed in.
            if (!PassportPrefs.isNickHidden() && StringUtils2.isEmpty(initialText)) {
                initialText = userInfo.getLoginResponse().uname;
            }
            statPage = "nkname_edit";
        } else {
            pageFlag = PassportPrefs.isSelfIntroHidden() ? "0" : "1";
            numTips = view.findViewById(R.id.psdk_tv_self_intro_num_tips);
            nicknameEdit = view.findViewById(R.id.psdk_et_self_intro);
            FontSizeHelper.setEditTextSize(nicknameEdit, 1);
            nicknameEdit.setHint(R.string.psdk_editinfo_intro_hint);
            maxLength = 280;
            nicknameLayout.setVisibility(View.GONE);
            selfIntroLayout.setVisibility(View.VISIBLE);
            // Self-intro mode prefills from the account regardless of its hidden preference.
            if (StringUtils2.isEmpty(initialText)) {
                initialText = userInfo.getLoginResponse().self_intro;
            }
            statPage = "sign_edit";
        }
        // bindTextWatcher must run after the views and maxLength are assigned, since it calls
        // initInput, whose setText fires the watcher and sets the counter and Save state for the
        // starting text.
        PingbackSender.sendActPingbackWithExtra(statPage, pageFlag);
        setupTopBar();
        loadTips();
        bindTextWatcher();
    }

    private void setupTopBar() {
        // Assumes the host activity is a PhoneAccountActivity; any other host fails this cast.
        PhoneAccountActivity activity = (PhoneAccountActivity) this.activity;
        ImageView logo = activity.getLeftLogoView();
        logo.setVisibility(View.VISIBLE);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editType == 1) {
                    PingbackSender.sendActPingbackWithBlock("back", "top_navigation_bar", "nkname_edit", pageFlag);
                } else {
                    PingbackSender.sendActPingbackWithBlock("back", "top_navigation_bar", "sign_edit", pageFlag);
                }
                exitPage();
            }
        });

        TextView actionTextView = activity.getRightTextView();
        actionTextView.setVisibility(View.VISIBLE);
        actionTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Save starts disabled; updateSaveButton enables it once the text differs from
        // initialText.
        actionTextView.setEnabled(false);
        actionTextView.setText(R.string.psdk_phone_my_account_save);
        FontSizeHelper.setTextViewSize(actionTextView, 2);
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editType == 1) {
                    PingbackSender.sendActPingbackWithBlock("save_nkname", "top_navigation_bar", "nkname_edit", pageFlag);
                } else {
                    PingbackSender.sendActPingbackWithBlock("save_sign", "top_navigation_bar", "sign_edit", pageFlag);
                }
                hideKeyboard();
                validateAndSave();
            }
        });
    }

    private void exitPage() {
        PBUIHelper.dismissKeyboard(activity);
        checkUnsavedAndExit();
    }

    private void bindTextWatcher() {
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = String.valueOf(s);
                // clearButton is only assigned in nickname mode, so it stays null in self-intro
                // mode.
                if (StringUtils2.isEmpty(text) && clearButton != null) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else if (clearButton != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                int textLength = PassportTextUtils.getLength(text);
                // Over the limit the watcher trims the text; truncateTo's setText fires the
                // watcher again with the shorter text, which then takes the counter branch.
                // Example: a nickname counting 33 is cut to 32, and the second pass shows "32/32".
                if (textLength > maxLength) {
                    if (editType == 1) {
                        ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_within_number);
                        truncateTo(text, 32);
                    } else {
                        ToastUtils2.showToast(activity, R.string.psdk_intro_max);
                        truncateTo(text, 280);
                    }
                } else {
                    numTips.setText(textLength + "/" + maxLength);
                }
                updateSaveButton();
            }
        });
        initInput();
    }

    // Drops trailing characters until the counted length fits the limit.
    private void truncateTo(String text, int maxChars) {
        int textLength;
        // Re-measures after every single-character removal, so the loop stops as soon as the
        // counted length fits, however getLength weighs characters.
        for (textLength = PassportTextUtils.getLength(text); textLength > maxChars; textLength = PassportTextUtils.getLength(text)) {
            text = text.substring(0, text.length() - 1);
        }
        // The cursor is read before setText, which moves it, and restored clamped to the new
        // length so setSelection stays in range.
        int selectionEnd = nicknameEdit.getSelectionEnd();
        numTips.setText(textLength + "/" + maxLength);
        nicknameEdit.setText(text);
        nicknameEdit.setSelection(Math.min(selectionEnd, text.length()));
    }

    private void updateSaveButton() {
        ((PhoneAccountActivity) activity).getRightTextView().setEnabled(isTextChanged());
    }

    /**
     * With initialText null, any content, even an empty field, counts as changed and enables Save.
     */
    private boolean isTextChanged() {
        String currentText = nicknameEdit.getText().toString();
        return !currentText.equals(initialText);
    }

    /**
     * Marks the page saved before leaving, so later Back events reach default handling.
     */
    private void finishEdit() {
        saved = true;
        activity.onBackPressedPage();
    }

    private void checkUnsavedAndExit() {
        // Callbacks may arrive after the fragment is detached; nothing is done then.
        if (!isAdded()) {
            return;
        }
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Compares with the account's stored value, not with initialText, so an imported name that
        // differs from the account still triggers the prompt.
        String original = editType == 1
                ? userInfo.getLoginResponse().uname
                : userInfo.getLoginResponse().self_intro;
        String input = nicknameEdit.getText().toString();
        // An empty field, an earlier save, or text equal to the stored value closes the page
        // without asking.
        if (TextUtils.isEmpty(input) || saved || input.equals(original)) {
            finishEdit();
            return;
        }
        // One button marks the page saved and leaves; the other runs the normal validation and
        // save.
        PassportDialogs.showConfirmDialog(activity, null,
                getString(R.string.psdk_phone_my_account_is_save),
                getString(R.string.psdk_phone_my_account_not_save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saved = true;
                        finishEdit();
                    }
                },
                getString(R.string.psdk_phone_my_account_save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validateAndSave();
                    }
                });
    }

    private void initInput() {
        // setText fires the watcher, which updates the counter and clear icon; the else branch
        // sets them by hand because no text change fires.
        if (!TextUtils.isEmpty(initialText)) {
            nicknameEdit.setText(initialText);
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
        } else {
            numTips.setText("0/" + maxLength);
            if (clearButton != null) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
        nicknameEdit.requestFocus();
        PBUIHelper.applyActivityInsets(nicknameEdit, activity);
    }

    private void loadTips() {
        // A cached config is used first; otherwise it is fetched, and a failed fetch only logs,
        // leaving the layout's own tip text.
        String config = PassportPrefs.getEditInfoDes();
        if (StringUtils2.isEmpty(config)) {
            AccountRequests.fetchStrategy(new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    showTips(result);
                }

                @Override
                public void onFailed(Object e) {
                    LogUtils2.logError("PhoneEditRealInfoPage-->", "tips is null ,so return");
                }
            });
        } else {
            showTips(config);
        }
    }

    private void showTips(String event) {
        try {
            JSONArray array = new JSONArray(event);
            // The config is a JSON array: index 0 holds the nickname tip, index 1 the self-intro
            // tip.
            JSONObject item = JsonUtils.getJSONObject(array, editType == 1 ? 0 : 1);
            String msg = JsonUtils.getString(item, "msg");
            if (!StringUtils2.isEmpty(msg)) {
                tipsView.setText(msg);
            }
        } catch (JSONException ex) {
            LogUtils2.logError("PhoneEditRealInfoPage-->", ex.getMessage());
        }
    }

    private void validateAndSave() {
        String input = nicknameEdit.getText().toString();
        int textLength = PassportTextUtils.getLength(input);
        if (editType == 1) {
            // A nickname must count 4 to 32; for example, one counting 3 is rejected with a toast.
            // A self-intro has only the upper bound, so an empty one is sent.
            if (textLength > 32 || textLength < 4) {
                ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_half_info_nickname_must_be_legal);
                return;
            }
            // The server call takes both fields; the one not being edited is passed as an empty
            // string.
            saveInfo(input, "");
        } else if (textLength > 280) {
            ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_intro_max);
        } else {
            saveInfo("", input);
        }
    }

    private void saveInfo(String nickname, String signature) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // No login response means no logged-in account, so nothing is sent.
        if (userInfo.getLoginResponse() == null) {
            return;
        }
        sendSave(nickname, signature);
    }

    private void sendSave(final String nickname, String signature) {
        activity.showLoadingDialog(getString(R.string.psdk_tips_saving), false);
        AccountApi.updateNickOrSign(nickname, signature, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The loading dialog is dismissed before the isAdded check so it closes even if
                // the page has gone.
                activity.dismissLoading();
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(result);
                    String code = JsonUtils.getString(response, "code");
                    String msg = JsonUtils.getString(response, "msg");
                    // Only A00000 counts as success: local info is updated and the page closes.
                    // Other codes keep the page open and show the server message.
                    if ("A00000".equals(code)) {
                        ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_half_info_save_success);
                        saveLocalInfo();
                        saved = true;
                        finishEdit();
                    } else {
                        if ("P00181".equals(code)) {
                            saved = true;
                        }
                        // For P00600 the server may supply a candidateNick, which replaces the
                        // input, and suggestions are fetched for the rejected nickname.
                        if ("P00600".equals(code)) {
                            requestNickRecommend(nickname);
                            fillCandidateNick(response);
                        }
                        ToastUtils2.showToast(activity.getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    LogUtils2.logError("PhoneEditRealInfoPage-->", e.getMessage());
                    ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_half_info_save_failed);
                }
            }

            @Override
            public void onFailed(Object e) {
                if (!isAdded()) {
                    return;
                }
                // A network failure turns the loading dialog into an error message and still
                // requests suggestions; in self-intro mode the nickname passed is the empty
                // string.
                activity.updateLoadingDialog(false, getString(R.string.psdk_tips_network_fail_and_try), null);
                requestNickRecommend(nickname);
            }
        });
    }

    private void fillCandidateNick(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject data = JsonUtils.getJSONObject(json, "data");
        String candidateNick = JsonUtils.getString(data, "candidateNick");
        // Only applied in nickname mode; setText fires the watcher, so the counter and Save state
        // follow the candidate.
        if (!StringUtils2.isEmpty(candidateNick) && editType == 1) {
            if (nicknameEdit != null) {
                nicknameEdit.setText(candidateNick);
            }
        }
    }

    private void requestNickRecommend(String input) {
        AccountApi.fetchNickRecommend(input, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The response is ignored once the fragment is detached; a non-A00000 code is only
                // logged, and an empty alias list shows nothing.
                if (isAdded()) {
                    String code = JsonUtils.getString(result, "code");
                    if (!"A00000".equals(code)) {
                        PassportLogger.logInfo("PhoneEditRealInfoPage-->", "nickRecommend code is " + code);
                        return;
                    }
                    JSONArray array = JsonUtils.getJSONArray(result, "data");
                    List<AccountAlias> list = AccountAlias.parseAliases(array);
                    if (list.size() > 0) {
                        showRecommend(list);
                    }
                }
            }

            @Override
            public void onFailed(Object e) {
                PassportLogger.logInfo("PhoneEditRealInfoPage-->", "nickRecommend onFailed");
            }
        });
    }

    private void showRecommend(List<AccountAlias> list) {
        // Each call builds a new adapter, replacing any earlier list.
        recommendLayout.setVisibility(View.VISIBLE);
        NickRecAdapter adapter = new NickRecAdapter(list, activity);
        adapter.setOnItemClickListener(new NickRecAdapter.OnNickClickListener() {
            @Override
            public void onItemClick(AccountAlias alias) {
                if (alias == null) {
                    return;
                }
                // Picking a suggestion fills the field, moves the cursor to the end and sends a
                // pingback with the alias type; empty nicknames are ignored.
                String nick = alias.nickname;
                if (!TextUtils.isEmpty(nick)) {
                    nicknameEdit.setText(nick);
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                    PingbackSender.sendActPingbackWithSeat(alias.type, "nick_recommend", statPage);
                }
            }
        });
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
        manager.setFlexWrap(1);
        manager.setFlexDirection(0);
        manager.setAlignItems(4);
        manager.setJustifyContent(0);
        recommendList.setLayoutManager(manager);
        recommendList.setAdapter(adapter);
        PingbackSender.sendActPingbackWithSeat(null, "nick_recommend", statPage);
    }

    private void hideKeyboard() {
        PBUIHelper.dismissKeyboard(activity);
    }

    private void saveLocalInfo() {
        // Writes the saved value into the current user's login response, clears the matching
        // hidden preference so the next visit sends "1" and prefills from the account, then
        // persists the user info.
        UserInfo userInfo = UserInfoManager.getCurrentUser();
        String input = nicknameEdit.getText().toString();
        if (editType == 1) {
            userInfo.getLoginResponse().uname = input;
            PassportPrefs.setNickHidden(false);
            PingbackSender.sendActPingbackWithBlock("save_nkname_suc", "", statPage, pageFlag);
        } else {
            userInfo.getLoginResponse().self_intro = input;
            PassportPrefs.setSelfIntroHidden(false);
            PingbackSender.sendActPingbackWithBlock("save_sign_suc", "", statPage, pageFlag);
        }
        UserInfoManager.saveUserInfo(userInfo);
    }
}
