/*
 * Backs the vertical list of prize winners. The list view passes each fetched batch of winner
 * entries to updateData, which appends them and refreshes every row. Each row's holder loads the
 * entry's icon as an image URI and shows its nickname.
 */
package com.velreren.game.live.watchtogether.redpacket.prizewinner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.game.live.R;
import com.velreren.game.live.watchtogether.redpacket.PrizeWinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖用户列表适配器，每项显示用户头像和昵称
 */
public class PrizeWinnerAdapter extends RecyclerView.Adapter<PrizeWinnerAdapter.ViewHolder> {
    private List<PrizeWinner.UserInfo> mData = new ArrayList<>();
    int mType;
    public PrizeWinnerAdapter(int type) {
        mType = type;
    }

    public void updateData(List<PrizeWinner.UserInfo> user) {
        // Entries are appended, not replaced, so passing the same list twice shows each winner
        // twice.
        mData.addAll(user);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PrizeWinnerAdapter.ViewHolder holder, int position) {
        // Positions index straight into mData, whose size getItemCount reports, so every bound
        // position has an entry.
        PrizeWinner.UserInfo m = mData.get(position);
        holder.onBindView(m);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public PrizeWinnerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = View.inflate(parent.getContext(), R.layout.zt_item_prize_winner_list, null);
        return new ViewHolder(contentView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mSdvCover;
        TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mSdvCover = itemView.findViewById(R.id.iv_cover);
            mTvName = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Loads member.icon as an image URI and shows member.nickname.
         */
        public void onBindView(PrizeWinner.UserInfo member) {
            mSdvCover.setImageURI(member.icon);
            mTvName.setText(member.nickname);
        }
    }
}
