/*
 * Pairs a paged list view, which receives each page and an end signal, with a presenter that loads
 * first and next pages.
 */
package com.velreren.live.push.ui.page;

import com.velreren.live.push.ui.base.IPresenter;

import java.util.List;

public interface PageContract {

    interface View<T> {
        void onDataLoaded(List<T> list, boolean firstPage);

        void onAllDataLoaded();
    }

    interface Presenter extends IPresenter {
        void loadFirstPage();

        void loadNextPage();
    }
}
