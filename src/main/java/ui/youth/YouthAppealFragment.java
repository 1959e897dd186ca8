/*
 * Shows a youth-mode appeal page in one of two forms, picked by the page type in the page data.
 * Types 0 and 1 get a phone and identity-picture form, type 2 gets an identity-number tail form,
 * and any other type leaves the page. onViewCreated must parse the arguments and bind views before
 * it dispatches, because the bind methods write into views. Pictures come from a ProfileEditHolder
 * that reports the picture address through onTipShown; that sets picUrl and hasPic and unlocks
 * phone submission. Both forms submit through YouthApi with processId from the page data, and
 * fullPicShown tracks the full-size picture overlay so the back key can close it.
 */
package ui.youth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.DialogHelper;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;
import app.youth.YouthApi;

import account.page.BasePageFragment;
import account.ui.helper.KeyboardUtils;

import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import passport.auth.JsonApiCallback;
import passport.profile.EditNickSignView;
import passport.profile.ProfileEditHolder;

import psdk.view.PDV;
import psdk.view.PLL;
import psdk.view.SimpleTextWatcher;

public class YouthAppealFragment extends BasePageFragment implements EditNickSignView, View.OnClickListener {

    private JSONObject youthJson;
    private int pageType;
    private TextView realNameView;
    private EditText phoneInput; // 输入手机号
    private EditText identityCardInput; // 输入证件尾号
    private PLL identityLayout;
    private PLL identityTailLayout;
    private PLL fullPicLayout;
    private TextView submitCheckView;
    private TextView uploadTextView;
    private ImageView phoneClearButton;
    private ImageView tailClearButton;
    private TextView tailTipsView;
    private TextView tailTopTipsView;
    private TextView tailSubmitButton;
    private TextView tailRealNameView;
    private ProfileEditHolder picUploader;
    private PDV identityPicView;
    private PDV fullPicView;

    /**
     * Set only by onTipShown with a non-empty upload result; submitPhone sends it and showFullPic
     * displays it.
     */
    private String picUrl;
    /**
     * Stays false until an upload reports back, and blocks phone submission and the full-size view
     * until then.
     */
    private boolean hasPic = false;
    /**
     * True while the full-size overlay is open; handleKeyEvent checks it so that back closes the
     * overlay first.
     */
    private boolean fullPicShown = false;
    private String realName;
    /**
     * Read from the page data by every bind method and sent with both the phone and the tail
     * submissions.
     */
    private String processId;
    /**
     * Required length of the identity tail, read from id_no_suffix_len; it drives the submit
     * button, the tip text and validation.
     */
    private int tailIdLength;

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_layout_youth_appeal;
    }

    /**
     * Dispatches by view id; any id not listed is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.psdk_phone_clear) {
            phoneInput.setText(null);
        } else if (id == R.id.psdk_click_upload_tv) {
            picUploader.showPhotoMenuAction();
        } else if (id == R.id.psdk_tv_submit_check) {
            submitPhone();
        } else if (id == R.id.psdk_tail_identity_clear) {
            identityCardInput.setText(null);
        } else if (id == R.id.psdk_tv_tail_submit) {
            submitTailIdentity();
        } else if (id == R.id.psdk_iv_identity_pic) {
            showFullPic();
        } else if (id == R.id.psdk_iv_full_pic) {
            hideFullPic();
        }
    }

    /**
     * parseArguments and initView must both run before dispatchPageType, which reads pageType and
     * youthJson and writes into the views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseArguments();
        initView(view);
        dispatchPageType(pageType, youthJson);
    }

    /**
     * If the page data is not a Bundle, pageType stays 0 and youthJson stays null, so the page
     * falls into the real-name form with no data. Invalid JSON is logged and likewise leaves
     * youthJson null.
     */
    private void parseArguments() {
        Object args = activity.getPageData();
        if (args instanceof Bundle) {
            Bundle bundle = (Bundle) args;
            pageType = bundle.getInt("youth_page_type");
            String jsonData = bundle.getString("youth_json_data");
            if (!StringUtils2.isEmpty(jsonData)) {
                try {
                    youthJson = new JSONObject(jsonData);
                } catch (JSONException e) {
                    ExceptionLogger.logError(e);
                }
            }
        }
    }

    /**
     * All three layouts start hidden; dispatchPageType later reveals either the identity layout or
     * the tail layout.
     */
    private void initView(View view) {
        identityLayout = view.findViewById(R.id.psdk_ll_identity_layout);
        identityLayout.setVisibility(View.GONE);
        identityTailLayout = view.findViewById(R.id.psdk_ll_identity_tail_layout);
        identityTailLayout.setVisibility(View.GONE);
        fullPicLayout = view.findViewById(R.id.psdk_ll_full_pic);
        fullPicLayout.setVisibility(View.GONE);

        realNameView = view.findViewById(R.id.psdk_tv_realname);
        phoneInput = view.findViewById(R.id.psdk_et_phone_num);
        phoneClearButton = view.findViewById(R.id.psdk_phone_clear);
        phoneClearButton.setOnClickListener(this);
        uploadTextView = view.findViewById(R.id.psdk_click_upload_tv);
        uploadTextView.setOnClickListener(this);
        identityPicView = view.findViewById(R.id.psdk_iv_identity_pic);
        identityPicView.setOnClickListener(this);
        fullPicView = view.findViewById(R.id.psdk_iv_full_pic);
        fullPicView.setOnClickListener(this);
        // The fragment is passed as two of the uploader's arguments, and identityPicView becomes
        // the uploader's avatar view.
        picUploader = new ProfileEditHolder(activity, this, this, view, null);
        picUploader.avatarView = identityPicView;
        picUploader.setYouthMode(true);
        submitCheckView = view.findViewById(R.id.psdk_tv_submit_check);
        submitCheckView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Submit state is recomputed only when text is present; clearing the field changes
                // only the clear button.
                if (s.length() > 0) {
                    updatePhoneSubmitState();
                }
                setPhoneClearVisible(s.length() > 0);
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain, the clear button follows whether the field has text; losing focus
                // always hides it.
                if (hasFocus) {
                    setPhoneClearVisible(!(StringUtils2.isEmpty(phoneInput.getText().toString())));
                } else {
                    setPhoneClearVisible(false);
                }
            }
        });


        tailRealNameView = view.findViewById(R.id.psdk_tv_tail_real_name);
        identityCardInput = view.findViewById(R.id.psdk_et_tail_identity_card);
        tailClearButton = view.findViewById(R.id.psdk_tail_identity_clear);
        tailClearButton.setOnClickListener(this);
        tailTipsView = view.findViewById(R.id.psdk_tv_tail_identity_tips);
        tailTopTipsView = view.findViewById(R.id.psdk_tv_tail_top_tips);
        tailSubmitButton = view.findViewById(R.id.psdk_tv_tail_submit);
        tailSubmitButton.setOnClickListener(this);

        identityCardInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only at the exact required length: with tailIdLength 8, seven or nine
                // characters disable it.
                tailSubmitButton.setEnabled(s.length() == tailIdLength);
                setTailClearVisible(s.length() > 0);
            }
        });

        identityCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setTailClearVisible(!(StringUtils2.isEmpty(identityCardInput.getText().toString())));
                } else {
                    setTailClearVisible(false);
                }

            }
        });
    }

    /**
     * Types 0 and 1 show the identity layout and type 2 the tail layout; any other type logs and
     * leaves the page via onBackPressedPage.
     */
    private void dispatchPageType(int pageType, JSONObject json) {
        switch (pageType) {
            case 0:
                bindRealNameData(json);
                break;
            case 1:
                bindUploadData(json);
                break;

            case 2:
                bindTailData(json);
                break;

            default:
                PassportLogger.logInfo("PsdkYouthAppealPage--->", "none of useful pageType");
                activity.onBackPressedPage();
                break;
        }

    }

    /**
     * The tail layout is shown even when json is null, with the name and tips left unfilled.
     */
    private void bindTailData(JSONObject json) {
        if (json != null) {
            realName = JsonUtils.readString(json, "real_name");
            processId = JsonUtils.readString(json, "process_id");
            String msg = JsonUtils.readString(json, "msg");
            tailIdLength = JsonUtils.readInt(json, "id_no_suffix_len");
            // The tip text is formatted with tailIdLength; a non-empty server msg replaces the top
            // tip.
            tailTipsView.setText(getString(R.string.psdk_youth_identity_card_id_tail8, tailIdLength));

            if (!StringUtils2.isEmpty(msg)) {
                tailTopTipsView.setText(msg);
            }
            initData();

        }
        showTailLayout();
    }

    /**
     * Same as bindRealNameData except that the upload label reads as upload-again. hasPic stays
     * false, so submitting still needs a new upload.
     */
    private void bindUploadData(JSONObject json) {
        if (json != null) {
            realName = JsonUtils.readString(json, "real_name");
            processId = JsonUtils.readString(json, "process_id");
            initData();
            uploadTextView.setText(R.string.psdk_upload_again);
        }
        showIdentityLayout();
    }

    /**
     * Writes the name into the name views of both layouts so either form shows it; an empty name
     * leaves both untouched.
     */
    private void initData() {
        if (!StringUtils2.isEmpty(realName)) {
            realNameView.setText(realName);
            tailRealNameView.setText(realName);
        }
    }

    private void bindRealNameData(JSONObject json) {
        if (json != null) {
            realName = JsonUtils.readString(json, "real_name");
            processId = JsonUtils.readString(json, "process_id");
            initData();
        }
        showIdentityLayout();
    }

    /**
     * Checks the entered tail before sending. For tailIdLength 8, "1234567X" passes because the
     * first six are digits and the seventh, "7", is a digit. "123456x9" passes with "x" seventh,
     * and "12345a78" fails because its first six include "a". The last character is never checked.
     * A failure toasts; success hides the keyboard and submits.
     */
    private void submitTailIdentity() {
        String identity = identityCardInput.getText().toString();
        String tail;
        boolean isLegal = true;
        if (!StringUtils2.isEmpty(identity) && identity.length() == tailIdLength) {
            // 除最后两位外须全为数字，倒数第二位须为数字或 x
            tail = identity.substring(0, tailIdLength - 2);
            if (!StringUtils2.isNumeric(tail)) {
                isLegal = false;
            } else {
                tail = identity.substring(tailIdLength - 2, tailIdLength - 1);
                if (!StringUtils2.isNumeric(tail) && !"x".equalsIgnoreCase(tail)) {
                    isLegal = false;
                }
            }
        } else {
            isLegal = false;
        }

        if (!isLegal) {
            ToastUtils2.show(activity.getApplicationContext(), R.string.psdk_please_enter_corrent_tail_identity);
        } else {
            KeyboardUtils.hideKeyboard(identityCardInput);
            submitTailToken(identity);
        }

    }

    /**
     * Shows loading, then sends processId with the tail. A server error shows its message in a
     * dialog, and a failed request toasts a network error. On success it opens the youth_model_set
     * route with type 4 and the returned token, then finishes the activity.
     */
    private void submitTailToken(String identityTail) {
        activity.showLoadingMessage(null);
        YouthApi.verifyIdentityTailNum2(processId, identityTail, new JsonApiCallback<String>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                activity.dismissLoading();
                DialogHelper.showSignInFailed(activity, errorMessage, null);
            }

            @Override
            public void onSuccess(String token) {
                activity.dismissLoading();
                QYIntent qyIntent = new QYIntent("iqiyi://router/youth_model_set");
                qyIntent.withParams("type", 4);
                qyIntent.withParams("token", token);
                ActivityRouter.getInstance().start(activity, qyIntent);
                activity.finish();
            }

            @Override
            public void onFailed(Object data) {
                activity.dismissLoading();
                ToastUtils2.show(activity.getApplicationContext(), R.string.psdk_net_err);
            }
        });
    }

    /**
     * Requires a phone valid for region 86 and a completed upload; each failed check toasts and
     * returns before any request is made. The request carries processId, phone, region and picUrl.
     */
    private void submitPhone() {
        final String phone = phoneInput.getText().toString();
        if (!StringUtils2.isValidPhone("86", phone)) {
            ToastUtils2.show(activity.getApplicationContext(), R.string.psdk_please_enter_corrent_phone_num);
            return;
        }

        if (!hasPic) {
            ToastUtils2.show(activity.getApplicationContext(), R.string.psdk_please_upload_pic);
            return;
        }

        KeyboardUtils.hideKeyboard(phoneInput);
        activity.showLoadingMessage(null);
        YouthApi.checkRealName2(processId, phone, "86", picUrl, new JsonApiCallback<String>() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                activity.dismissLoading();
                DialogHelper.showSignInFailed(activity, errorMessage, null);
            }

            // The returned text is shown through DialogHelper.showSignInFailed, and dismissing
            // that dialog leaves the page.
            @Override
            public void onSuccess(String data) {
                activity.dismissLoading();
                DialogHelper.showSignInFailed(activity, data, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.onBackPressedPage();
                    }
                });
            }

            @Override
            public void onFailed(Object data) {
                activity.dismissLoading();
                ToastUtils2.show(activity.getApplicationContext(), R.string.psdk_net_err);
            }
        });
    }

    /**
     * This method and showTailLayout keep the identity and tail layouts mutually exclusive.
     */
    private void showIdentityLayout() {
        identityTailLayout.setVisibility(View.GONE);
        identityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the button's space in the layout.
     */
    private void setPhoneClearVisible(boolean visible) {
        phoneClearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setTailClearVisible(boolean visible) {
        tailClearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showTailLayout() {
        identityTailLayout.setVisibility(View.VISIBLE);
        identityLayout.setVisibility(View.GONE);
    }

    /**
     * Without a picture, submit is always disabled. With a picture, a non-blank phone enables it
     * and a blank one leaves the state as it was.
     */
    private void updatePhoneSubmitState() {
        if (!hasPic) {
            submitCheckView.setEnabled(false);
        } else if (!StringUtils2.isBlank(phoneInput.getText().toString())) {
            submitCheckView.setEnabled(true);
        }
    }

    /**
     * EditNickSignView callback; this one and hideSaving map onto the activity's loading dialog.
     */
    @Override
    public void showSaving() {
        activity.showLoadingDialog(null, false);
    }

    @Override
    public void hideSaving() {
        activity.dismissLoading();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onInputChanged(String text) {

    }

    @Override
    public void updateSaveState() {

    }

    @Override
    public void onSaveResult(String code) {

    }

    /**
     * Takes the uploader's reported string as the uploaded picture's address. It is stored, shown
     * in identityPicView, flips hasPic and re-evaluates submit; an empty value changes nothing.
     */
    @Override
    public void onTipShown(String info) {
        if (!StringUtils2.isEmpty(info)) {
            picUrl = info;
            hasPic = true;
            identityPicView.setImageURI(info);
            updatePhoneSubmitState();
            uploadTextView.setText(R.string.psdk_upload_again);
        }
    }

    /**
     * Every activity result is forwarded to the uploader after the base handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picUploader.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The uploader's temporary file is cleared whenever the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        picUploader.clearTempFile();
    }

    /**
     * Does nothing until a picture has been uploaded.
     */
    private void showFullPic() {
        if (!hasPic) {
            return;
        }
        fullPicShown = true;
        fullPicLayout.setVisibility(View.VISIBLE);
        fullPicView.setImageURI(picUrl);
    }

    private void hideFullPic() {
        fullPicShown = false;
        fullPicLayout.setVisibility(View.GONE);
    }

    /**
     * Back first closes the full-size overlay; otherwise the uploader's onBackPressed decides
     * whether back is consumed. Other keys go to the base class.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (fullPicShown && keyCode == KeyEvent.KEYCODE_BACK) {
            hideFullPic();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return picUploader.onBackPressed();
        }
        return super.handleKeyEvent(keyCode, event);
    }

}
