package org.teldetix.video.watermark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.DisplayUtils;

/**
 * The player's watermark: shown, it puts its first image at the top; when that image's five
 * minutes are up it moves to the bottom with the second one. The album's channel picks the
 * images, and a homemade album's second image is its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterMarkImageViewTest {

    private Context context;
    private WaterMarkImageView view;
    private final List<Integer> shown = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DisplayUtils.init(context);
        RelativeLayout player = new RelativeLayout(context);
        view = new WaterMarkImageView(context, Robolectric.buildAttributeSet().build());
        player.addView(view, new RelativeLayout.LayoutParams(0, 0));
        view.addListener(shown::add);
    }

    private void play(int cid, boolean homemade) {
        VideoModel model = new VideoModel();
        model.setPlayerInfo(new PlayerInfo(new PlayerInfo.AlbumInfo("a1", 0, cid, false, homemade),
                new PlayerInfo.VideoInfo("t1", "Ep1"), new PlayerInfo.EPGLiveData(false)));
        view.setVideoModel(model);
    }

    private int image() {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private boolean atTop() {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP] == -1;
    }

    @Test
    public void showsTheFirstImageAtTheTopThenTheSecondAtTheBottom() {
        play(2, false);
        view.onVisibilityChanged(View.VISIBLE);
        assertEquals(R.drawable.player_watermark_zh, image());
        assertEquals(true, atTop());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        assertEquals(R.drawable.player_watermark_en, image());
        assertEquals(false, atTop());
        assertEquals(List.of(0, 1), shown);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        assertEquals(R.drawable.player_watermark_zh, image());
        assertEquals(true, atTop());
    }

    @Test
    public void theAlbumPicksTheImages() {
        play(17, false);
        view.setIsLandscape(true);
        view.showFirst();
        assertEquals(R.drawable.player_watermark_zh_land_sport, image());

        play(2, true);
        view.setIsLandscape(false);
        view.showSecond();
        assertEquals(R.drawable.player_watermark_zh_homemade, image());

        play(15, true);
        view.showSecond();
        assertEquals(R.drawable.player_watermark_zh_children, image());
    }
}
