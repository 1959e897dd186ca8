/*
 * Abstract callbacks that report a chat room's start, end, error and timed progress, each given a
 * Context and a room id, plus a flush hook.
 */
package livechat;

import android.content.Context;

public abstract class ChatReporter {
    public abstract void reportStart(Context context, int roomId, String extra);

    public abstract void reportEnd(Context context, int roomId, String extra);

    public abstract void reportError(Context context, int roomId, String errCode);

    public abstract void reportProgress(Context context, int roomId, String errCode, long duration);

    public abstract void flush(Context context);
}
