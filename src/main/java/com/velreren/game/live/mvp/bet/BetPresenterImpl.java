/*
 * Gives BetPresenter's start and closeBet a body. They read the bets of the chat that
 * CameraRecordManager holds and close one topic through BetModelImpl, reporting to a PromotionTips
 * view. The class uses the protected no-argument constructor, so the base class's data source and
 * BetView stay null. A failed result shows the server's message, and a thrown error shows a fixed
 * network error text.
 */
package com.velreren.game.live.mvp.bet;

import android.content.Context;

import com.velreren.data.model.BetModelImpl;
import com.velreren.data.result.bet.BetListData;
import com.velreren.game.live.R;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.net.LiveResult;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Bets of the live room whose chat the anchor is broadcasting to, through the game API.
 */
public class BetPresenterImpl extends BetPresenter {
    private final PromotionTips view;
    private final BetModelImpl model;
    private final Context context;

    public BetPresenterImpl(PromotionTips view, BetModelImpl model, Context context) {
        this.view = view;
        this.model = model;
        this.context = context;
    }

    @Override
    public void start() {
        // The chat id is read at each call, so the list follows whichever chat is current.
        model.getBetList(CameraRecordManager.INSTANCE.getChatId()).subscribe(new Consumer<LiveResult<BetListData>>() {
            @Override
            public void accept(LiveResult<BetListData> result) {
                if (BetModelImpl.SUCCESS.equals(result.getCode()) && result.getData() != null) {
                    // The list is copied into a new ArrayList because PromotionTips takes that
                    // type.
                    view.showBetList(new ArrayList<>(result.getData().getBetInfoList()));
                } else {
                    view.showToast(result.getMessage());
                }
            }
        }, new ErrorConsumer());
    }

    @Override
    public void closeBet(final int topicId) {
        model.closeBet(CameraRecordManager.INSTANCE.getChatId(), topicId).subscribe(new Consumer<LiveResult<Object>>() {
            @Override
            public void accept(LiveResult<Object> result) {
                if (BetModelImpl.SUCCESS.equals(result.getCode())) {
                    // topicId is final so the callback can hand the closed topic back to the view.
                    view.onBetClosed(topicId);
                } else {
                    view.showToast(result.getMessage());
                }
            }
        }, new ErrorConsumer());
    }

    private class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            // The throwable's own message is not shown, so every network failure reads the same
            // text.
            view.showToast(context.getString(R.string.bet_network_error));
        }
    }
}
