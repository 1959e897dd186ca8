/*
 * A guide dialog fragment with a no-more text view and a start button, each routed by ButterKnife
 * to its own click method.
 */
package com.velreren.game.live.ui.dialog;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.game.live.R;

public class ContentGuideDialog extends BaseDialogFragment {

    /**
     * The no-more text is both a bound field and a click target.
     */
    @BindView(R.id.textview_no_more)
    TextView mTextViewNoMore;

    @OnClick(R.id.textview_no_more)
    void onClickNoMore() {
        throw null;
    }

    @OnClick(R.id.button_start)
    void onClickConfirm() {
        throw null;
    }
}
