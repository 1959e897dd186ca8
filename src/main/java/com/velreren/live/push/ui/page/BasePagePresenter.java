/*
 * Drives paged list loading: loadFirstPage and loadNextPage call the subclass's loadData, which
 * must report back through onSuccessData so the page is recorded and the view is updated.
 */
package com.velreren.live.push.ui.page;

import com.velreren.live.push.ui.base.BasePresenter;

import java.util.List;

public abstract class BasePagePresenter<T> extends BasePresenter implements PageContract.Presenter {

    private static final int PAGE_SIZE = 30;

    private boolean mAllDataLoaded = false;

    private PageContract.View<T> mView;

    private int mPage;

    public BasePagePresenter(PageContract.View<T> view) {
        mView = view;
    }

    @Override
    public void loadFirstPage() {
        mPage = 1;
        mAllDataLoaded = false;
        loadData(mPage, PAGE_SIZE);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        if (mAllDataLoaded) {
            return;
        }
        loadData(mPage + 1, PAGE_SIZE);
    }

    /**
     * 数据加载
     *
     * @param page
     * @param pageSize
     */
    protected abstract void loadData(int page, int pageSize);


    protected void onSuccessData(List<T> list, int page) {
        // A page shorter than 30 items, say 12, ends paging until loadFirstPage clears the flag.
        if (list.size() < PAGE_SIZE) {
            mAllDataLoaded = true;
            mView.onAllDataLoaded();
        }
        // mPage only advances here, so a load that never reaches onSuccessData leaves loadNextPage
        // asking for the same page again.
        mPage = page;
        mView.onDataLoaded(list, page == 1);
    }

}
