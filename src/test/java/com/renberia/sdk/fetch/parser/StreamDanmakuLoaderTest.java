package com.renberia.sdk.fetch.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.renberia.sdk.fetch.AbsDanmakuRequest;
import com.renberia.sdk.fetch.DanmakuDownloadInfo;
import com.renberia.sdk.fetch.DanmakuLoadCallback;
import com.renberia.sdk.fetch.IStreamCallBack;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuIterator;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import pb.DanmakuResponse;

/**
 * Jobs 10/13/40 (danmaku of a video): a part's answer, plain or zlib-compressed, XML or protobuf,
 * becomes danmaku with their time in ms and opaque colour; unsupported types and versions are
 * dropped, a reply hides its parent, and an unreadable answer gives no danmaku and its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamDanmakuLoaderTest {

    /** Answers every request with the given bytes. */
    private static class FixedRequest extends AbsDanmakuRequest {
        private final byte[] body;
        private final boolean compressed;

        FixedRequest(byte[] body, boolean compressed) {
            this.body = body;
            this.compressed = compressed;
        }

        @Override
        public void request(DanmakuDownloadInfo info, IStreamCallBack cb) {
            cb.onSuccess(new ByteArrayInputStream(body), compressed);
        }

        @Override
        public int getRetryTimes() {
            return 1;
        }
    }

    private static List<BaseDanmaku> load(byte[] body, boolean compressed, DanmakuDownloadInfo info) {
        final IDanmakus[] result = new IDanmakus[1];
        new StreamDanmakuLoader(DanmakuContext.create()).fetch(new FixedRequest(body, compressed), info,
                new DanmakuLoadCallback() {
                    @Override
                    public void onDanmakusLoaded(IDanmakus danmakus) {
                        result[0] = danmakus;
                    }

                    @Override
                    public void onFail() {
                    }
                });
        List<BaseDanmaku> list = new ArrayList<>();
        if (result[0] != null) {
            DanmakuIterator it = result[0].iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
        }
        return list;
    }

    private static BaseDanmaku byText(List<BaseDanmaku> list, String text) {
        for (BaseDanmaku danmaku : list) {
            if (text.equals(String.valueOf(danmaku.text))) {
                return danmaku;
            }
        }
        throw new AssertionError("no danmaku " + text + " in " + list);
    }

    private static String bullet(String id, int contentType, String content, int showTime, String extra) {
        return "<bulletInfo><contentId>" + id + "</contentId><contentType>" + contentType + "</contentType>"
                + "<content>" + content + "</content><showTime>" + showTime + "</showTime>"
                + "<color>ff0000</color>" + extra + "</bulletInfo>";
    }

    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(data);
        }
        return out.toByteArray();
    }

    @Test
    public void compressedXmlPartBecomesDanmakuWithRepliesLinked() throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><danmu><data><entry><list>"
                + bullet("p1", 0, "first", 12, "<likeCount>1</likeCount>")
                + bullet("c1", 0, "answer", 13, "<parentId>p1</parentId><likeCount>2</likeCount>")
                + bullet("x1", 12, "art font", 14, "")
                + bullet("v1", 0, "too new", 15, "<GPhone>99.0.0</GPhone>")
                + "</list></entry></data></danmu>";
        DanmakuDownloadInfo info = new DanmakuDownloadInfo();

        List<BaseDanmaku> list = load(deflate(xml.getBytes(StandardCharsets.UTF_8)), true, info);

        assertEquals(2000, info.dataHandleResultCode);
        assertEquals(1, list.size());
        BaseDanmaku answer = byText(list, "answer");
        assertEquals(13000, answer.getTime());
        assertEquals(0xFFFF0000, answer.getTextStyle().getTextColor());
        assertEquals("first", String.valueOf(answer.getParentDanmaku().text));
        assertEquals("c1", answer.getParentDanmaku().getChildId());
    }

    private static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        out.writeString(field, value);
    }

    private static ByteString item(String id, String content, String showTime, String userId) throws IOException {
        ByteString.Output user = ByteString.newOutput();
        CodedOutputStream userOut = CodedOutputStream.newInstance(user);
        writeString(userOut, DanmakuResponse.DanmakuBucket.DanmakuItem.DanmakuUser.FIELD_USER_ID, userId);
        userOut.flush();

        ByteString.Output bytes = ByteString.newOutput();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        writeString(out, DanmakuResponse.DanmakuBucket.DanmakuItem.FIELD_CONTENT_TYPE, "0");
        writeString(out, DanmakuResponse.DanmakuBucket.DanmakuItem.FIELD_DANMAKU_ID, id);
        writeString(out, DanmakuResponse.DanmakuBucket.DanmakuItem.FIELD_CONTENT, content);
        writeString(out, DanmakuResponse.DanmakuBucket.DanmakuItem.FIELD_SHOW_TIME, showTime);
        writeString(out, DanmakuResponse.DanmakuBucket.DanmakuItem.FIELD_COLOR, "00ff00");
        out.writeBytes(DanmakuResponse.DanmakuBucket.DanmakuItem.FIELD_USER_INFO, user.toByteString());
        out.flush();
        return bytes.toByteString();
    }

    @Test
    public void protobufPartKeepsSenderAndTimeAndBadBytesGiveTheirCode() throws IOException {
        ByteString.Output bucket = ByteString.newOutput();
        CodedOutputStream bucketOut = CodedOutputStream.newInstance(bucket);
        bucketOut.writeBytes(DanmakuResponse.DanmakuBucket.FIELD_ITEMS, item("d1", "hello", "30", "u1"));
        bucketOut.writeBytes(DanmakuResponse.DanmakuBucket.FIELD_ITEMS, item("d2", "world", "31", "u2"));
        bucketOut.flush();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        CodedOutputStream responseOut = CodedOutputStream.newInstance(response);
        responseOut.writeBytes(DanmakuResponse.FIELD_BUCKETS, bucket.toByteString());
        responseOut.flush();
        DanmakuDownloadInfo info = new DanmakuDownloadInfo();
        info.setPbBrotliCompress(true);

        List<BaseDanmaku> list = load(response.toByteArray(), false, info);

        assertEquals(2000, info.dataHandleResultCode);
        assertEquals(2, list.size());
        BaseDanmaku hello = byText(list, "hello");
        assertEquals(30000, hello.getTime());
        assertEquals("u1", hello.getUserId());
        assertEquals(0xFF00FF00, hello.getTextStyle().getTextColor());

        DanmakuDownloadInfo bad = new DanmakuDownloadInfo();
        bad.setPbBrotliCompress(true);
        assertTrue(load(new byte[] {0x0a, 0x7f, 0x01}, false, bad).isEmpty());
        assertEquals(1104, bad.dataHandleResultCode);
    }
}
