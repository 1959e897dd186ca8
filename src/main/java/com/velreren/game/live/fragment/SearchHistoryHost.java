package com.velreren.game.live.fragment;

/**
 * The screen that holds the search history list: it runs the search for a chosen entry and is
 * told when the history was cleared.
 */
public interface SearchHistoryHost {

    void onHistorySelected(String history);

    void clearHistory();
}
