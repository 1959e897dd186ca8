/*
 * Collects a real name and an ID number for a youth-mode identity check, tied to a process id
 * handed over from the previous page. restoreProcessId reads that id from the page data JSON. Text
 * watchers and focus listeners show the clear icons and enable Next only when both fields are
 * non-empty. Next validates both fields locally, then calls YouthApi.verifyRealName2; on success
 * it opens the appeal page with the process id and name from the response.
 */
package ui.youth;

import account.page.BasePageFragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import account.ui.helper.KeyboardUtils;

import app.dialog.DialogHelper;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.StringUtils2;
import app.youth.YouthApi;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;

import passport.auth.JsonApiCallback;

import psdk.view.SimpleTextWatcher;

import java.io.UnsupportedEncodingException;

import account.UserInfoManager;
public class YouthIdentityFragment extends BasePageFragment implements View.OnClickListener {
    private ImageView nameClearView;

    private EditText nameInput;

    private ImageView identityClearView;

    private EditText identityInput;

    private TextView nextButton;
    private String processId;

    /**
     * Wraps the values as a JSON string under "youth_json_data", the same key and shape that
     * restoreProcessId reads on this page.
     */
    private void openAppealPage(String processId, String realName) {
        Bundle data = new Bundle();
        JSONObject object = new JSONObject();
        try {
            object.put("process_id", processId);
            object.put("real_name", realName);
            data.putString("youth_json_data", String.valueOf(object));
            activity.switchPageWithFlag(UiId.YOUTH_APPEAL_PAGE.ordinal(), true, data);
        } catch (JSONException e) {
            ExceptionLogger.logError(e);
        }
    }

    /**
     * Local checks run in order and stop at the first failure with a toast. The name must be more
     * than 2 bytes in GBK: "ab" or a single CJK character (2 bytes) is rejected, two CJK
     * characters (4 bytes) pass. The ID must then pass StringUtils2.isValidIdentity.
     */
    private void submitIdentity() {
        String realname = nameInput.getText().toString();
        try {
            if (realname.getBytes("GBK").length <= 2) {
                ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_please_enter_corrent_name);
                return;
            }

            String idnum = identityInput.getText().toString();
            boolean isID = StringUtils2.isValidIdentity(idnum);
            if (!isID) {
                ToastUtils2.showToast(activity.getApplicationContext(), R.string.psdk_please_enter_corrent_tail_identity);
                return;
            }
            // The keyboard is hidden and loading shown before the async call; every callback below
            // dismisses the loading first.
            KeyboardUtils.hideKeyboard(nameInput);
            activity.showLoadingMessage(null);
            YouthApi.verifyRealName2(processId, realname, idnum, new JsonApiCallback<JSONObject>() {

                @Override
                public void onError(String code, String msg) {
                    activity.dismissLoading();
                    DialogHelper.showSignInFailed(activity, msg, null);
                }

                @Override
                public void onSuccess(JSONObject obj) {
                    activity.dismissLoading();

                    // The next page gets the process id and name from the response, not the values
                    // typed here.
                    String processId = JsonUtils.getString(obj, "process_id");
                    String realName = JsonUtils.getString(obj, "real_name");
                    openAppealPage(processId, realName);
                }

                @Override
                public void onFailed(Object err) {
                    activity.dismissLoading();
                    ToastUtils2.showToast(UserInfoManager.getContext(), R.string.psdk_net_err);
                }
            });

        } catch (UnsupportedEncodingException e) {
            // Only reached if the GBK charset is unavailable; the error is logged and nothing is
            // submitted.
            ExceptionLogger.logError(e);
        }
    }

    /**
     * When the page data is not a Bundle, processId stays null; malformed JSON is logged and
     * leaves processId as it was.
     */
    private void restoreProcessId() {
        Object data = activity.getPageData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            String youthData = bundle.getString("youth_json_data");
            try {
                JSONObject object = new JSONObject(youthData);
                processId = JsonUtils.getString(object, "process_id");
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
            }
        }
    }

    private void setIdentityClearVisible(boolean visible) {
        // INVISIBLE keeps the icon's layout space, so the input does not shift when the icon
        // toggles.
        identityClearView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setNameClearVisible(boolean visible) {
        nameClearView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Checks only that both fields are non-empty; the format is checked later in submitIdentity.
     */
    private void updateNextButtonState() {
        String realName = nameInput.getText().toString();
        String identity = identityInput.getText().toString();
        nextButton.setEnabled(!StringUtils2.isEmpty(realName) && !StringUtils2.isEmpty(identity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_layout_youth_indetity_info;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.psdk_iv_real_name_clear) {
            nameInput.setText(null);
        } else if (id == R.id.psdk_identity_clear) {
            identityInput.setText(null);
        } else if (id == R.id.psdk_tv_next) {
            submitIdentity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the views are wired, so processId is set before any submit can happen.
        restoreProcessId();
        //REAL NAME
        nameClearView = view.findViewById(R.id.psdk_iv_real_name_clear);
        nameClearView.setOnClickListener(this);
        nameInput = view.findViewById(R.id.psdk_et_realname);

        //IDENTITY
        identityClearView = view.findViewById(R.id.psdk_identity_clear);
        identityClearView.setOnClickListener(this);
        //NEXT
        nextButton = view.findViewById(R.id.psdk_tv_next);
        nextButton.setOnClickListener(this);

        identityInput = view.findViewById(R.id.psdk_et_phone_num);
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setNameClearVisible(editable.length() > 0);
                updateNextButtonState();
            }
        });
        // When focus leaves a field its clear icon is hidden; on focus it shows only if the field
        // has text.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setNameClearVisible(!StringUtils2.isEmpty(nameInput.getText().toString()));
                } else {
                    setNameClearVisible(false);
                }
            }
        });
        identityInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                setIdentityClearVisible(editable.length() > 0);
                updateNextButtonState();
            }
        });
        identityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setIdentityClearVisible(!StringUtils2.isEmpty(identityInput.getText()
                            .toString()));
                } else {
                    setIdentityClearVisible(false);
                }
            }
        });
    }
}
