/*
 * RecyclerView adapter that keeps its own list of host messages and builds a reply-style or normal
 * row for each one, depending on the message. append and remove notify only the affected position
 * so the list can animate, while setData replaces everything.
 */
package com.velreren.game.live.watchtogether.star;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/* package */ class StarMsgListAdapter extends RecyclerView.Adapter<StarMsgViewHolder> {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_REPLY = 2;

    private final List<HostMsgData.HostMsg> msgList = new ArrayList<>();
    private boolean mLand;

    public StarMsgListAdapter(boolean isLand) {
        this.mLand = isLand;
    }

    public void append(HostMsgData.HostMsg data) {
        msgList.add(data);
        notifyItemInserted(msgList.size() - 1);
    }

    /**
     * A null or empty id is ignored; only the first match is removed, and its index is notified so
     * later rows shift up.
     */
    public void remove(String msgId) {
        if(!TextUtils.isEmpty(msgId)) {
            for(int i = 0; i < msgList.size(); ++i) {
                if(msgId.equals(msgList.get(i).getMsgId())) {
                    msgList.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<HostMsgData.HostMsg> msgList) {
        this.msgList.clear();
        this.msgList.addAll(msgList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StarMsgViewHolder holder, int position) {
        holder.bind(msgList.get(position));
    }

    @NonNull
    @Override
    public StarMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_NORMAL or TYPE_REPLY, so one of the cases below always
        // sets msgView.
        AbsStarMsgView msgView = null;

        switch (viewType) {
            case TYPE_NORMAL: {
                msgView = new StarMsgView(parent.getContext());
                break;
            }
            case TYPE_REPLY: {
                msgView = new StarMsgReplyView(parent.getContext());
                break;
            }
        }

        return new StarMsgViewHolder(msgView);
    }


    @Override
    public int getItemCount() {
        return msgList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return msgList.get(position).isStarReplyMsg() ? TYPE_REPLY :
                TYPE_NORMAL;
    }
}
