/*
 * Lists a snapshot of SearchHistoryManager's searches followed by one clear row, or no rows when
 * the snapshot is empty. refresh() takes a new snapshot. A tap on an entry hands its text to the
 * listener. A tap on the clear row empties the stored history, tells the listener, then refreshes,
 * and that refresh reports onHistoryEmpty.
 */
package com.velreren.game.live.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.game.live.theatre.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved searches, newest first, and under them a row that clears them all.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    private static final int TYPE_HISTORY = 0;
    private static final int TYPE_CLEAR = 1;

    private final Context context;
    private final SearchHistoryListener listener;
    /**
     * Starts empty, so the list shows no rows until the first refresh().
     */
    private List<String> histories = new ArrayList<>();

    public SearchHistoryAdapter(Context context, SearchHistoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Reads the history again; an empty one is reported to the listener. */
    public void refresh() {
        histories = SearchHistoryManager.getInstance().getHistories();
        notifyDataSetChanged();
        if (histories.isEmpty()) {
            // Called after notifyDataSetChanged, so the list is already empty when the host hears
            // of it; this also happens on a first refresh when nothing was ever saved.
            listener.onHistoryEmpty();
        }
    }

    @Override
    public int getItemCount() {
        // One extra position holds the clear row; for example three searches give four rows,
        // positions 0 to 2 for the entries and 3 for clear. No searches give no rows, not a lone
        // clear row.
        return histories.isEmpty() ? 0 : histories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The only position at or past histories.size() is the last one, the clear row.
        return position < histories.size() ? TYPE_HISTORY : TYPE_CLEAR;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row types share one layout; they differ only in the text and tap bound to them.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (getItemViewType(position) == TYPE_HISTORY) {
            // Captured here, so the tap hands over the text bound now even if the snapshot is
            // later replaced.
            final String history = histories.get(position);
            holder.text.setText(history);
            holder.itemView.setOnClickListener(v -> listener.onHistoryClick(history));
        } else {
            holder.text.setText(R.string.search_history_clear);
            holder.itemView.setOnClickListener(v -> {
                // Storage is cleared first, so the refresh() below reads an empty history and
                // calls onHistoryEmpty after onClearHistory.
                SearchHistoryManager.getInstance().clear();
                listener.onClearHistory();
                refresh();
            });
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text_search_history);
        }
    }
}
