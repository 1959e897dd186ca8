/*
 * Adapter for an episode grid. setData copies the given episodes into the adapter's own list and
 * redraws every cell, and each cell shows the item number of the episode at its position.
 */
package com.velreren.game.live.theatre.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.theatre.data.TheatreVideoInfo;

import java.util.ArrayList;
import java.util.List;

/** The cells of an album's episode grid, each showing the episode's number. */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.Holder> {
    /**
     * The adapter's own list; changes to the caller's list reach the grid only through another
     * setData call.
     */
    private final List<TheatreVideoInfo> data = new ArrayList<>();

    /** A null list empties the grid. */
    public void setData(List<TheatreVideoInfo> episodes) {
        data.clear();
        if (episodes != null) {
            data.addAll(episodes);
        }
        // Every cell is redrawn, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The number is turned into text first, so setText shows it as written instead of looking
        // it up as a string resource id.
        holder.number.setText(String.valueOf(data.get(position).getItemNumber()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView number;

        Holder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_episode_number);
        }
    }
}
