/*
 * Lets the anchor find films for the playlist being edited. onCreate stacks the history and result
 * fragments in one container with the results hidden; search swaps which one shows and starts the
 * query. The fragments call back through the two host interfaces: a history tap runs a search, a
 * clear empties SearchHistoryManager, and a result tap turns the result into playlist items. Those
 * items are appended straight to PlaylistManager's editing list and committed, and the screen
 * closes only when at least one was added.
 */
package com.velreren.game.live.theater.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActivity;
import com.velreren.game.live.fragment.SearchHistoryFragment;
import com.velreren.game.live.fragment.SearchHistoryHost;
import com.velreren.game.live.fragment.SearchResultFragment;
import com.velreren.game.live.fragment.SearchResultHost;
import com.velreren.game.live.theater.playlist.PlaylistManager;
import com.velreren.game.live.theatre.SearchHistoryManager;
import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;
import com.velreren.live.push.ui.theatre.data.TheatreVideoInfo;
import com.velreren.live.push.ui.utils.ToastUtils;

import java.util.Collections;
import java.util.List;

/**
 * The playlist editor's search: the history of keywords until a search runs, then its results. A
 * result tapped goes into the playlist being edited (a single video as itself, an album as its
 * episodes) and the screen closes.
 */
public class SearchActivity extends BaseActivity implements SearchHistoryHost, SearchResultHost {
    private EditText mSearchEdit;
    private SearchHistoryFragment historyFragment;
    private SearchResultFragment resultFragment;
    /**
     * The last keyword searched, which retry runs again; it stays null until a search has run.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theatre_search);
        mSearchEdit = findViewById(R.id.search_edit);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so blank input is dropped by the empty check in search.
                search(mSearchEdit.getText().toString().trim());
            }
        });
        historyFragment = SearchHistoryFragment.newInstance(this);
        resultFragment = SearchResultFragment.newInstance(this);
        // Both fragments stay in the same container for the screen's lifetime. History is added
        // last and shows, results start hidden, so a later search only toggles which is visible.
        // commitNow applies this at once rather than later.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_container, resultFragment)
                .add(R.id.search_container, historyFragment)
                .hide(resultFragment)
                .commitNow();
    }

    /**
     * Empty keywords are ignored. Otherwise the keyword is kept for retry and echoed into the edit
     * box, so a history tap fills it too. It is then recorded in history, and the results are
     * shown before they are asked to search.
     */
    final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        mSearchEdit.setText(keyword);
        historyFragment.addHistory(keyword);
        getSupportFragmentManager().beginTransaction().hide(historyFragment).show(resultFragment).commitNow();
        resultFragment.search(keyword);
    }

    @Override
    public void onHistorySelected(String history) {
        search(history);
    }

    @Override
    public void clearHistory() {
        SearchHistoryManager.getInstance().clear();
        historyFragment.refreshView();
    }

    @Override
    public void onResultClicked(TheatreSearchData result) {
        PlaylistManager manager = PlaylistManager.getInstance();
        List<TheatrePlaylistItem> items = manager.getEditingItems();
        List<TheatreVideoInfo> videos = result.getVideoInfos();
        // A single video, or an album whose episode list is null, becomes a one-element list built
        // from the result itself: its qipu id and album title.
        if (result.getVideoType() == TheatreSearchData.VIDEO_TYPE_SINGLE || videos == null) {
            TheatreVideoInfo single = new TheatreVideoInfo();
            single.setQipuId(result.getQipuId());
            single.setItemTitle(result.getAlbumTitle());
            videos = Collections.singletonList(single);
        }
        // Counts only the items really appended; duplicates and the videos dropped once the list
        // is full are not counted.
        int added = 0;
        for (TheatreVideoInfo video : videos) {
            // Checked before each add, against the same list that grows here. For example, with 48
            // items and a 5-episode album, two are added, then the toast shows and the rest are
            // dropped.
            if (manager.isPlaylistFull()) {
                ToastUtils.show(this, R.string.toast_dlna_over_max_item_limit);
                break;
            }
            // A video whose qipu id is already in the playlist is skipped, so tapping the same
            // result again adds nothing twice.
            if (contains(items, video.getQipuId())) {
                continue;
            }
            TheatrePlaylistItem item = new TheatrePlaylistItem();
            item.setQipuId(video.getQipuId());
            item.setItemTitle(video.getItemTitle());
            item.setItemNumber(video.getItemNumber());
            item.setParentId(result.getQipuId());
            item.setParentName(result.getAlbumTitle());
            item.setCoverURI(result.getAlbumVImage());
            // items is PlaylistManager's editing list itself, so the add goes straight into it;
            // commitChanges below makes it the playlist.
            items.add(item);
            added++;
        }
        // When nothing was added (all duplicates, or the list already full), nothing is committed
        // and the screen stays open.
        if (added > 0) {
            manager.commitChanges();
            ToastUtils.show(this, getString(R.string.theatre_playlist_added, added));
            finish();
        }
    }

    /**
     * A linear scan that matches items by qipu id alone.
     */
    private static boolean contains(List<TheatrePlaylistItem> items, long qipuId) {
        for (TheatrePlaylistItem item : items) {
            if (item.getQipuId() == qipuId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void retry() {
        // Does nothing before the first search.
        if (keyword != null) {
            resultFragment.search(keyword);
        }
    }

    @Override
    public void onResultsUpdated(String keyword, boolean refresh) {
    }
}
