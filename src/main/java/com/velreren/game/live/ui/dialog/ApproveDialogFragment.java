/*
 * A dialog fragment with approve and cancel buttons and a clickable checkbox row, whose taps
 * ButterKnife routes to approve, cancelDialog and setChecked.
 */
package com.velreren.game.live.ui.dialog;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.game.live.R;

public class ApproveDialogFragment extends BaseDialogFragment {

    /**
     * The whole checkbox row is bound as a plain View and is also a click target, so a tap
     * anywhere on the row counts.
     */
    @BindView(R.id.ll_dialog_aprove_checkbox)
    View mLayoutCheckbox;

    @OnClick(R.id.bt_dialog_approve_ok)
    void approve() {
        throw null;
    }


    @OnClick(R.id.bt_dialog_approve_cancel)
    void cancelDialog() {
        throw null;
    }

    @OnClick(R.id.ll_dialog_aprove_checkbox)
    void setChecked() {
        throw null;
    }

}
