/*
 * A dialog fragment whose confirm text view and grid view are bound by ButterKnife from the layout
 * ids solid_ok and common_select_listview, with taps on solid_ok routed to makesure.
 */
package com.velreren.game.live.ui.dialog;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.game.live.R;

public class AnchorAuthOthersChanelDialog extends BaseDialogFragment {

    @BindView(R.id.solid_ok)
    TextView mOkTV;
    @BindView(R.id.common_select_listview)
    GridView mSelectGV;

    @OnClick(R.id.solid_ok)
    void makesure() {
        throw null;
    }
}
