/*
 * Lists past search terms held by the SearchHistoryManager singleton and switches a StateView
 * between an empty state and the list. onCreateView binds views, builds the adapter and then runs
 * refreshView. Adapter callbacks are forwarded to the SearchHistoryHost passed to the factory,
 * except an emptied list, which only sets the empty state here.
 */
package com.velreren.game.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.common.widget.StateView;
import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseFragment;
import com.velreren.game.live.theatre.adapter.SearchHistoryAdapter;
import com.velreren.game.live.theatre.adapter.SearchHistoryListener;
import com.velreren.game.live.theatre.SearchHistoryManager;

public class SearchHistoryFragment extends BaseFragment {

    @BindView(R.id.state_view) StateView mStateViewHistory;
    @BindView(R.id.my_recycler_view) RecyclerView mSearchHistoryRV;
    SearchHistoryHost listener;

    private SearchHistoryAdapter historyAdapter;

    /**
     * The host is held only in a field, so the adapter callbacks depend on the fragment having
     * been built through this factory.
     */
    public static SearchHistoryFragment newInstance(SearchHistoryHost host) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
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
        // The adapter must exist before refreshView runs, because refreshView calls the adapter's
        // refresh when history is present.
        setupAdapter();
        refreshView();
    }

    public void refreshView() {
        // A count of zero or less shows NO_DATA and leaves the adapter alone; otherwise the list
        // is shown and refreshed.
        if (SearchHistoryManager.getInstance().getCount() <= 0) {
            mStateViewHistory.setState(StateView.State.NO_DATA);
        } else {
            mStateViewHistory.setState(StateView.State.SUCCESS);
            historyAdapter.refresh();
        }
    }

    private void setupAdapter() {
         historyAdapter = new SearchHistoryAdapter(getContext(), new SearchHistoryListener() {
            @Override
            public void onClearHistory() {
                // Clearing is left to the host; this fragment does not empty the manager itself.
                listener.clearHistory();
            }

            @Override
            public void onHistoryClick(String history) {
                listener.onHistorySelected(history);
            }

            @Override
            public void onHistoryEmpty() {
                mStateViewHistory.setState(StateView.State.NO_DATA);
            }
        });
        mSearchHistoryRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchHistoryRV.setAdapter(historyAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    public void setListener(SearchHistoryHost listener) {
        this.listener = listener;
    }

    /**
     * Stores the term through the manager and refreshes the adapter without changing the
     * StateView. A host that adds the first term can call refreshView to leave the empty state.
     */
    public void addHistory(String history) {
        SearchHistoryManager.getInstance().add(history);
        historyAdapter.refresh();
    }

}
