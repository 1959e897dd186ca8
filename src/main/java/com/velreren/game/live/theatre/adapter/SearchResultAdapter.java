/*
 * Adapter for search result rows backed by its own list. setData replaces all rows and addData
 * appends a further batch after them. Each bound row shows its item's album title, actor and
 * release date, and a tap passes that item to the listener given in the constructor.
 */
package com.velreren.game.live.theatre.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

import java.util.ArrayList;
import java.util.List;

/** The rows of a theatre search: title, actors and release date; a tap hands the row on. */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    /**
     * The adapter's own list; setData and addData copy the given items into it, so the caller's
     * lists stay separate.
     */
    private final List<TheatreSearchData> data = new ArrayList<>();
    private final SearchResultItemListener listener;

    public SearchResultAdapter(SearchResultItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<TheatreSearchData> results) {
        data.clear();
        // results must not be null here; unlike EpisodeAdapter.setData, a null list is not treated
        // as empty.
        data.addAll(results);
        notifyDataSetChanged();
    }

    public void addData(List<TheatreSearchData> results) {
        // The size before appending is the first new position; for example 20 rows plus 10 new
        // ones announces positions 20 to 29, so existing rows are not redrawn.
        int start = data.size();
        data.addAll(results);
        notifyItemRangeInserted(start, results.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final, so the click listener passes the item bound here; a recycled holder gets a new
        // listener on its next bind.
        final TheatreSearchData item = data.get(position);
        holder.title.setText(item.getAlbumTitle());
        holder.actor.setText(item.getActor());
        holder.date.setText(item.getReleaseDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView actor;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_result_title);
            actor = itemView.findViewById(R.id.tv_result_actor);
            date = itemView.findViewById(R.id.tv_result_date);
        }
    }
}
