/*
 * Maps a chat user role to a label span: roles 1, 2 and 3 each get their own drawable, and any
 * other role returns null.
 */
package ui.span;

import android.content.Context;

import com.velreren.zt.live.room.chat.R;

import util.DensityUtil;

public class LabelSpanFactory
{
    public static Object labelForRole(Context context, int role)
    {
        int labelRes = 0;
        switch (role)
        {
            case 1: // 普管
                labelRes = R.drawable.zt_chat_bg_admin_label;
                break;

            case 2: // 主播
                labelRes = R.drawable.zt_chat_bg_anchor_label;
                break;

            case 3: // 高管
                labelRes = R.drawable.zt_chat_bg_supervisor_label;
                break;
        }

        if (labelRes > 0)
        {
            // Gets a left offset of 0 and 5 dp of extra width, then a fixed 20 by 20 dp size
            // regardless of the drawable's own size.
            CenteredDrawableSpan span = new CenteredDrawableSpan(context, labelRes, 0, DensityUtil.dpToPx(5.0f));
            span.resize(DensityUtil.dpToPx(20.0f), DensityUtil.dpToPx(20.0f));
            return span;
        }

        return null;
    }
}
