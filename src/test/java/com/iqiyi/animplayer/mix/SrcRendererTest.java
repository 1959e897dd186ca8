package com.iqiyi.animplayer.mix;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import animutil.MatrixBuffer;
import animutil.Rect;

import com.iqiyi.animplayer.RenderConfig;
import com.iqiyi.animplayer.RenderHost;
import com.iqiyi.animplayer.VideoTexture;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mixing renderer of the alpha-video player fills a source's area of the frame from the
 * source (image or text): CENTER_FULL takes the centre of the source in the area's shape, FIT_XY
 * the whole source, stretched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SrcRendererTest {

    @Test
    public void centerFullKeepsTheSourceRatioAndFitXyFills() throws Exception {
        AnimSession session = new AnimSession();
        session.hostRef.host = new RenderHost();
        session.hostRef.host.video = new VideoTexture(5);
        SrcRenderer renderer = new SrcRenderer(session);
        RenderConfig config = new RenderConfig(400, 400, 1000);
        config.viewWidth = 400;
        config.viewHeight = 400;
        FrameInfo frame = new FrameInfo();
        frame.srcRect = new Rect(0, 0, 100, 100);
        frame.dstRect = new Rect(0, 0, 400, 400);

        // A source larger than the 100x100 area (200x100): its middle half, at its own scale.
        Src wide = source(200, 100, Src.FitType.CENTER_FULL);
        renderer.draw(config, frame, wide);
        assertArrayEquals(scale(0.5f, 1f), fit(renderer), 1e-6f);

        // A narrow, tall source (50x200): its full width and the square in its middle.
        renderer.draw(config, frame, source(50, 200, Src.FitType.CENTER_FULL));
        assertArrayEquals(scale(1f, 0.25f), fit(renderer), 1e-6f);

        renderer.draw(config, frame, source(200, 100, Src.FitType.FIT_XY));
        assertArrayEquals(scale(1f, 1f), fit(renderer), 1e-6f);

        // Without the video texture nothing is drawn and the matrices stay as they were.
        session.hostRef.host.video = null;
        renderer.draw(config, frame, wide);
        assertArrayEquals(scale(1f, 1f), fit(renderer), 1e-6f);
    }

    private static Src source(int width, int height, Src.FitType fitType) {
        Src src = new Src();
        src.width = width;
        src.height = height;
        src.fitType = fitType;
        src.srcType = Src.SrcType.IMG;
        return src;
    }

    private static float[] scale(float x, float y) {
        return new float[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    private static float[] fit(SrcRenderer renderer) throws Exception {
        Field field = SrcRenderer.class.getDeclaredField("fitMatrix");
        field.setAccessible(true);
        return ((MatrixBuffer) field.get(renderer)).values.clone();
    }
}
