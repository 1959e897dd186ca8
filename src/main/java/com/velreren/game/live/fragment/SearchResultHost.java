package com.velreren.game.live.fragment;

import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

/**
 * The screen that holds the search results: it takes the chosen result, runs the search again
 * when asked, and is told each time the results change.
 */
public interface SearchResultHost {

    void onResultClicked(TheatreSearchData result);

    void retry();

    /** refresh is true when a new search replaced the results, false when a page was added. */
    void onResultsUpdated(String keyword, boolean refresh);
}
