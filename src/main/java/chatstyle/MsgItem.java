/*
 * A chat row that exposes its views and binds a message under a style.
 */
package chatstyle;

import android.view.View;

import com.velreren.zt.live.room.chat.MsgInfo;

public interface MsgItem {
    View[] getViews();

    void bind(MsgInfo msg, MsgStyle style);
}
