package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.nexus.packet.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a pass-through message into an IM message. Its body is JSON: "itype" names the type
 * ("command" for a command), "from", "to", "groupId", "date" and "storeId" go with it; a body that
 * is not JSON is a text message of that text.
 */
public enum BusinessDecoder {
    INSTANCE;

    /** A public channel's message: the text as it is, from nobody in particular. */
    public BaseMessage decodePublicMessage(Context context, String text, String id) {
        if (TextUtils.isEmpty(id)) {
            return new MessageResult.NeedAckFalse();
        }
        return new BaseMessage().setMessageId(id).setBody(text)
                .setSessionType(BaseMessage.SessionType.SHARED)
                .setFromCloudStore(false);
    }

    public static BaseMessage decodeMessage(Message packet, boolean isRestore) {
        String id = packet.getPacketId();
        if (TextUtils.isEmpty(id)) {
            return new MessageResult.NeedAckFalse();
        }
        String body = String.valueOf(packet.getBody());
        BaseMessage message;
        try {
            JSONObject json = new JSONObject(body);
            String itype = json.optString("itype", BaseMessage.Type.TEXT.getCustomType());
            message = "command".equals(itype) ? new BaseCommand() : new BaseMessage();
            message.setType(BaseMessage.Type.of(itype));
            message.setFrom(json.optString("from", packet.getFrom()));
            message.setTo(json.optString("to", packet.getTo()));
            if (json.has("groupId")) {
                message.setGroupId(json.optString("groupId"));
                message.setSessionType(BaseMessage.SessionType.groupchat);
            }
            message.setDate(json.optLong("date"));
            message.setStoreId(json.optLong("storeId"));
        } catch (JSONException e) {
            if (TextUtils.isEmpty(body)) {
                return new MessageResult.NeedAckTrue();
            }
            message = new BaseMessage().setFrom(packet.getFrom()).setTo(packet.getTo());
        }
        return message.setMessageId(id).setBody(body).setFromCloudStore(isRestore);
    }
}
