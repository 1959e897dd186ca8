package com.velreren.zt.live.player.ui.playerbtns;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.ScreenModeListener;
import com.velreren.zt.live.player.PlaybackTickListener;
import com.velreren.zt.live.player.api.LivePlayer;

/**
 * A button of the player's control bars. The controller binds it to its action listener, which
 * hands it the player; the button then builds its views and says where it goes by its config.
 */
public interface IPlayerBtn {

    /** Where a button sits in its bar; CUSTOM buttons bring their own layout rules. */
    enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER_VERTICAL, CUSTOM
    }

    /** What a button reaches of its controller. */
    interface BtnActionListener {
        LivePlayer getPlayer();

        /** A click or a seek of the button, with what it chose. */
        void onButtonClick(IPlayerBtn button, Object extra);

        void setToolbarVisible(boolean visible);

        /** The button restarted the stream. */
        void notifyRefresh();

        /** The user started or ended pressing the seek bar. */
        void onPressStart();

        void onPressEnd();

        void addListener(LiveTimeListener listener);

        void removeListener(LiveTimeListener listener);

        void addListener(PlaybackTickListener listener);

        void removeListener(PlaybackTickListener listener);

        /** A frame over the video for the button's own views (an ext layer of layoutId, 0 for an empty one). */
        FrameLayout createContainer(int layoutId, boolean fullScreen, ScreenModeListener listener);
    }

    /** The button's flag in the controller's bit masks (2 play/pause, 16 refresh, ...). */
    default long getButtonType() {
        return 0L;
    }

    void bindListener(Context context, BtnActionListener action);

    default void setVisibleState(boolean isVisible) {
        getView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    default void hide() {
        setVisibleState(false);
    }

    /** Shows the button on the screens its config names: landscape (2), or portrait (1, 3). */
    default void onScreenChanged(boolean isLand) {
        int screenType = getConfig().getScreenType();
        setVisibleState(screenType == 0 || (isLand ? screenType == 2 : screenType != 2));
    }

    View getView();

    BtnLayoutParams getConfig();

    void setDefault(boolean isDefault);

    boolean isDefault();

    default void onAttach() {
    }

    default void release() {
    }

    default boolean isVisibleBtn() {
        return getView().getVisibility() == View.VISIBLE;
    }
}
