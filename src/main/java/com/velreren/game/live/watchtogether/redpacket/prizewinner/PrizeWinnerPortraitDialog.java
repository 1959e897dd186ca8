/*
 * Bottom-sheet dialog that lists one draw's winners in portrait. newInstance stores the timed-task
 * id and draw id as arguments, and initView reads them back and has the embedded list view fetch
 * the winners. The fetched winningTitle then becomes the header text. initView uses
 * winnerListView, which is set in findViews, so the base dialog must call findViews first. The
 * back button reopens the draw result dialog for the same timed task before dismissing, while
 * close only dismisses.
 */
package com.velreren.game.live.watchtogether.redpacket.prizewinner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.internal.ContextUtils;
import com.velreren.game.live.R;
import com.velreren.game.live.watchtogether.redpacket.DrawResultDialog;
import com.velreren.game.live.watchtogether.redpacket.PrizeWinner;
import com.velreren.zt.live.widgets.base.BaseDialogFragment2;
import util.DensityUtil;

/**
 *  中奖用户竖屏弹窗
 */
public class PrizeWinnerPortraitDialog extends BaseDialogFragment2 implements View.OnClickListener {
    PrizeWinnerListView winnerListView;
    TextView mTvTitle;
    long mDrawId;
    long mTimedId;

    public static PrizeWinnerPortraitDialog newInstance(long timedId, long drawId) {
        Bundle args = new Bundle();
        // These keys must match the ones read back in initView.
        args.putLong("key_timedId", timedId);
        args.putLong("key_drawId", drawId);
        PrizeWinnerPortraitDialog dialog = new PrizeWinnerPortraitDialog();
        dialog.setArguments(args);
        return dialog;
    }
    @Override
    protected int getContentViewID() {
        return R.layout.zt_layout_prize_winner_portrait_view;
    }

    @Override
    protected void findViews(View rootView) {
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        winnerListView = rootView.findViewById(R.id.prize_winner_list_view);
        mTvTitle = rootView.findViewById(R.id.tv_title);
    }

    @Override
    protected void initView() {

        // Without arguments nothing is fetched and both ids stay 0.
        if (getArguments() != null) {
            mDrawId = getArguments().getLong("key_drawId");
            mTimedId = getArguments().getLong("key_timedId");

            winnerListView.fetchPrizeWinnerList(mTimedId, mDrawId, new PrizeWinnerListView.FetchCallback() {
                @Override
                public void onCallback(PrizeWinner winner) {
                    // winner is never null here because the list view checks it before calling
                    // back.
                    if (mTvTitle != null) {
                        mTvTitle.setText(winner.winningTitle);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_back) {
            // Resolves the hosting activity from the context; only a FragmentActivity has the
            // support fragment manager needed to show the result dialog.
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity instanceof FragmentActivity) {
                // When no FragmentActivity is found, the back button just dismisses without
                // showing the result dialog.
                DrawResultDialog.Companion.newInstance(this.mTimedId).show(((FragmentActivity) activity).getSupportFragmentManager(), "DrawResultDialog");
            }
            dismiss();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed height of 330 dp, converted to pixels for the current screen density.
        params.height = DensityUtil.dipToPx(330.0F);
        params.windowAnimations = R.style.PUMenuSheet_Animation_Bottom_To_Top;
    }
}
