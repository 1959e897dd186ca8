package com.velreren.zt.live.room.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 10 (room chat management): messages arrive as short-keyed JSON whose "ex" part comes either
 * as an object or as a string; a delete message (type 1005) names what it removes - by message id
 * (status 1) or every message of one user (status 2) - and the list drops what it equals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgInfoDeleteMatchTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(MsgJsonStr.class, new MsgJsonStrDeserializer())
            .create();

    private MsgInfo parse(String json) {
        return gson.fromJson(json, MsgInfo.class);
    }

    @Test
    public void deleteMessagesRemoveTheNamedMessagesOrAllOfOneUser() {
        MsgInfo first = parse("{\"id\":1,\"u\":11,\"nk\":\"a\",\"t\":1000,\"ct\":\"hi\",\"ex\":{\"msgId\":\"m1\"}}");
        MsgInfo second = parse("{\"id\":2,\"u\":22,\"nk\":\"b\",\"t\":1000,\"ct\":\"yo\",\"ex\":\"{\\\"msgId\\\":\\\"m2\\\"}\"}");
        MsgInfo third = parse("{\"id\":3,\"u\":22,\"nk\":\"b\",\"t\":1000,\"ct\":\"again\",\"ex\":{\"msgId\":\"m3\"}}");
        assertEquals("m2", second.getExtraInfo().getMsgId());

        MsgInfo deleteById = parse("{\"t\":1005,\"st\":1,\"ex\":{\"deleteMsgId\":[\"m2\",\"m9\"]}}");
        assertFalse(first.equals(deleteById));
        assertTrue(second.equals(deleteById));

        List<MsgInfo> list = new ArrayList<>(Arrays.asList(first, second, third));
        list.removeAll(Arrays.asList(parse("{\"t\":1005,\"st\":2,\"ex\":{\"deleteMsgUid\":22}}")));
        assertEquals(Arrays.asList(first), list);
    }
}
