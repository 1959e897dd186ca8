/*
 * A frame view that inflates a vertical winner list and loads it for one draw.
 * fetchPrizeWinnerList asks DrawServiceImpl for the winners of a timed task and draw, and appends
 * any returned user entries to the adapter. It then hands the whole result to the caller's
 * callback, which the portrait dialog uses to set its title.
 */
package com.velreren.game.live.watchtogether.redpacket.prizewinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.game.live.watchtogether.redpacket.DrawServiceImpl;
import com.velreren.game.live.watchtogether.redpacket.PrizeWinner;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

public class PrizeWinnerListView extends FrameLayout {
    /**
     * Read only once, in the constructor, to build the adapter, so changing it later does not
     * reach the adapter.
     */
    int mType = 0;
    PrizeWinnerAdapter mAdapter ;
    RecyclerView mRvPrizeWinnerList;

    public PrizeWinnerListView(@NonNull Context context) {
        this(context, null);
    }

    public PrizeWinnerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizeWinnerListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.zt_layout_prize_winner_list, this);
        mRvPrizeWinnerList = findViewById(R.id.rv_prize_winner);
        mRvPrizeWinnerList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mAdapter = new PrizeWinnerAdapter(mType);
        mRvPrizeWinnerList.setAdapter(mAdapter);
    }

    public void fetchPrizeWinnerList(long timedTaskId, long drawId, FetchCallback callback) {
        // Each call builds a new service and subscribes on its own, and its results are appended
        // to rows already shown.
        new DrawServiceImpl().drawList(timedTaskId, drawId).subscribe(new LiveSubscriber<PrizeWinner>(null) {
            @Override
            public void onSuccess(PrizeWinner prizeWinner) {
                // Rows are updated only when both the result and its user list are present.
                if (prizeWinner != null && prizeWinner.userInfos != null) {
                    mAdapter.updateData(prizeWinner.userInfos);
                }
                // The callback still runs when userInfos is null, but not when the result itself
                // is null, so callers always get a non-null winner.
                if (prizeWinner != null && callback != null) {
                    callback.onCallback(prizeWinner);
                }
            }
        });
    }

    /**
     * Package-private, so only classes in this package can supply a callback.
     */
    interface FetchCallback{
        void onCallback(PrizeWinner winner);
    }
}
