/*
 * Shows the theatre's panel and turns its taps into TheatreCallback calls. The rows read
 * PlaylistManager's editing list when they are bound and mark the manager's current item, so
 * refreshPlaylist redraws them after either changes. A tap, or after a fetch the first item,
 * becomes the current item; onPlaylistItemSelected then lets the screen act on it. The screen
 * pushes the play state and the title in through setPlayState and showPlayingTitle. release
 * disposes the fetch and drops the callback.
 */
package com.velreren.game.live.theater.theatre;

import android.os.Bundle;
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
import com.velreren.game.live.theater.playlist.PlaylistManager;
import com.velreren.game.live.theater.theatre.subgroup.TheatreTopContainerLayout;
import com.velreren.game.live.theater.theatre.subgroup.TopBarListener;
import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData;
import com.velreren.live.push.ui.SNSShareLocation;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.theatre.data.TheatrePlayList;
import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;
import com.velreren.live.push.ui.theatre.model.TheatreModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import sns.share.ShareDialog;

/**
 * The theatre's panel over the film: the top bar with the film's title, the playlist with the
 * item playing marked, and the stop button. A tap on an item makes it the playlist's current
 * item; with no playlist yet, it fetches the anchor's saved playlist and starts its first item.
 */
public class TheatreFragment extends BaseFragment {
    /** The film plays. */
    public static final int PLAY_STATE_PLAYING = 0;
    /** The film failed or waits. */
    public static final int PLAY_STATE_WAITING = 1;
    /** The playlist played to its end. */
    public static final int PLAY_STATE_FINISHED = 2;

    private static final String KEY_LIVE_DATA = "live_data";

    private final TheatreModel model = new TheatreModel();
    private final RowAdapter adapter = new RowAdapter();
    private TheatreCallback callback;
    private TheatreTopContainerLayout topBar;
    private TextView stateView;
    /**
     * Starts true, so the first settings tap hides the camera.
     */
    private boolean cameraShown = true;
    /**
     * Starts collapsed; each tap on the chat button flips it and slides the panel.
     */
    private boolean chatExpanded;
    /**
     * Starts as waiting, so the state line reads waiting until setPlayState is called.
     */
    private int playState = PLAY_STATE_WAITING;
    /**
     * The playlist fetch, kept so that release can dispose it.
     */
    private Disposable load;

    public static TheatreFragment newInstance(CreateRtmpLiveData liveData) {
        TheatreFragment fragment = new TheatreFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LIVE_DATA, liveData);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(TheatreCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theatre;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBar = view.findViewById(R.id.theatre_top_container);
        stateView = view.findViewById(R.id.theatre_play_state);
        RecyclerView list = view.findViewById(R.id.theatre_playlist_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        topBar.setListener(new TopBarListener() {
            @Override
            public void onDanmuClick() {
                chatExpanded = !chatExpanded;
                topBar.setBtnDanmuSelected(chatExpanded);
                if (callback != null) {
                    callback.onPanelSlide(chatExpanded);
                }
            }

            @Override
            public void onBackClick() {
                // The top bar's back button asks to stop the live, the same as the stop button.
                if (callback != null) {
                    callback.onStopLiveClicked();
                }
            }

            @Override
            public void onSettingClick() {
                cameraShown = !cameraShown;
                if (callback != null) {
                    callback.onCameraVisibilityChanged(cameraShown);
                }
            }

            @Override
            public void onShareClick() {
                new ShareDialog(getActivity(), SNSShareLocation.THEATER_IN).showDialog();
            }
        });
        view.findViewById(R.id.theatre_stop_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onStopLiveClicked();
                }
            }
        });
        final View panel = view.findViewById(R.id.theatre_panel);
        // The height is read in a posted task, after layout has run; a height of 0 is not
        // reported. It is sent in dp: 540 px at density 3.0 gives 180.
        panel.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && panel.getHeight() > 0) {
                    float density = panel.getResources().getDisplayMetrics().density;
                    callback.onPanelHeightChanged(Math.round(panel.getHeight() / density));
                }
            }
        });
        // Draws the state and title from the values held now, so a setPlayState or current item
        // set before the view existed shows here.
        showPlayState();
        onItemChanged();
        // Fetches only when the editing list is empty, so a playlist already held by the manager
        // is kept.
        if (PlaylistManager.getInstance().getEditingItems().isEmpty()) {
            loadPlaylist();
        }
    }

    private void loadPlaylist() {
        load = model.getPlaylist().subscribe(new Consumer<LiveResult<TheatrePlayList>>() {
            @Override
            public void accept(LiveResult<TheatrePlayList> result) {
                // A success code with null data counts as a failed load, and the playlist is
                // emptied.
                boolean success = TheatreModel.SUCCESS.equals(result.getCode()) && result.getData() != null;
                PlaylistManager.getInstance().setPlaylist(success ? result.getData().getPlaylist() : null, success);
                refreshPlaylist();
                // Without a callback the list is stored and redrawn, but no item is started.
                if (callback == null) {
                    return;
                }
                callback.onPlaylistUpdated();
                PlaylistManager manager = PlaylistManager.getInstance();
                // getNextItem gives the first item while none is current, so this starts the
                // playlist from its top. An item that is already current is left playing.
                if (manager.getCurrentItem() == null && manager.getNextItem() != null) {
                    manager.setCurrentItem(manager.getNextItem());
                    callback.onPlaylistItemSelected();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failed request empties the playlist and marks the load as failed.
                PlaylistManager.getInstance().setPlaylist(null, false);
                refreshPlaylist();
            }
        });
    }

    public void showPlayingTitle(String title) {
        if (topBar != null) {
            // A null title shows as empty.
            topBar.setTitle(title == null ? "" : title);
        }
    }

    public void setPlayState(int state) {
        playState = state;
        showPlayState();
    }

    /**
     * Any state other than playing or finished reads as waiting.
     */
    private void showPlayState() {
        if (stateView == null) {
            return;
        }
        switch (playState) {
            case PLAY_STATE_PLAYING:
                stateView.setText(R.string.theatre_state_playing);
                break;
            case PLAY_STATE_FINISHED:
                stateView.setText(R.string.theatre_state_finished);
                break;
            default:
                stateView.setText(R.string.theatre_state_waiting);
                break;
        }
    }

    public void refreshPlaylist() {
        adapter.notifyDataSetChanged();
    }

    /** The playlist's current item changed: its title shows and its row is marked. */
    public void onItemChanged() {
        TheatrePlaylistItem item = PlaylistManager.getInstance().getCurrentItem();
        // With no current item, the title is cleared.
        showPlayingTitle(item == null ? "" : item.getItemTitle());
        refreshPlaylist();
    }

    /**
     * Disposing the fetch keeps its late result from starting an item. With the top bar's listener
     * and the callback dropped, taps no longer reach the screen.
     */
    public void release() {
        if (load != null) {
            load.dispose();
            load = null;
        }
        if (topBar != null) {
            topBar.clearListener();
        }
        callback = null;
    }

    final void onRowClicked(TheatrePlaylistItem item) {
        // The current item is set before the callback fires, so the screen reads the new item from
        // PlaylistManager.
        PlaylistManager.getInstance().setCurrentItem(item);
        onItemChanged();
        if (callback != null) {
            callback.onPlaylistItemSelected();
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // Rows come from the editing list, not from the committed playlist.
            final TheatrePlaylistItem item = PlaylistManager.getInstance().getEditingItems().get(position);
            holder.title.setText(item.getItemTitle());
            TheatrePlaylistItem current = PlaylistManager.getInstance().getCurrentItem();
            // Marked by qipu id, so every row with the current item's id is marked.
            holder.itemView.setSelected(current != null && current.getQipuId() == item.getQipuId());
            // The row layout is the same one the editor uses; its check box is hidden here.
            holder.check.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(item);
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
