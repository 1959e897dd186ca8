/*
 * Static helpers that call the IM HTTP API through HttpActions' shared client and base url,
 * blocking the caller. sendMessage builds a form from the message and maps each outcome to a
 * SendCode. The code is HTTP_SERVER_CODE, with the HTTP status as detail on a bad response or 0/1
 * from the server's JSON code. It is BAD_JSON for an unreadable body and NO_RESPONSE for a
 * transport failure. ping and getFailedCommands are GET requests. ping never throws, while
 * getFailedCommands returns an empty list on a bad status but throws on network or JSON failure.
 */
package com.iqiyi.hcim.http;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.core.im.SendCode;
import com.iqiyi.hcim.entity.BaseCommand;
import com.iqiyi.hcim.entity.BaseMessage;
import com.iqiyi.hcim.utils.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM server's HTTP side for messages: sends a message when the socket can't (POST
 * apis/msg/send, answered {"code":"A00000"} when taken), pings the server, and fetches the
 * commands that could not reach the client (GET apis/msg/failed_commands).
 */
public final class HttpSender {
    private HttpSender() {
    }

    /** Sends the message; the code is HTTP_SERVER_CODE with detail 0 when the server took it. */
    public static SendCode sendMessage(BaseMessage message) {
        // The SDK context is checked before anything else, because the device id in the form is
        // read from it.
        Context context = SendCode.checkNotNullObject(HCSDK.INSTANCE.getSDKContext(), SendCode.NULL_CONTEXT);
        // A group message is addressed to its group id, any other message to its recipient.
        String to = message.isFromGroup() ? message.getGroupId() : message.getTo();
        // The id, sender, recipient and body are checked here, before any request is built.
        SendCode.checkParams(message.getMessageId(), message.getFrom(), to, message.getBody());
        FormBody form = new FormBody.Builder()
                .add("msgId", message.getMessageId())
                .add("from", message.getFrom())
                .add("to", to)
                .add("group", String.valueOf(message.isFromGroup()))
                .add("body", message.getBody())
                .add("itype", message.getType() == null ? "" : message.getType().getCustomType())
                .add("date", String.valueOf(message.getDate()))
                .add("deviceId", DeviceUtils.getDeviceId(context))
                .add("auth", HCSDK.INSTANCE.getConfig().getAuth())
                .build();
        Request request = new Request.Builder().url(HttpActions.baseUrl() + "apis/msg/send").post(form).build();
        try (Response response = HttpActions.client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // Here the detail code is the HTTP status, for example 503, and the message is the
                // reason phrase. A detail of 0 or 1 therefore means the server answered with a 2xx
                // status.
                return SendCode.HTTP_SERVER_CODE.setDetailCode(response.code()).setMessage(response.message());
            }
            JSONObject json = new JSONObject(response.body().string());
            String code = json.optString("code");
            // {"code":"A00000"} gives detail 0 with message "A00000". {"code":"E1"} gives detail 1
            // with message "E1". A missing code reads as "" and gives detail 1.
            return SendCode.HTTP_SERVER_CODE.setDetailCode("A00000".equals(code) ? 0 : 1).setMessage(code);
        } catch (JSONException e) {
            return SendCode.BAD_JSON.setMessage(e.getMessage());
        } catch (IOException e) {
            // Connection failures and the client's ten-second timeouts end here.
            return SendCode.NO_RESPONSE.setMessage(e.getMessage());
        }
    }

    /** The HTTP status of the server's ping, or 0 when it can't be reached. */
    public static int ping() {
        // No method is set, so this is a GET.
        Request request = new Request.Builder().url(HttpActions.baseUrl() + "apis/ping").build();
        try (Response response = HttpActions.client().newCall(request).execute()) {
            // Any status is returned as it is, even 404 or 500. Only a failure to get any response
            // yields 0, which no real status uses.
            return response.code();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The commands that the server kept for this user while it could not deliver them. */
    public static List<BaseCommand> getFailedCommands(Context context) throws IOException, JSONException {
        String url = HttpActions.baseUrl() + "apis/msg/failed_commands?userId=" + DeviceUtils.getUserId(context)
                + "&deviceId=" + DeviceUtils.getDeviceId(context);
        List<BaseCommand> commands = new ArrayList<>();
        try (Response response = HttpActions.client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status yields an empty list, which looks the same as having no kept
                // commands. Network and JSON failures still throw.
                return commands;
            }
            JSONArray data = new JSONObject(response.body().string()).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // Each item becomes a plain BaseCommand, not a subclass. Only id, sender,
                // recipient, body and date are copied, with missing keys as "" or 0, and the type
                // and session keep their TEXT and chat defaults.
                BaseCommand command = new BaseCommand();
                command.setMessageId(item.optString("msgId")).setFrom(item.optString("from"))
                        .setTo(item.optString("to")).setBody(item.optString("body"))
                        .setDate(item.optLong("date"));
                commands.add(command);
            }
        }
        return commands;
    }
}
