/*
 * A playlist entry that adds checked, id, type and playing flags to TheatrePlaylistItem, and gives
 * group items their own stored title.
 */
package com.velreren.game.live.theater.playlist;

import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;

public class ProxyPlaylistItem extends TheatrePlaylistItem {
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;
    private boolean isChecked;
    private long itemId;
    /**
     * Defaults to 0, which is TYPE_SINGLE, until setItemType is called.
     */
    private int itemType;
    private boolean isPlaying;
    private String title;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Only TYPE_GROUP items copy the title into the local field, so the type must be set before
     * the title. If the title is set first, a group item's getItemTitle returns null.
     */
    @Override
    public void setItemTitle(String s) {
        if (TYPE_GROUP == itemType) {
            title = s;
        }
        super.setItemTitle(s);
    }

    @Override
    public String getItemTitle() {
        if (TYPE_GROUP == itemType) {
            return title;
        }
        return super.getItemTitle();
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
