package com.velreren.game.live.mvp.theatre;

public interface SearchResultPresenter {
    /** Starts a new search: its first page replaces the results. */
    void doSearch(String keyword);

    /** Loads the page after the last one of the current search. */
    void loadMore();

    /** The view is going: answers still on the way are dropped. */
    void detach();
}
