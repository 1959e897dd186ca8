/*
 * Shows the anchor's verification status with one partner and sends the user on to verify,
 * re-verify, or go to the main screen to start live. onCreate builds a PartnerPresenter. If
 * AnchorInfoManager has no current partner (-1), it asks for the partner list; otherwise it asks
 * for that partner's status. The presenter reports back through the PartnerStatusView callbacks.
 * showPartnerStatus caches partnerId, partnerName and anchorStatus, which the click handlers, back
 * press and start-live later read. Choosing a partner is asynchronous: startLive sets
 * pendingMainJump, and the jump to the main screen happens in onPartnerSynced.
 */
package com.velreren.game.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.ui.certificate.AnchorStatus;
import com.velreren.live.push.ui.certificate.data.PartnerStatus;
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;

import app.analytics.EventTracker;
import anchor.AnchorInfoManager;
import app.certificate.PartnerPresenter;
import app.certificate.PartnerStatusView;
import app.request.AppContextHolder;
import app.ui2.ImageLoader2;
import app.live.ui.ToastUtils2;
import app.util.DisplayUtils;

public class AnchorAuthActivity extends BaseActionbarActivity implements PartnerStatusView, View.OnClickListener {

    /**
     * The two request codes tell onActivityResult whether the verification form or the partner
     * picker has returned.
     */
    private static final int REQUEST_CODE_AUTH_INFO = 10000;
    private static final int REQUEST_CODE_SELECT_PARTNER = 10010;

    TextView agreeActionText;
    TextView authButton;
    TextView reAuthButton;
    TextView startLiveButton;
    RelativeLayout protocolLayout;
    ImageView agreeCheckIcon;

    LinearLayout detailLayout;
    RoundedImageView partnerBackground;
    RoundedImageView partnerIcon;
    TextView partnerTitle;
    LinearLayout statusLayout;
    ImageView statusIcon;
    TextView statusText;
    TextView statusDescText;
    TextView partnerDescText;

    private PartnerPresenter presenter;

    /**
     * Defaults to true. onCreate overwrites it from the launch intent, and it is only passed on to
     * AnchorAuthInfoActivity.
     */
    private boolean hasSilentAuthTimes = true;
    /**
     * Stays -1 until showPartnerStatus or the partner picker's result sets it. startLive compares
     * it with AnchorInfoManager's current partner id.
     */
    private long partnerId = -1;
    private String partnerName = "";
    /**
     * Starts as not applied, so startAnchorAuth requires the agreement box to be checked until a
     * status arrives.
     */
    private int anchorStatus = AnchorStatus.STATUS_NOT_APPLIED.getValue();

    /**
     * Set only by startLive when the shown partner is not yet the current one. onPartnerSynced
     * reads it to decide whether to open the main screen.
     */
    private boolean pendingMainJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_auth);

        agreeActionText = findViewById(R.id.anchor_auth_agree_action);
        authButton = findViewById(R.id.anchor_auth_btn);
        reAuthButton = findViewById(R.id.anchor_re_auth_btn);
        startLiveButton = findViewById(R.id.anchor_start_live);
        protocolLayout = findViewById(R.id.rl_proto);
        agreeCheckIcon = findViewById(R.id.anchor_auth_agree_check_icon);

        detailLayout = findViewById(R.id.ll_detail);
        partnerBackground = findViewById(R.id.iv_partner_detail_background);
        partnerIcon = findViewById(R.id.iv_partner_detail_icon);
        partnerTitle = findViewById(R.id.tv_partner_title);
        statusLayout = findViewById(R.id.ll_partner_detail_status);
        statusIcon = findViewById(R.id.iv_partner_detail_status);
        statusText = findViewById(R.id.tv_partner_detail_status);
        statusDescText = findViewById(R.id.tv_partner_detail_status_desc);
        partnerDescText = findViewById(R.id.tv_partner_desc);

        // Each clickable view below goes to onClick, which dispatches on the view id.
        findViewById(R.id.rl_anchor_auth_agree_check_icon).setOnClickListener(this);
        startLiveButton.setOnClickListener(this);
        findViewById(R.id.anchor_auth_agree_protocol_be_anchor).setOnClickListener(this);
        findViewById(R.id.anchor_auth_agree_protocol_iqiyi).setOnClickListener(this);
        authButton.setOnClickListener(this);
        reAuthButton.setOnClickListener(this);

        setTitle(getString(R.string.partner_auth_info));

        getActionBarView().setRightText(getString(R.string.all_partners));
        getActionBarView().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked partner comes back through onActivityResult under
                // REQUEST_CODE_SELECT_PARTNER.
                startActivityForResult(new Intent(AnchorAuthActivity.this, AllPartnerInfoActivity.class), REQUEST_CODE_SELECT_PARTNER);
            }
        });

        presenter = new PartnerPresenter(this, new CertificateDataSource(), new LiveDataSource());
        // -1 means no partner has been chosen yet, so the list is loaded instead of a single
        // status.
        if (AnchorInfoManager.getInstance().getCurrentPartnerId() == -1) {
            presenter.loadPartnerList();
        } else {
            presenter.loadPartnerStatus(AnchorInfoManager.getInstance().getCurrentPartnerId() + "");
        }

        // Read after the presenter starts. It is used only when the verification form is opened.
        hasSilentAuthTimes = getIntent().getBooleanExtra("KEY_HAS_SILENT_AUTH_TIMES", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The verification form returning RESULT_OK also closes this screen.
            if (requestCode == REQUEST_CODE_AUTH_INFO) {
                finish();
            } else if (requestCode == REQUEST_CODE_SELECT_PARTNER) {
                // partnerId is overwritten right away, before the new status arrives; a missing
                // extra gives -1.
                if (data != null) {
                    partnerId = data.getLongExtra("KEY_TARGET_PARTNER_ID", -1);
                    presenter.loadPartnerStatus(partnerId + "");
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToastMessage(this, message);
    }

    @Override
    public void onBackPressed() {
        // With no current partner but an authenticated shown partner, back selects that partner
        // and keeps this screen open. pendingMainJump is not set here, so onPartnerSynced does not
        // jump unless startLive has already set it.
        if (AnchorInfoManager.getInstance().getCurrentPartnerId() == -1 && anchorStatus == AnchorStatus.STATUS_AUTHENTIC.getValue()) {
            presenter.selectPartner(partnerId);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_anchor_auth_agree_check_icon) {
            startAgreeCheck();

        } else if (id == R.id.anchor_start_live) {
            startLive();

        } else if (id == R.id.anchor_auth_agree_protocol_be_anchor) {
            startAnchorAgreement();

        } else if (id == R.id.anchor_auth_agree_protocol_iqiyi) {
            startInfoAgreement();

        } else if (id == R.id.anchor_auth_btn || id == R.id.anchor_re_auth_btn) {
            startAnchorAuth();

        }
    }

    @Override
    public void showPartnerStatus(PartnerStatus partnerStatus) {
        // 先全部隐藏, 后面再开启需要显示的元素
        authButton.setVisibility(View.GONE);
        reAuthButton.setVisibility(View.GONE);
        startLiveButton.setVisibility(View.GONE);
        protocolLayout.setVisibility(View.GONE);

        // These cached values drive startLive, startAnchorAuth and onBackPressed.
        partnerId = partnerStatus.getPartnerId();
        partnerName = partnerStatus.getPartnerName();
        anchorStatus = partnerStatus.getAnchorStatus();

        partnerTitle.setText(partnerStatus.getPartnerName());
        statusLayout.setVisibility(View.VISIBLE);

        // Rejected shows the reason in red with re-verify. In progress shows the waiting slogan in
        // yellow. Authentic, forbidden and suspended all show success in green with start live.
        // Any other status hides the status block and shows the agreement row with the verify
        // button.
        if (partnerStatus.getAnchorStatus() == AnchorStatus.STATUS_AUTH_REJECT.getValue()) {
            statusIcon.setBackground(getDrawable(R.drawable.ic_partner_auth_not_pass));

            statusText.setText(getString(R.string.partner_auth_not_pass_tip));
            statusText.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.text_color_red));

            statusDescText.setText(partnerStatus.getRejectReason());
            statusDescText.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.text_color_red));

            reAuthButton.setVisibility(View.VISIBLE);

        } else if (partnerStatus.getAnchorStatus() == AnchorStatus.STATUS_UNDER_PROCESS.getValue()){
            statusIcon.setBackground(getDrawable(R.drawable.ic_partner_auth_in_progress));

            statusText.setText(getString(R.string.partner_auth_in_progress));
            statusText.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.text_color_yellow));

            statusDescText.setText(partnerStatus.getWaitingSlogan());
            statusDescText.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.text_color_yellow));
        } else if (partnerStatus.getAnchorStatus() == AnchorStatus.STATUS_AUTHENTIC.getValue()
                || partnerStatus.getAnchorStatus() == AnchorStatus.STATUS_FORBIDDEN.getValue()
                || partnerStatus.getAnchorStatus() == AnchorStatus.STATUS_SUSPEND.getValue()) {
            statusIcon.setBackground(getDrawable(R.drawable.ic_partner_auth_success));

            statusText.setText(getString(R.string.partner_auth_success_title));
            statusText.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.green_theme_color));

            statusDescText.setText(getString(R.string.partner_auth_success_desc, partnerStatus.getPartnerName()));
            statusDescText.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.green_theme_color));

            startLiveButton.setVisibility(View.VISIBLE);

        } else {
            // Fallback for any status not matched above, such as not applied.
            statusLayout.setVisibility(View.GONE);
            protocolLayout.setVisibility(View.VISIBLE);
            authButton.setVisibility(View.VISIBLE);
        }

        partnerDescText.setText(partnerStatus.getPartnerDesc());

        ImageLoader2.load(partnerIcon, partnerStatus.getPartnerLogo());
        ImageLoader2.loadThumbnail(partnerBackground, partnerStatus.getPartnerLogo());

        // Waits 50 ms so detailLayout has been laid out, then makes the background 64 dp taller
        // than it. For example, with a 600 px detail layout at density 3, 64 dp is 192 px, so the
        // background becomes 792 px.
        detailLayout.postDelayed(() -> {
            float height = detailLayout.getHeight();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) partnerBackground.getLayoutParams();
            lp.height = (int) height + DisplayUtils.dpToPxRounded(64);
            partnerBackground.setLayoutParams(lp);
        }, 50);
    }

    void startAgreeCheck() {
        // Toggles the agreement box. The verify button's selected state only mirrors it for looks,
        // since startAnchorAuth checks agreeCheckIcon itself.
        boolean checked = !agreeCheckIcon.isSelected();
        agreeCheckIcon.setSelected(checked);
        authButton.setSelected(checked);
    }

    void startAnchorAgreement() {
        WebActivity.open(this, "https://live.example/press/zt/kai_bo_xie_yi.html", " ");
    }

    void startInfoAgreement() {
        WebActivity.open(this, "https://live.example/press/zt/hao_xie_yi.html", " ");
    }

    @Override
    public void onPartnerSynced() {
        if (pendingMainJump) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    void startLive() {
        // If the shown partner is not the current one, it is selected first and the jump is
        // deferred to onPartnerSynced.
        if (partnerId != AnchorInfoManager.getInstance().getCurrentPartnerId()) {
            presenter.selectPartner(partnerId);
            pendingMainJump = true;
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and closes the screens
        // above it, rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    void startAnchorAuth() {
        // A rejected status skips the agreement check, because that branch hides the agreement row
        // and shows only the re-verify button.
        if (anchorStatus != AnchorStatus.STATUS_AUTH_REJECT.getValue() && !agreeCheckIcon.isSelected()) {
            ToastUtils2.showToastMessage(this, getString(R.string.toast_agree_ation));
            return;
        }

        EventTracker.INSTANCE.reportClick("chose_operator",
                "to_verify");

        Intent intent = new Intent(this, AnchorAuthInfoActivity.class);
        // The id is sent as a string because AnchorAuthInfoActivity reads it with getStringExtra.
        intent.putExtra("KEY_PARTNER_ID", String.valueOf(partnerId));
        intent.putExtra("KEY_PARTNER_NAME", partnerName);
        intent.putExtra("KEY_HAS_SILENT_AUTH_TIMES", hasSilentAuthTimes);
        // A RESULT_OK from the form makes onActivityResult finish this screen.
        startActivityForResult(intent, REQUEST_CODE_AUTH_INFO);
    }
}
