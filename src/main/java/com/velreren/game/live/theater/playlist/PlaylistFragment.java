/*
 * Shows PlaylistManager's editing list and lets the anchor check rows for deletion. The rows read
 * the manager's list when they are bound. Any change to that list therefore shows after
 * refreshList, which also sends the matching navigation state through reportState. Server loads go
 * through onLoaded, which replaces and commits the editing items, clears the checks and reports
 * whether the list is empty. Checking rows works only in sync mode, which a long press also turns
 * on. deleteCheckedItems changes the list but does not redraw the rows or commit the change
 * itself.
 */
package com.velreren.game.live.theater.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseFragment;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.theatre.data.TheatrePlayList;
import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;
import com.velreren.live.push.ui.theatre.model.TheatreModel;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The playlist being edited (PlaylistManager's editing items). It fetches the anchor's playlist
 * from the server when it has none; in sync mode each row carries a check box, and the checked
 * rows can be deleted. It tells its PlaylistListener of loads, of the list being emptied and of
 * the navigation state that fits: delete once a row is checked, sync while selecting, else default.
 */
public class PlaylistFragment extends BaseFragment {
    /**
     * Makes the request for the anchor's saved playlist.
     */
    private final TheatreModel model = new TheatreModel();
    /**
     * Qipu ids of the rows checked in sync mode. Checks follow ids rather than positions, so rows
     * that share an id are checked together.
     */
    private final Set<Long> checked = new HashSet<>();
    private final RowAdapter adapter = new RowAdapter();
    private PlaylistListener listener;
    /**
     * Whether the rows show check boxes and respond to taps. It is set by setSyncMode or by a long
     * press.
     */
    private boolean syncMode;

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    public void setPlaylistListener(PlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.playlist_recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The server is asked only when the editing list is empty, so items already held by the
        // shared manager are kept. Otherwise the listener hears at once that the list is not
        // empty.
        if (PlaylistManager.getInstance().getEditingItems().isEmpty()) {
            syncPlaylist();
        } else if (listener != null) {
            listener.onLoadResult(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // items added on the search screen show on the way back
        refreshList();
    }

    /** Takes the anchor's playlist from the server in place of the one being edited. */
    public void syncPlaylist() {
        // The data counts only when the result code equals SUCCESS. A success with no data passes
        // null with success true, which leaves the playlist empty. An error is treated as a failed
        // load.
        model.getPlaylist().subscribe(new Consumer<LiveResult<TheatrePlayList>>() {
            @Override
            public void accept(LiveResult<TheatrePlayList> result) {
                boolean success = TheatreModel.SUCCESS.equals(result.getCode());
                onLoaded(success && result.getData() != null ? result.getData().getPlaylist() : null, success);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onLoaded(null, false);
            }
        });
    }

    /**
     * setPlaylist replaces the editing items and commits them. Checks are cleared because their
     * ids may no longer be in the list; then the rows are redrawn and the listener hears whether
     * anything is left.
     */
    final void onLoaded(List<TheatrePlaylistItem> items, boolean success) {
        PlaylistManager.getInstance().setPlaylist(items, success);
        checked.clear();
        refreshList();
        if (listener != null) {
            listener.onLoadResult(PlaylistManager.getInstance().getEditingItems().isEmpty());
        }
    }

    /**
     * Turning sync mode on reports nothing here; STATE_SYNC_UI is reported with the next
     * refreshList. Turning it off reports at once, but the checked ids are kept, so the state
     * stays delete while any remain. The rows are not redrawn here.
     */
    public void setSyncMode(boolean syncMode) {
        this.syncMode = syncMode;
        if (!syncMode) {
            reportState();
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        reportState();
    }

    /** Removes the checked rows from the editing items; emptying the list is told as cleared. */
    public void deleteCheckedItems() {
        // Rows are removed through the iterator, so the shared list shrinks in place without a
        // ConcurrentModificationException.
        List<TheatrePlaylistItem> items = PlaylistManager.getInstance().getEditingItems();
        Iterator<TheatrePlaylistItem> it = items.iterator();
        while (it.hasNext()) {
            if (checked.contains(it.next().getQipuId())) {
                it.remove();
            }
        }
        checked.clear();
        // onDataCleared fires whenever the list ends up empty, even if it was empty before the
        // call.
        if (items.isEmpty() && listener != null) {
            listener.onDataCleared();
        }
    }

    private void reportState() {
        if (listener == null) {
            return;
        }
        // Any check wins over the mode: one checked row gives STATE_DELETE_UI even after sync mode
        // was left.
        if (!checked.isEmpty()) {
            listener.onStateChanged(PlayListNavigationView.STATE_DELETE_UI);
        } else {
            listener.onStateChanged(syncMode ? PlayListNavigationView.STATE_SYNC_UI : PlayListNavigationView.STATE_DEFAULT_UI);
        }
    }

    final void onRowClicked(TheatrePlaylistItem item) {
        if (!syncMode) {
            return;
        }
        // Toggles the row: Set.remove returns false when the id was not checked, and the id is
        // then added.
        if (!checked.remove(item.getQipuId())) {
            checked.add(item.getQipuId());
        }
        refreshList();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // The adapter keeps no copy; each bind reads the manager's current list.
            final TheatrePlaylistItem item = PlaylistManager.getInstance().getEditingItems().get(position);
            String parent = item.getParentName();
            // The album name is put in front of the title unless it is missing or equal to the
            // title. Parent "Show" and title "Ep 1" give "Show Ep 1"; a single video whose parent
            // name equals its title shows the title once.
            holder.title.setText(parent == null || parent.equals(item.getItemTitle())
                    ? item.getItemTitle() : parent + " " + item.getItemTitle());
            holder.check.setVisibility(syncMode ? View.VISIBLE : View.GONE);
            holder.check.setChecked(checked.contains(item.getQipuId()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(item);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press sets sync mode directly, without going through setSyncMode, and
                    // checks the row in one step. The refresh in onRowClicked then shows the check
                    // boxes and reports the delete state.
                    syncMode = true;
                    onRowClicked(item);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return PlaylistManager.getInstance().getEditingItems().size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final CheckBox check;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_playlist_title);
            check = itemView.findViewById(R.id.cb_playlist_check);
        }
    }
}
