/*
 * Broadcasting screen built on CameraRecordActivity. It supplies the base class's chat container,
 * PK score bar and control items, and answers its callbacks. initPresenter creates
 * GameCameraPresenterImpl. loadChat asks that presenter for bet permission when a chat id exists,
 * and onBetPermission stores the answer in canBet. canBet decides whether a "bet" control item is
 * offered and whether back presses go to the presenter. Choosing that item opens the bet panel
 * through OtherLiveBetPresenter. When the live stops, the presenter loads end data, which
 * showLiveEnd passes to LiveEndActivity.
 */
package com.velreren.game.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import util.DensityUtil;
import com.velreren.data.remote.api.WithdrawApi;
import app.request.AppContextHolder;
import com.velreren.data.result.bet.BetPermissionData;
import com.velreren.game.live.R;
import com.velreren.game.live.bet.CommonWebFragment;
import com.velreren.game.live.chat.widget.MessageStyle;
import com.velreren.game.live.fragment.ChatAuditListener;
import com.velreren.game.live.fragment.ChatFragment;
import com.velreren.game.live.mvp.bet.bubble.BetRemindBubbleView;
import com.velreren.game.live.mvp.bet.otherlive.OnBetRemindListener;
import com.velreren.game.live.mvp.bet.otherlive.OtherLiveBetPresenter;
import com.velreren.game.live.mvp.bet.otherlive.OtherLiveBetView;
import com.velreren.game.live.mvp.camera.GameCameraPresenter;
import com.velreren.game.live.mvp.camera.GameCameraPresenterImpl;
import com.velreren.game.live.mvp.camera.GameCameraView;
import com.velreren.game.live.pk.LivePkScoreBar;
import com.velreren.game.live.ui.web.WebActivity;
import app.live.ui.FragmentUtils;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.libchat.MessageInfo;
import com.velreren.live.push.ui.camera.CameraRecordActivity;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.camera.data.ControlItem;
import com.velreren.live.push.ui.camera.data.StopLiveData;
import com.velreren.live.push.ui.adapter.ISelectCallback;

import java.util.ArrayList;

public class GameCameraActivity extends CameraRecordActivity implements OtherLiveBetView, GameCameraView {
    static {
        // The native library loads when the class loads, before any instance can use it. As in
        // CameraRecordActivity, a build without it opens the screen rather than failing to load.
        try {
            System.loadLibrary("jingle_peerconnection_so");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    /**
     * Written only by onBetPermission and false until then, so no bet control appears and back
     * presses are not taken over before permission arrives.
     */
    private boolean canBet;
    private StopLiveData stopLiveData;
    private CommonWebFragment webFragment;
    private GameCameraPresenter presenter;
    private boolean chatHidden = false;

    private OtherLiveBetPresenter betPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set when the base class's setup in
        // that call runs.
        setUseDefaultLayout(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadChat() {
        // A chat id of 0 sends no request, so canBet stays false.
        if (CameraRecordManager.INSTANCE.getChatId() != 0) {
            presenter.loadBetPermission(CameraRecordManager.INSTANCE.getChatId());
        }
    }

    @Override
    public void initPresenter() {
        presenter = new GameCameraPresenterImpl(new WithdrawApi(), this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check lets onDestroy run even if initPresenter was never called.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public View createChatContainer() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.chatContainer);
        // The container is 200dp wide with 55dp bottom and 15dp left margins. In portrait on a
        // 1080 px wide screen, 1080 * 9 / 16 = 607 px is added to the 110dp top margin.
        // Multiplying before dividing keeps the integer result exact.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(200), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = DensityUtil.dp2px(55);
        layoutParams.leftMargin = DensityUtil.dp2px(15);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            layoutParams.topMargin = DensityUtil.dp2px(110);
        } else {
            // in portrait the chat starts below the 16:9 video area
            layoutParams.topMargin = DensityUtil.dp2px(110) + DensityUtil.getScreenWidth() * 9 / 16;
        }
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        return frameLayout;
    }

    @Override
    public View createPkScoreBar() {
        LivePkScoreBar livePkScoreBar = new LivePkScoreBar(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        livePkScoreBar.setLayoutParams(layoutParams);
        return livePkScoreBar;
    }

    @Override
    public void onLiveStopped(StopLiveData data) {
        stopLiveData = data;
        // The end-of-live summary comes back through showLiveEnd.
        presenter.loadLiveEndData();
    }

    @Override
    public void reloadChat() {
        addChatFragment(CameraRecordManager.INSTANCE.getChatId());
    }

    @Override
    public boolean handleBackPressed() {
        // With bet permission the presenter handles back and true consumes it; otherwise false
        // leaves the default handling to the caller.
        if (canBet && presenter != null) {
            presenter.handleBack();
            return true;
        }
        return false;
    }

    @Override
    public void showMessage(String message) {
        showTip(message);
    }

    @Override
    public void showLiveEnd(com.velreren.data.result.live.StopLiveData data) {
        if (data != null) {
            // Null data opens nothing; the data travels under the "key_data" extra.
            startActivity(new Intent(this, LiveEndActivity.class).putExtra("key_data", data));
        }
    }

    @Override
    public void openBetPage() {
        // Opens the bet web page with a localized title, then dismisses the bet panel if one has
        // been created.
        WebActivity.start(this, "https://m-live.example/press/zt/jingcai.html", getString(R.string.bet_page_title));
        if (betPresenter != null) {
            betPresenter.dismiss();
        }
    }

    final void showBetPanel() {
        // A new presenter is built on each call and replaces the earlier one. The second argument
        // is true for any orientation other than landscape.
        betPresenter = new OtherLiveBetPresenter(this, getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, this);
        betPresenter.setRemindListener(new OnBetRemindListener() {
            @Override
            public void onRemind(boolean show) {
                if (show) {
                    // The bubble is placed 46dp above the bottom-right corner of the root
                    // FrameLayout. Its inner view holds LinearLayout params, so the right margin
                    // is set there: 29dp in landscape, 82dp otherwise.
                    FrameLayout frameLayout = findViewById(R.id.fl_root_view);
                    BetRemindBubbleView betRemindBubbleView = new BetRemindBubbleView(AppContextHolder.getContext());
                    View view = betRemindBubbleView.getBubbleView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = DensityUtil.dp2px(46);
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    LinearLayout.LayoutParams args = (LinearLayout.LayoutParams) view.getLayoutParams();
                    args.rightMargin = DensityUtil.dp2px(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 29 : 82);
                    view.setLayoutParams(args);
                    betRemindBubbleView.setLayoutParams(params);
                    frameLayout.addView(betRemindBubbleView);
                    betRemindBubbleView.show();
                }
            }
        });
        betPresenter.start();

        // The control panel is hidden once the bet panel has started.
        hideControlPanel();
    }

    @Override
    public void openLiveHelper() {
        Intent intent = new Intent();
        // The helper screen receives the room and chat ids from the shared CameraRecordManager.
        intent.putExtra("room_id", CameraRecordManager.INSTANCE.getLiveStudioId());
        intent.putExtra("chat_id", CameraRecordManager.INSTANCE.getChatId());
        intent.setClass(this, GameLiveHelperActivity.class);
        startActivity(intent);

    }

    @Override
    public void showViewerCount(Integer count) {
        setViewerCount(String.valueOf(count));
    }

    private void addChatFragment(long chatId) {
        // An existing fragment in the container is reused, so reloadChat reconfigures it instead
        // of adding a second one.
        ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chatContainer);
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(chatId);
        }
        chatFragment.setMessagesFromBottom(true);
        // User clicks in the chat are enabled only while chatHidden is false.
        chatFragment.setUserClickEnabled(!chatHidden);
        chatFragment.setAuditListener(new ChatAuditListener() {
            @Override
            public void onMessageClicked(MessageInfo info) {
                showUserActionDialog(info.getUserId(), info.getUserInfo().getNickName());
            }

            @Override
            public void onBlankClicked() {
                onChatAreaClicked();
            }
        });
        FragmentUtils.replaceFragment(getSupportFragmentManager(), chatFragment, R.id.chatContainer);

        // The style is applied after the replace call, on the same fragment instance.
        chatFragment.setMessageStyle(createChatStyle());
    }

    private MessageStyle createChatStyle() {
        return MessageStyle.getDefault();
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public ArrayList<ControlItem> getExtraControls() {
        return null;
    }

    @Override
    public ArrayList<ControlItem> getControlItems() {
        // Offers the single bet item only when permission allows it. Its tag "bet" must match the
        // switch in createControlListener; without permission it returns null.
        if (canBet) {
            ArrayList<ControlItem> items = new ArrayList<>();
            items.add(new ControlItem(R.drawable.ic_camera_bet, getString(R.string.bet), "bet", false, "", false));
            return items;
        }
        return null;
    }

    @Override
    public void onBetPermission(BetPermissionData data) {
        canBet = data.canBet();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (webFragment != null && webFragment.isVisible()) {
            webFragment.goBack();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public ISelectCallback createControlListener() {
        return new ISelectCallback() {
            @Override
            public void onItemSelected(int position, View view) {
                // Dispatches on the view's tag string; any tag other than "bet" is ignored.
                switch (view.getTag().toString()) {
                    case "bet":
                        showBetPanel();
                        break;
                }
            }
        };
    }
}
