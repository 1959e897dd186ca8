package com.iqiyi.video.adview.roll.vertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAd;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RollAdCreative;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.action.ActionParams;
import com.iqiyi.video.qyplayersdk.player.AdInvoker;
import com.iqiyi.video.qyplayersdk.player.state.QYPlayerState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's vertical roll-ad views (AdCommonView, AdOverLayView): their buttons turn into
 * player actions through the AdInvoker that the player hands in, and their state follows what the
 * player answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollAdViewsTest {

    private Activity activity;
    private final Player player = new Player();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void muteChangesOnlyWhenThePlayerTakesIt() {
        AdCommonView view = new AdCommonView(activity);
        view.setAdInvoker(player);
        View mute = view.findViewById(R.id.roll_vertical_mute);

        player.accept = false;
        mute.performClick();
        assertFalse(view.muted);

        player.accept = true;
        mute.performClick();
        assertTrue(view.muted);
        assertEquals(R.drawable.qiyi_sdk_player_btn_mute_normal, shadowOf(mute.getBackground()).getCreatedFromResId());

        mute.performClick();
        assertFalse(view.muted);
        assertTrue("unmuting turns the volume back on", player.volumeEnabled);
    }

    @Test
    public void buttonsSendTheirActionsAndTheBannerCloses() {
        AdCommonView common = new AdCommonView(activity);
        common.setAdInvoker(player);
        common.findViewById(R.id.roll_vertical_back).performClick();
        common.findViewById(R.id.roll_vertical_changescreen).performClick();
        assertEquals(List.of(1, 8), player.actions);

        // The common view hides only its banner; the overlay closes whole with its banner.
        common.findViewById(R.id.roll_vertical_banner_close).performClick();
        assertEquals(View.GONE, common.findViewById(R.id.roll_vertical_banner).getVisibility());
        assertEquals(View.VISIBLE, common.getVisibility());

        AdOverLayView overlay = new AdOverLayView(activity);
        overlay.adItem = new CupidAd<RollAdCreative>(7, 0);
        overlay.findViewById(R.id.roll_vertical_banner_close).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(overlay.adItem);
    }

    @Test
    public void pauseFollowsThePlayersStateAndTheBarShowsTheTime() {
        AdOverLayView overlay = new AdOverLayView(activity);
        overlay.setAdInvoker(player);
        View pause = overlay.findViewById(R.id.player_pauseBtn);

        player.state = 6;
        player.accept = true;
        pause.performClick();
        assertEquals(List.of(3), player.actions);
        assertEquals(R.drawable.qiyi_sdk_play_ads_seek_player, shadowOf(pause.getBackground()).getCreatedFromResId());

        // A refused play leaves the paused icon.
        player.accept = false;
        pause.performClick();
        assertEquals(List.of(3, 2), player.actions);
        assertEquals(R.drawable.qiyi_sdk_play_ads_seek_player, shadowOf(pause.getBackground()).getCreatedFromResId());

        SeekBar bar = overlay.findViewById(R.id.play_progress);
        bar.setMax(60000);
        bar.setProgress(5000);
        assertEquals("00:05", ((TextView) overlay.findViewById(R.id.player_currentTime)).getText().toString());
    }

    /** The player as the ad views see it: takes or refuses requests, and pauses or plays. */
    private static class Player implements AdInvoker {
        final List<Integer> actions = new ArrayList<>();
        boolean accept;
        boolean volumeEnabled;
        int state = 6;

        @Override
        public boolean invokeAction(int action, ActionParams params) {
            actions.add(action);
            if (accept && (action == 2 || action == 3)) {
                state = action == 3 ? 7 : 6;
            }
            return accept;
        }

        @Override
        public boolean requestMute(boolean mute, boolean isClick) {
            return accept;
        }

        @Override
        public void setVolumeEnabled(boolean enabled) {
            volumeEnabled = enabled;
        }

        @Override
        public PlayerInfo getPlayerInfo() {
            return null;
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public QYPlayerState getCurrentState() {
            return new QYPlayerState(state);
        }
    }
}
