package com.velreren.game.live.mvp.bet;

import com.velreren.data.result.bet.BetListData;
import com.velreren.data.result.bet.BetPermissionData;
import com.velreren.data.result.bet.BetState;
import com.velreren.data.result.live.StopLiveData;
import com.velreren.data.source.bet.BetDataSource;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.net.APIConstants;
import com.velreren.live.push.ui.net.LiveResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The bets of the live room whose chat the anchor broadcasts to. A screen of that room asks it
 * whether the anchor may run bets, checks for bets still open before the live stops, and ends the
 * room's live; the bet views (BetPresenterImpl) load and close the room's topics.
 */
public class BetPresenter {
    private final BetDataSource dataSource;
    private final BetView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** For the bet views' presenter, which has its own model and view. */
    protected BetPresenter() {
        this(null, null);
    }

    public BetPresenter(BetDataSource dataSource, BetView view) {
        this.dataSource = dataSource;
        this.view = view;
    }

    /** Loads the room's topics into the bet view. */
    public void start() {
    }

    /** Closes one topic of the room to new bets. */
    public void closeBet(int topicId) {
    }

    public void requestBetPermission() {
        disposables.add(dataSource.getBetPermission(chatId()).subscribe(new Consumer<LiveResult<BetPermissionData>>() {
            @Override
            public void accept(LiveResult<BetPermissionData> result) {
                if (APIConstants.StatusCode.OK.equals(result.getCode()) && result.getData() != null) {
                    view.onBetPermission(result.getData());
                } else {
                    view.showError(result.getMessage());
                }
            }
        }, new ErrorConsumer()));
    }

    /** Bets still taking stakes hold the stop up; with none, the room's live ends. */
    public void checkBetBeforeStop() {
        view.showLoading();
        disposables.add(dataSource.getBetList(chatId()).subscribe(new Consumer<LiveResult<BetListData>>() {
            @Override
            public void accept(LiveResult<BetListData> result) {
                view.hideLoading();
                if (!APIConstants.StatusCode.OK.equals(result.getCode()) || result.getData() == null) {
                    view.showError(result.getMessage());
                    return;
                }
                view.onRefresh();
                StringBuilder open = new StringBuilder();
                int count = 0;
                for (BetListData.BetInfo info : result.getData().getBetInfoList()) {
                    if (info.getTopicState() == BetState.TOPIC_PROCESS.getValue()) {
                        if (count > 0) {
                            open.append('\n');
                        }
                        open.append(info.getTopicName());
                        count++;
                    }
                }
                view.onCountUpdated(count);
                if (count > 0) {
                    view.onUnsettledBet(open.toString());
                } else {
                    finishLive();
                }
            }
        }, new ErrorConsumer()));
    }

    public void finishLive() {
        disposables.add(dataSource.finishLive(chatId()).subscribe(new Consumer<LiveResult<StopLiveData>>() {
            @Override
            public void accept(LiveResult<StopLiveData> result) {
                view.onStopLiveResult(result.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onStopLiveResult(null);
            }
        }));
    }

    public void destroy() {
        disposables.clear();
    }

    private long chatId() {
        return CameraRecordManager.INSTANCE.getChatId();
    }

    private class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            view.hideLoading();
            view.showError(throwable.getMessage());
        }
    }
}
