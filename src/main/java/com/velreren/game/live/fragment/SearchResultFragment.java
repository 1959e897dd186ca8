/*
 * Shows theatre search results with paging. onCreateView binds views and creates the presenter and
 * the recycler, whose scroll listener calls loadMore. search passes a keyword to the presenter.
 * The presenter reports back through onResultLoaded, as either a fresh result set or a further
 * page, and through showLoadFailed and setLoading. Item clicks, retries and every result update go
 * to the SearchResultHost given to the factory, and the presenter is detached in onDestroy.
 */
package com.velreren.game.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.common.recyclerview.OnLoadMoreScrollListener;
import com.velreren.common.widget.StateView;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseFragment;
import com.velreren.game.live.theatre.adapter.SearchResultAdapter;
import com.velreren.game.live.theatre.adapter.SearchResultItemListener;
import com.velreren.game.live.mvp.theatre.SearchResultPresenter;
import com.velreren.game.live.mvp.theatre.SearchResultPresenterImpl;
import com.velreren.game.live.mvp.theatre.SearchResultView;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.theatre.model.TheatreModel;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchResultView {

    @BindView(R.id.state_view) StateView mStateViewResult;
    @BindView(R.id.my_recycler_view) RecyclerView mSearchResultRV;
    @BindView(R.id.bt_network) TextView mNetWorkBtn;

    /**
     * Created along with the fragment and attached in setupRecycler; its onLoadMore callback
     * reaches the presenter through loadMore.
     */
    private OnLoadMoreScrollListener loadMoreListener = new OnLoadMoreScrollListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };
    private SearchResultAdapter resultAdapter;

    SearchResultHost listener;

    private SearchResultPresenter presenter;

    public static SearchResultFragment newInstance(SearchResultHost host) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setListener(host);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        // The presenter exists only after the view has been created, and search depends on that.
        setPresenter(new SearchResultPresenterImpl(this, new TheatreModel()));
        setupRecycler();
    }

    private void setupRecycler() {
        resultAdapter = new SearchResultAdapter(new SearchResultItemListener() {
            @Override
            public void onItemClick(TheatreSearchData theatreSearchData) {
                listener.onResultClicked(theatreSearchData);
            }
        });
        mSearchResultRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchResultRV.setAdapter(resultAdapter);
        mSearchResultRV.addOnScrollListener(loadMoreListener);
    }

    @OnClick(R.id.bt_network)
    void onNetWorkBtnClicked() {
        // The retry button hands the retry to the host, not to the presenter.
        listener.retry();
    }


    public void setListener(SearchResultHost host) {
        this.listener = host;
    }

    public void setPresenter(SearchResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    public void search(String keyword) {
        // A search requested before onCreateView is ignored, because no presenter has been set
        // yet.
        if (presenter != null) {
            presenter.doSearch(keyword);
        }
    }

    @Override
    public void onResultLoaded(List<TheatreSearchData> theatreSearchDatas, String keyword, boolean refresh) {
        // A refresh replaces the list and scrolls to the top, or shows NO_DATA if nothing came
        // back. A further page is appended, and an empty page only shows a no-more-data toast. For
        // example, a refresh with 10 items shows them from position 0; a following page of 0 items
        // leaves those 10 in place and shows the toast.
        if (refresh) {
            if (theatreSearchDatas != null && theatreSearchDatas.size() > 0) {
                resultAdapter.setData(theatreSearchDatas);
                mStateViewResult.setState(StateView.State.SUCCESS);
                mSearchResultRV.scrollToPosition(0);
            } else {
                mStateViewResult.setState(StateView.State.NO_DATA);
            }
        } else {
            if (theatreSearchDatas != null && theatreSearchDatas.size() > 0) {
                resultAdapter.addData(theatreSearchDatas);
            } else {
                ToastUtils.show(getContext(), getString(R.string.no_more_data_to_load));
            }
        }
        // The host is told about every load, empty or not, with the keyword and whether it was a
        // refresh.
        listener.onResultsUpdated(keyword, refresh);
    }

    @Override
    public void showLoadFailed() {
        mStateViewResult.setState(StateView.State.FAILED);
    }


    @Override
    public void setLoading(boolean loading) {
        // Delegates to showLoading in the base class and always passes true as the second
        // argument.
        showLoading(loading, true);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the fragment's own teardown runs.
        presenter.detach();
        super.onDestroy();
    }

    final void loadMore() {
        presenter.loadMore();
    }
}
