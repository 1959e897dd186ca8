/*
 * Opens the bet panel as a MenuSheet holding a LiveBetView. Closing the panel dismisses the sheet,
 * its settings button opens the view's bet page, and a bet state change reads the bets again.
 * readBets asks the model for the current chat's bets and stores in hasOpenBet whether any topic
 * is in TOPIC_PROCESS. On dismiss, the remind listener receives the latest hasOpenBet, so it must
 * be set before then to hear it. dismiss does nothing until start has built the sheet.
 */
package com.velreren.game.live.mvp.bet.otherlive;

import android.content.Context;

import com.velreren.data.model.BetModelImpl;
import com.velreren.data.result.bet.BetListData;
import com.velreren.data.result.bet.BetState;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.widget.menusheet.DirectType;
import com.velreren.live.push.ui.widget.menusheet.MenuSheet;
import com.velreren.live.push.ui.widget.menusheet.Type;

import io.reactivex.disposables.Disposable;

/**
 * The anchor's bet panel in a live: the live chat's topics (LiveBetView) in a sheet that rises
 * from the bottom in portrait and comes in from the right in landscape. Its settings button opens
 * the bet page; when it closes, the remind listener hears whether a topic still takes bets.
 */
public class OtherLiveBetPresenter {
    private final Context context;
    private final boolean portrait;
    private final OtherLiveBetView view;
    private final BetModelImpl model = new BetModelImpl();
    private OnBetRemindListener remindListener;
    private MenuSheet sheet;
    private Disposable reading;
    /**
     * False until a read succeeds; a failed or non-success read keeps the last value.
     */
    private boolean hasOpenBet;

    public OtherLiveBetPresenter(Context context, boolean portrait, OtherLiveBetView view) {
        this.context = context;
        this.portrait = portrait;
        this.view = view;
    }

    public void setRemindListener(OnBetRemindListener remindListener) {
        this.remindListener = remindListener;
    }

    public void start() {
        LiveBetView betView = new LiveBetView(context);
        betView.setMWindowCallback(this::dismiss);
        betView.setMBetSettingCallback(view::openBetPage);
        betView.setMBetRemindStateCallback(this::readBets);
        sheet = MenuSheet.builder(context)
                .setDirectType(portrait ? DirectType.BOTTOM_TO_TOP : DirectType.RIGHT_TO_LEFT)
                .setFullType(portrait ? Type.FULL_WIDTH : Type.FULL_HEIGHT)
                .setView(betView);
        // The listener is looked up at dismiss time, so one set after start is still called.
        sheet.setOnDismissListener(dialog -> {
            if (remindListener != null) {
                remindListener.onRemind(hasOpenBet);
            }
        });
        // The bets are read as the sheet opens. If the sheet closes before the reply arrives, the
        // listener gets the earlier value.
        readBets();
        sheet.show();
    }

    public void dismiss() {
        if (sheet != null) {
            sheet.dismiss();
        }
    }

    private void readBets() {
        // Disposing the earlier read keeps only the latest request alive, so an older reply cannot
        // overwrite the flag later.
        if (reading != null) {
            reading.dispose();
        }
        reading = model.getBetList(CameraRecordManager.INSTANCE.getChatId()).subscribe(result -> {
            if (BetModelImpl.SUCCESS.equals(result.getCode()) && result.getData() != null) {
                // The flag is reset before the loop, so an empty list gives false.
                hasOpenBet = false;
                for (BetListData.BetInfo bet : result.getData().getBetInfoList()) {
                    // |= keeps true once any topic is open; for example, states open then closed
                    // give true.
                    hasOpenBet |= bet.getTopicState() == BetState.TOPIC_PROCESS.getValue();
                }
            }
        }, throwable -> view.showToast(throwable.getMessage()));
    }
}
