/*
 * Collects three identity-photo uploads and then submits a manual anchor verification request.
 * onCreate reads the ID number, phone, real name and partner id from the launching intent, seeds a
 * per-slot upload map with false, and wires each upload view to one shared callback under its own
 * slot key. The callback flips a slot on a success or on a new upload and keeps the submit
 * button's selected state in step with the map. Submitting goes to the presenter, which answers
 * through showMessage or onArtificialSuccess. onDestroy unsubscribes the presenter and clears the
 * map.
 */
package com.velreren.game.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.mvp.anchorauth.ArtificialAuthUploadView;
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;

import app.analytics.EventTracker;
import app.certificate.ArtificialCertificatePresenter;
import app.certificate.ArtificialCertificateView;
import app.live.ui.ToastUtils2;

import account.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ArtificialAuthActivity extends BaseActionbarActivity implements ArtificialCertificateView {

    ArtificialAuthUploadView idCardFrontView;
    ArtificialAuthUploadView idCardWithHandView;
    ArtificialAuthUploadView idCardBackView;
    TextView submitButton;
    private String idCardNumber;
    private String phone;
    private String realName;
    private String partnerId;
    private ArtificialCertificatePresenter presenter;
    /**
     * Maps each slot key to whether that slot's latest upload succeeded; the capacity of 3 matches
     * the three slots seeded in onCreate.
     */
    private Map<String, Boolean> uploadStatus = new HashMap<>(3);

    /**
     * Scans for a false entry: on the first one it deselects the submit button and returns false.
     * It never selects the button itself; the success callback does that. An empty map, as after
     * onDestroy clears it, yields true.
     */
    private boolean checkAllUploaded() {
        for (Map.Entry<String, Boolean> entry : uploadStatus.entrySet()) {
            if (!entry.getValue()) {
                submitButton.setSelected(false);
                return false;
            }
        }
        return true;
    }

    private ArtificialAuthUploadView.UploadCallback uploadCallback = new ArtificialAuthUploadView.UploadCallback() {
        @Override
        public void onSuccess(String uploadViewId) {
            // The key is the one given to setOnUploadCallBack, so this overwrites the seeded entry
            // instead of adding one. For example, with front and back done and the hand photo
            // still false, the button stays unselected.
            uploadStatus.put(uploadViewId, true);
            if (checkAllUploaded()) {
                submitButton.setSelected(true);
            }
        }

        @Override
        public void onSubmit(String uploadViewId) {
            // A new upload overwrites an earlier success, so submit stays blocked until that slot
            // succeeds again.
            uploadStatus.put(uploadViewId, false);
            submitButton.setSelected(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artificial_auth);
        submitButton = findViewById(R.id.submit_btn);
        idCardFrontView = findViewById(R.id.upload_id_card_front);
        idCardBackView = findViewById(R.id.upload_id_card_back);
        idCardWithHandView = findViewById(R.id.upload_id_card_with_hand);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuth();
            }
        });
        setTitle(getString(R.string.anchor_auth_text));
        Intent intentData = getIntent();
        idCardNumber = intentData.getStringExtra("idCardNumber");
        phone = intentData.getStringExtra("phone");
        realName = intentData.getStringExtra("realName");
        partnerId = intentData.getStringExtra("KEY_PARTNER_ID");
        // All three keys must exist before any upload reports, because checkAllUploaded only sees
        // keys that are present. Without them, a single success would make every entry true.
        uploadStatus.put("ID_CARD_FRONT", false);
        uploadStatus.put("ID_CARD_BACK", false);
        uploadStatus.put("ID_CARD_WITH_HAND", false);
        idCardFrontView.setmActivity(this);
        // Each slot gets the user id, the partner id and a slot-specific integer joined by '&': 1
        // for the front, -1 for the back and 0 for the hand photo.
        idCardFrontView.setOnUploadCallBack(uploadCallback, "ID_CARD_FRONT", String.format("%s&%s&%d",
                UserSession.getUserId(), partnerId, 1));
        idCardBackView.setmActivity(this);
        idCardBackView.setOnUploadCallBack(uploadCallback, "ID_CARD_BACK", String.format("%s&%s&%d",
                UserSession.getUserId(), partnerId, -1));
        idCardWithHandView.setmActivity(this);
        idCardWithHandView.setOnUploadCallBack(uploadCallback, "ID_CARD_WITH_HAND", String.format("%s&%s&%d",
                UserSession.getUserId(), partnerId, 0));
        presenter = new ArtificialCertificatePresenter(this, new CertificateDataSource());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
        if (uploadStatus != null) {
            uploadStatus.clear();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToastMessage(this, message);
    }

    @Override
    public void onArtificialSuccess() {
        // Opens the result screen with the partner id and the manual-auth flag set. This screen is
        // not finished, so back returns to it.
        Intent intent = new Intent(this, AnchorAuthResultActivity.class);
        intent.putExtra("KEY_PARTNER_ID", partnerId);
        intent.putExtra("KEY_IS_STANDARD_AUTH_MAUAL", true);
        startActivity(intent);
    }

    void submitAuth() {
        // The button stays clickable even when it is not selected, so completeness is checked
        // again here and an incomplete set gets a toast instead of a request.
        if (!checkAllUploaded()) {
            ToastUtils2.showToastMessage(this, getString(R.string.upload_failed_to_submit_tip));
            return;
        }
        EventTracker.instance.reportClick("upload_pic", "submit");
        presenter.submitArtificial(partnerId, realName, phone, idCardNumber);
    }


}
