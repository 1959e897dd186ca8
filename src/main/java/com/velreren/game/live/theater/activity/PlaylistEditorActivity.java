/*
 * Hosts the playlist editing screen: it binds its views through ButterKnife, finds or adds a
 * PlaylistFragment in the list container, and wires a navigation bar and a state view to it.
 * Navigation callbacks drive the fragment (sync mode, deleting checked items, refreshing) and the
 * shared PlaylistManager singleton. The fragment reports back through playlistListener, which
 * switches the navigation bar state and the state view. onCreate must bind views before the init
 * methods run, since each of them touches bound fields. When all data is cleared, the screen hands
 * off to TheatreActivity and closes.
 */
package com.velreren.game.live.theater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.common.widget.StateView;
import com.velreren.data.result.live.CreateLiveData;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.base.ToastCapable;
import com.velreren.game.live.theater.playlist.PlayListNavigationView;
import com.velreren.game.live.theater.playlist.PlaylistFragment;
import com.velreren.game.live.theater.playlist.PlaylistListener;
import com.velreren.game.live.theater.playlist.PlaylistManager;
import com.velreren.game.live.theater.playlist.PlaylistNavigationListener;
import app.live.ui.FragmentUtils;
import com.velreren.live.push.ui.utils.ToastUtils;

public class PlaylistEditorActivity extends BaseActivity implements ToastCapable {
    private static final String TAG = "PlaylistEditorActivity";

    @BindView(R.id.playlist_going_add)
    TextView mGoingAddBtn;
    @BindView(R.id.playlist_going_sync)
    TextView mGoingSyncBtn;

    @BindView(R.id.navigation_view)
    PlayListNavigationView mPlayListNavigationView;

    @BindView(R.id.state_view)
    StateView mStateView;

    PlaylistFragment playlistFragment;
    /**
     * Receives load and state events from the fragment; every load result first shows the state
     * view, then picks either an empty state or SUCCESS.
     */
    private PlaylistListener playlistListener = new PlaylistListener() {
        @Override
        public void onLoadResult(boolean empty) {
            mStateView.setVisibility(View.VISIBLE);
            if (empty) {
                updateEmptyState();
            } else {
                showSuccessState();
            }
        }

        @Override
        public void onDataCleared() {
            // With nothing left in the list, this screen is replaced by TheatreActivity, which is
            // passed null as the live data.
            openTheatre(null);
        }

        @Override
        public void onStateChanged(int state) {
            mPlayListNavigationView.setState(state);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ButterKnife.bind(this);
        initNavigationView();
        initPlaylistFragment();
        initStateView();
    }

    private void initNavigationView() {
        mPlayListNavigationView.setCallBack(new PlaylistNavigationListener() {
            @Override
            public void onFinishRequested() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAddRequested() {
                // Once PlaylistManager reports the list full, the add request ends in a toast and
                // SearchActivity is not opened.
                if (PlaylistManager.getInstance().isPlaylistFull()) {
                    ToastUtils.show(PlaylistEditorActivity.this, R.string.toast_dlna_over_max_item_limit);
                } else {
                    Intent intent = new Intent(PlaylistEditorActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onSyncRequested() {
                playlistFragment.setSyncMode(true);
                playlistFragment.refreshList();
            }

            @Override
            public void onDeleteRequested() {
                playlistFragment.setSyncMode(false);
                playlistFragment.deleteCheckedItems();
                playlistFragment.refreshList();
                PlaylistManager.getInstance().commitChanges();
            }
        });

    }

    private void initPlaylistFragment() {
        // After the activity is recreated, the fragment manager may already hold the fragment in
        // list_container, so it is reused instead of adding a second copy. The listener is set
        // again in both cases because it belongs to the current activity instance.
        playlistFragment = (PlaylistFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        if (playlistFragment == null) {
            playlistFragment = PlaylistFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), playlistFragment, R.id.list_container);
        }
        playlistFragment.setPlaylistListener(playlistListener);
    }

    private void initStateView() {
        // 初始隐藏状态视图
        mStateView.setVisibility(View.GONE);
        mStateView.setState(StateView.State.NO_DATA);
        mPlayListNavigationView.setState(PlayListNavigationView.STATE_DEFAULT_UI);
    }

    /**
     * An empty result shows FAILED when PlaylistManager reports the load as unsuccessful, and
     * NO_DATA when the load succeeded but returned no items.
     */
    final void updateEmptyState() {
        if (!PlaylistManager.getInstance().isLoadSuccess()) {
            mStateView.setState(StateView.State.FAILED);
        } else {
            mStateView.setState(StateView.State.NO_DATA);
        }
    }

    @OnClick(R.id.playlist_going_add)
    public void goingAddOrSync() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.playlist_going_sync)
    public void goingSync() {
        if (playlistFragment != null) {
            playlistFragment.syncPlaylist();
        }
    }

    public void showSuccessState() {
        mStateView.setState(StateView.State.SUCCESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both singletons outlive this activity, so the player is released and PlaylistManager's
        // playing index is reset here on destroy.
        com.velreren.game.live.theater.player.TheaterPlayer.getInstance().release();
        PlaylistManager.getInstance().setPlayingIndex(-1);
    }

    private void openTheatre(CreateLiveData data) {
        // The extra is stored under the key live_data and may be null; calling finish() afterwards
        // removes the editor from the back stack.
        Intent intent = new Intent(this, TheatreActivity.class);
        intent.putExtra("live_data", data);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(String s) {
        ToastUtils.show(this, s);
    }
}
