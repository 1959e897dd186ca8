/*
 * Shows one page of episodes for a qpId in a five-column grid. The factory puts qpId and the page
 * number in the arguments and hands the adapter over directly. onCreateView binds views, reads
 * those arguments, creates the presenter and attaches the adapter, and onViewCreated then asks the
 * presenter to load that page. The presenter reports back through onAlbumLoaded, which passes rows
 * to the adapter, and through setLoading, which toggles the loading view.
 */
package com.velreren.game.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseFragment;
import com.velreren.game.live.theatre.adapter.EpisodeAdapter;
import com.velreren.game.live.mvp.theatre.EpisodePresenter;
import com.velreren.game.live.mvp.theatre.EpisodeView;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.theatre.model.TheatreModel;
import com.velreren.live.push.ui.theatre.data.TheatreAlbumData;

public class EpisodeFragment extends BaseFragment implements EpisodeView {

    private long qpId;
    private int page = 0;
    private EpisodePresenter presenter;
    private EpisodeAdapter episodeAdapter;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.loading_view) View mLoadingView;

    public static EpisodeFragment newInstance(long qpId, int page, EpisodeAdapter episodeAdapter) {
        EpisodeFragment episodeFragment = new EpisodeFragment();
        Bundle args = new Bundle();
        args.putLong("qpId", qpId);
        args.putInt("page", page);
        episodeFragment.setArguments(args);
        // The adapter is kept in a field rather than in the arguments, so the caller keeps a
        // reference to the same adapter the grid displays.
        episodeFragment.setEpisodeAdapter(episodeAdapter);
        return episodeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);

        qpId = getArguments().getLong("qpId");
        page = getArguments().getInt("page");
        presenter =  new EpisodePresenter(this, new TheatreModel());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.setAdapter(episodeAdapter);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreateView, so it runs only after the presenter and
        // the adapter are in place.
        presenter.loadEpisodes(qpId, page);
    }

    private void setEpisodeAdapter(EpisodeAdapter episodeAdapter) {
        this.episodeAdapter = episodeAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_episode;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onAlbumLoaded(TheatreAlbumData albumData) {
        // The album's rows are passed to the adapter supplied through the factory.
        episodeAdapter.setData(albumData.getRow());
    }

    @Override
    public void setLoading(boolean pullUpToRefresh) {
        // True shows the loading view; false sets it to GONE, so it takes no layout space rather
        // than only being hidden.
        if (pullUpToRefresh) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }
}
