package com.velreren.game.live.theater.playlist;

import com.velreren.live.push.ui.theatre.data.TheatrePlayList;
import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The theatre's one playlist, shared by the editor and the theatre screen: the items in play
 * order, the item now playing, and the edits that wait for commitChanges.
 */
public class PlaylistManager {
    /** The most items a playlist holds; adding is refused at this count. */
    public static final int MAX_ITEM_COUNT = 50;

    private static final PlaylistManager INSTANCE = new PlaylistManager();

    private final TheatrePlayList playlist = new TheatrePlayList();
    private final List<TheatrePlaylistItem> pending = new ArrayList<>();
    private TheatrePlaylistItem currentItem;
    private int playingIndex = -1;
    private boolean loadSuccess;

    public static PlaylistManager getInstance() {
        return INSTANCE;
    }

    /** Takes the items of a load; success false marks the load failed and keeps no items. */
    public synchronized void setPlaylist(List<TheatrePlaylistItem> items, boolean success) {
        loadSuccess = success;
        pending.clear();
        if (success && items != null) {
            pending.addAll(items);
        }
        commitChanges();
    }

    /** The items being edited; changes to this list take effect on commitChanges. */
    public synchronized List<TheatrePlaylistItem> getEditingItems() {
        return pending;
    }

    public synchronized boolean isPlaylistFull() {
        return pending.size() >= MAX_ITEM_COUNT;
    }

    /** Makes the edited items the playlist; a current item that was removed stops being current. */
    public synchronized void commitChanges() {
        playlist.setPlaylist(new ArrayList<>(pending));
        if (currentItem != null && indexOf(currentItem) < 0) {
            currentItem = null;
            playingIndex = -1;
        }
    }

    public synchronized boolean isLoadSuccess() {
        return loadSuccess;
    }

    /** Position of the item playing in the list, -1 when none plays. */
    public synchronized void setPlayingIndex(int index) {
        playingIndex = index;
    }

    public synchronized int getPlayingIndex() {
        return playingIndex;
    }

    /** The item after the current one; the first item when none is current; null at the end. */
    public synchronized TheatrePlaylistItem getNextItem() {
        if (currentItem == null) {
            return playlist.getFirstVideo();
        }
        return playlist.getNextVideo(currentItem);
    }

    public synchronized TheatrePlaylistItem getCurrentItem() {
        return currentItem;
    }

    public synchronized void setCurrentItem(TheatrePlaylistItem item) {
        currentItem = item;
        playingIndex = item == null ? -1 : indexOf(item);
    }

    /** Empties the playlist and forgets the item playing and the last load. */
    public synchronized void clear() {
        pending.clear();
        playlist.setPlaylist(new ArrayList<>());
        currentItem = null;
        playingIndex = -1;
        loadSuccess = false;
    }

    private int indexOf(TheatrePlaylistItem item) {
        List<TheatrePlaylistItem> items = playlist.getPlaylist();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQipuId() == item.getQipuId()) {
                return i;
            }
        }
        return -1;
    }
}
