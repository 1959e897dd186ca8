/*
 * A dialog fragment with a summary text view and ok and cancel buttons, whose taps ButterKnife
 * routes to ok and cancel.
 */
package com.velreren.game.live.ui.dialog;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.game.live.R;

public class NotifySettingFragment extends BaseDialogFragment {
    @BindView(R.id.tv_sum)
    TextView mTvSum;

    @OnClick(R.id.button_ok)
    public void ok() {
        throw null;
    }

    @OnClick(R.id.button_cancel)
    public void cancel() {
        throw null;
    }
}
