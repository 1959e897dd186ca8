/*
 * Binds a list of bets to rows in a RecyclerView. Each row shows the topic name and a close
 * button, which is enabled and labelled for closing only while the topic's state equals
 * TOPIC_PROCESS. A tap on the button asks the host to confirm the close, passing the topic's id
 * and name. The adapter keeps the caller's list reference, so the caller changes that list and
 * then calls refresh to redraw every row.
 */
package com.velreren.game.live.mvp.bet.otherlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.data.result.bet.BetListData;
import com.velreren.data.result.bet.BetState;
import com.velreren.game.live.R;

import java.util.List;

/**
 * One row per bet: its topic and a close button that only a bet still taking bets can use.
 */
public class BetAdapter extends RecyclerView.Adapter<BetAdapter.Holder> {

    private final List<BetListData.BetInfo> betList;
    private final Context context;
    private final ButtonPolishText host;

    public BetAdapter(List<BetListData.BetInfo> betList, Context context, ButtonPolishText host) {
        this.betList = betList;
        this.context = context;
        this.host = host;
    }

    /** Shows the bets again after one of them changed state. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return betList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.pager_record_bet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final BetListData.BetInfo info = betList.get(position);
        // Any state other than TOPIC_PROCESS, whatever its value, gives the bet_closed label and a
        // disabled button.
        boolean open = info.getTopicState() == BetState.TOPIC_PROCESS.getValue();
        holder.topic.setText(info.getTopicName());
        holder.close.setEnabled(open);
        holder.close.setText(open ? R.string.bet_close : R.string.bet_closed);
        // The listener is set on every bind, which replaces the one left from the bet this reused
        // row showed before. A disabled button takes no clicks.
        holder.close.setOnClickListener(v -> host.showCloseBetDialog(info.getTopicId(), info.getTopicName()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView topic;
        final TextView close;

        Holder(View itemView) {
            super(itemView);
            topic = itemView.findViewById(R.id.text_view_bet_topic);
            close = itemView.findViewById(R.id.text_view_close_bet);
        }
    }
}
