/*
 * Receives the search result row the user tapped.
 */
package com.velreren.game.live.theatre.adapter;

import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

public interface SearchResultItemListener {
    void onItemClick(TheatreSearchData theatreSearchData);
}
