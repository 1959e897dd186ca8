/*
 * Collects phone, real name and ID number so an anchor can be verified for a partner, through
 * CertificatePresenter. onCreate asks the presenter for the partner status and the stored
 * sensitive info. If sensitive info arrives, showSensitiveInfo fills the fields, locks them and
 * clears needsManualInput. Submitting checks the input and then takes one of two paths:
 * verifyIdCard, whose success callback opens ArtificialAuthActivity, or
 * requestArtificialCertificate, whose result is routed by page type.
 */
package com.velreren.game.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.ui.certificate.data.AnchorSensitiveInfo;
import com.velreren.live.push.ui.certificate.data.ArtificialData;
import com.velreren.live.push.ui.certificate.data.PartnerStatus;
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;

import app.analytics.EventTracker;
import app.certificate.CertificatePresenter;
import app.certificate.CertificateView;
import app.live.ui.ToastUtils2;
import account.UserSession;

public class AnchorAuthInfoActivity extends BaseActionbarActivity implements CertificateView, View.OnClickListener {

    TextView agreeActionText;
    TextView artificialAuthButton;
    ImageView agreeCheckIcon;
    TextView phoneText;
    EditText nameEdit;
    EditText idEdit;

    private CertificatePresenter presenter;

    private String partnerId;
    private String partnerName;

    /**
     * Stays true until showSensitiveInfo runs. It picks the submit path and decides whether the
     * typed ID number is forwarded.
     */
    private boolean needsManualInput = true;
    private boolean manualReview;

    private boolean hasSilentAuthTimes;

    /**
     * Null until showPartnerStatus runs. While it is null, the agreement box cannot be toggled.
     */
    private PartnerStatus partnerStatus;

    /**
     * Recomputed in three places. startAgreeCheck and validateInput count the phone text; the text
     * watcher counts only name and ID.
     */
    private boolean infoFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_anchoinfo);

        agreeActionText = findViewById(R.id.anchor_auth_agree_action);
        artificialAuthButton = findViewById(R.id.anchor_artificial_auth_btn);
        agreeCheckIcon = findViewById(R.id.anchor_auth_agree_check_icon);
        phoneText = findViewById(R.id.info_phone_tv);
        nameEdit = findViewById(R.id.info_name_etv);
        idEdit = findViewById(R.id.info_id_etv);

        artificialAuthButton.setOnClickListener(this);
        findViewById(R.id.anchor_auth_agree_action2).setOnClickListener(this);
        findViewById(R.id.info_phone_layout).setOnClickListener(this);
        findViewById(R.id.rl_anchor_auth_agree_check_icon).setOnClickListener(this);

        setTitle(getString(R.string.anchor_auth_text));

        partnerId = getIntent().getStringExtra("KEY_PARTNER_ID");
        partnerName = getIntent().getStringExtra("KEY_PARTNER_NAME");
        // Defaults to true when the extra is missing, the same default the caller uses.
        hasSilentAuthTimes = getIntent().getBooleanExtra("KEY_HAS_SILENT_AUTH_TIMES", true);

        String phoneNum = UserSession.getPhone();
        // When no phone is bound, the field shows the bind prompt instead.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneText.setText(getString(R.string.please_bind_phone));
        } else {
            phoneText.setText(phoneNum);
        }

        // The same watcher serves both fields, so typing in either can select the submit button.
        nameEdit.addTextChangedListener(inputWatcher);
        idEdit.addTextChangedListener(inputWatcher);

        presenter = new CertificatePresenter(this, new CertificateDataSource());
        loadSensitiveInfo();

        loadAuthStatus();
    }

    private void loadSensitiveInfo() {
        // Requests the partner status for partnerId; the answer arrives in showPartnerStatus.
        presenter.loadPartnerStatus(partnerId);
    }

    private void loadAuthStatus() {
        // Requests the stored sensitive info; the answer arrives in showSensitiveInfo.
        presenter.loadSensitiveInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch refreshes the flag and sets RESULT_OK, so AnchorAuthActivity finishes when
        // this screen returns. It then requests the partner status again.
        hasSilentAuthTimes = intent.getBooleanExtra("KEY_HAS_SILENT_AUTH_TIMES", true);
        setResult(RESULT_OK);

        loadSensitiveInfo();
    }

    private void highlightAuthButton() {
        artificialAuthButton.setBackgroundResource(R.drawable.bg_anchor_auth_corner_selector);
        artificialAuthButton.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void setEditLocked(EditText editText, boolean isLocked) {
        // Passing true makes the field focusable, long-clickable and typed as text. Passing false
        // removes all of that and sets TYPE_NULL, so the user cannot edit it.
        editText.setFocusable(isLocked);
        editText.setFocusableInTouchMode(isLocked);
        editText.setLongClickable(isLocked);
        editText.setInputType(isLocked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToastMessage(this, message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.anchor_auth_agree_action2) {
            startInfoAgreement();

        } else if (id == R.id.anchor_artificial_auth_btn) {
            submitForReview();


        } else if (id == R.id.info_phone_layout) {
            startPhoneSecurity();
        } else if (id == R.id.rl_anchor_auth_agree_check_icon) {
            startAgreeCheck();
        }
    }

    void startAgreeCheck() {
        // Returns before the partner status has arrived, so the box cannot be checked early.
        if (partnerStatus == null) {
            return;
        }
        boolean checked = !agreeCheckIcon.isSelected();
        agreeCheckIcon.setSelected(checked);
        // The submit button follows the box only when all three fields hold text. Otherwise the
        // button's selected state is left unchanged.
        infoFilled = !TextUtils.isEmpty(phoneText.getText()) && !TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(idEdit.getText());
        if (infoFilled) {
            artificialAuthButton.setSelected(checked);
        }
    }


    @Override
    public void showPartnerStatus(PartnerStatus partnerStatus) {
        this.partnerStatus = partnerStatus;
        highlightAuthButton();
    }

    @Override
    public void onVerifyIdCardSuccess() {
        launchActivity(ArtificialAuthActivity.class);

    }

    void startInfoAgreement() {
        WebActivity.open(this, "https://live.example/press/zt/xin_xi_shou_quan_xie_yi.html", " ");
    }

    void startPhoneSecurity() {
        WebActivity.open(this, "https://m.example/m/security/phoneMode", " ");
    }

    @Override
    public void showArtificialResult(ArtificialData data) {
        // Page type 4 opens the result screen marked as manual standard verification. Type 2 opens
        // ArtificialAuthActivity. Any other value does nothing.
        if (data.getPageType() == 4) {
            Intent intent = new Intent(this, AnchorAuthResultActivity.class);
            intent.putExtra("KEY_IS_SILENT_AUTH_FAIL", false);
            intent.putExtra("KEY_IS_STANDARD_AUTH_MAUAL", true);
            intent.putExtra("KEY_LIVE_CHANNEL_NAME", partnerName);
            intent.putExtra("KEY_PARTNER_ID", partnerId);
            startActivity(intent);
            return;
        }

        if (data.getPageType() == 2) {
            launchActivity(ArtificialAuthActivity.class);
            return;
        }
    }

    private boolean validateInput() {
        // Checks run in order: all fields filled, agreement checked, then an ID of exactly 18
        // characters. For example, a 17-character ID fails only at the last check. Only the length
        // is tested.
        infoFilled = !TextUtils.isEmpty(phoneText.getText()) && !TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(idEdit.getText());

        if (!infoFilled) {
            ToastUtils2.showToastMessage(this, getString(R.string.toast_auth_info_empty_tip));
            return false;
        }

        if (!agreeCheckIcon.isSelected()) {
            ToastUtils2.showToastMessage(this, getString(R.string.toast_auth_info_agree_action_tip));
            return false;
        }

        if (idEdit.getText().length() != 18) {
            ToastUtils2.showToastMessage(this, getString(R.string.toast_auth_info_id_card_tip));
            return false;
        }

        return true;
    }

    private void launchActivity(Class<?> c) {
        Intent intent = new Intent();
        // After prefill the ID number is sent as null, so the next screen gets it only when it was
        // typed here.
        intent.putExtra("idCardNumber", needsManualInput ? idEdit.getText().toString() : null);
        intent.putExtra("phone", phoneText.getText().toString());
        intent.putExtra("realName", nameEdit.getText().toString());
        intent.putExtra("KEY_PARTNER_ID", partnerId);
        intent.putExtra("KEY_PARTNER_NAME", partnerName);
        intent.setClass(this, c);
        startActivity(intent);
    }

    @Override
    public void showSensitiveInfo(AnchorSensitiveInfo anchorSensitiveInfo) {
        // Switches submitting to requestArtificialCertificate, and launchActivity stops forwarding
        // the ID number.
        needsManualInput = false;

        phoneText.setText(anchorSensitiveInfo.getPhoneNo());

        nameEdit.setText(anchorSensitiveInfo.getRealName());
        // 锁定姓名，不允许编辑
        setEditLocked(nameEdit, false);

        idEdit.setText(anchorSensitiveInfo.getIdentityNo());
        // 锁定身份证号，不允许编辑
        setEditLocked(idEdit, false);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The phone is not checked here, and the button is only ever set selected by this
            // watcher, never cleared.
            infoFilled = !TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(idEdit.getText()) ;
            if (infoFilled && agreeCheckIcon.isSelected()) {
                artificialAuthButton.setSelected(true);
            }
        }
    };

    private void submitInfo() {
        presenter.verifyIdCard(partnerId, nameEdit.getText().toString(), idEdit.getText().toString());
    }

    void submitForReview() {
        // The tracking event is sent only after the input has passed validation.
        if (!validateInput()) {
            return;
        }

        EventTracker.INSTANCE.reportClick("input_info",
                "manual_review");

        manualReview = false;

        // Typed details go to ID card verification. Prefilled details go straight to the
        // artificial certificate request for the partner.
        if (needsManualInput) {
            submitInfo();
        } else {
            presenter.requestArtificialCertificate(partnerId);
        }
    }
}
