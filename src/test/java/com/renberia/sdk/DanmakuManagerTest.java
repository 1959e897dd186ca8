package com.renberia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;


import com.renberia.sdk.fetch.AbsDanmakuRequest;
import com.renberia.sdk.fetch.DanmakuDownloadInfo;
import com.renberia.sdk.fetch.IStreamCallBack;
import com.renberia.sdk.libproxy.DanmakuSdkPresenterImpl;
import com.renberia.sdk.libproxy.IDanmakuCallback;
import com.renberia.sdk.libproxy.IDanmakuSdkPresenter;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuTimer;
import com.velreren.danmaku.danmaku.model.IDanmakus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 13/40 (danmaku over a playing video): the presenter that DanmakuManager builds fetches the
 * five-minute part that playback reaches, retries a failed fetch, hands the parsed danmaku to the
 * host and fetches no part twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DanmakuManagerTest {

    private static final String PART = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><danmu><data><entry><list>"
            + "<bulletInfo><contentId>d1</contentId><contentType>0</contentType><content>nice</content>"
            + "<showTime>560</showTime><color>ffffff</color></bulletInfo></list></entry></data></danmu>";

    /** The first request of each part fails; later ones answer with one danmaku. */
    private static class FlakyRequest extends AbsDanmakuRequest {
        final List<Integer> requestedParts = new ArrayList<>();

        @Override
        public void request(DanmakuDownloadInfo info, IStreamCallBack cb) {
            requestedParts.add(info.part);
            if (info.retryTimes == 1) {
                cb.onFail();
            } else {
                cb.onSuccess(new ByteArrayInputStream(PART.getBytes(StandardCharsets.UTF_8)), false);
            }
        }

        @Override
        public int getRetryTimes() {
            return 3;
        }
    }

    private static class Video implements IVideoInfo {
        long position;

        @Override
        public long getCurrentPosition() {
            return position;
        }

        @Override
        public long getDuration() {
            return 1_800_000;
        }

        @Override
        public String getTvId() {
            return "tv1";
        }

        @Override
        public boolean isCommonHalf() {
            return false;
        }

        @Override
        public boolean hasCutout(View view) {
            return false;
        }
    }

    /** Keeps the danmaku that the presenter hands back as fetch results. */
    private static class Host implements IDanmakuCallback {
        final List<IDanmakus> results = new ArrayList<>();

        @Override
        public void requestDanmakuResult(boolean add, IDanmakus danmakus) {
            if (add) {
                results.add(danmakus);
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }

        @Override
        public void prepared() {
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {
        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {
        }

        @Override
        public void danmakuAdded(BaseDanmaku danmaku) {
        }

        @Override
        public void drawingFinished() {
        }

        @Override
        public void parseDanmakus(IDanmakus danmakus) {
        }
    }

    @Test
    public void playbackFetchesItsPartOnceRetryingAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        FlakyRequest request = new FlakyRequest();
        Video video = new Video();
        video.position = 550_000;
        Host host = new Host();
        DanmakuManager manager = new DanmakuManager();
        manager.createContext();
        IDanmakuSdkPresenter presenter = manager.init(app, DanmakuSdkPresenterImpl.T_NORMAL, container, request,
                video, host);
        try {
            presenter.onVideoProgressChange(550_000L);
            presenter.onVideoProgressChange(560_000L);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("part 2 asked, failed, asked again", List.of(2, 2), request.requestedParts);
            assertEquals(1, host.results.size());
            BaseDanmaku danmaku = host.results.get(0).first();
            assertEquals("nice", String.valueOf(danmaku.text));
            assertEquals(560_000, danmaku.getTime());
            assertFalse(presenter.isNeedFetchCurrentPartDanmakus(590_000));
            assertTrue(presenter.isNeedFetchCurrentPartDanmakus(610_000));
        } finally {
            presenter.release();
        }
    }
}
