/*
 * Wraps an AbsStarMsgView as a RecyclerView row, forcing non-pop mode when it is built and
 * forwarding every bind to the view.
 */
package com.velreren.game.live.watchtogether.star;

import androidx.recyclerview.widget.RecyclerView;

public class StarMsgViewHolder extends RecyclerView.ViewHolder {
    private AbsStarMsgView starMsgView;
    public StarMsgViewHolder(AbsStarMsgView itemView) {
        super(itemView);
        this.starMsgView = itemView;
        this.starMsgView.setPop(false);
    }

    public void bind(HostMsgData.HostMsg hostMsg) {
        this.starMsgView.bind(hostMsg);
    }
}
