package com.velreren.game.live.theatre.adapter;

/**
 * What the search history list reports: a tapped entry, a clear request, and that the list has
 * become empty.
 */
public interface SearchHistoryListener {

    void onClearHistory();

    void onHistoryClick(String history);

    void onHistoryEmpty();
}
