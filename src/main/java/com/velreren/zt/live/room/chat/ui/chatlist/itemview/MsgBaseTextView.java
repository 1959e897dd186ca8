/*
 * Shared base for single-text chat list items. Every constructor runs init for vertical centering,
 * 1.1 line spacing and left-to-right text. bind applies the style's color, dip text size and
 * background for the message type. Subclasses call super.bind first and then set their own text,
 * and getViews exposes this view as the item's only view.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velreren.zt.live.room.chat.MsgInfo;

import chatstyle.MsgItem;
import chatstyle.MsgStyle;

import util.DensityUtil;

public class MsgBaseTextView extends AppCompatTextView implements MsgItem {

    public MsgBaseTextView(Context context) {
        super(context);
        init();
    }

    protected void init(){
        setGravity(Gravity.CENTER_VERTICAL);
        setLineSpacing(0, 1.1f);
        setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    @Override
    public View[] getViews() {
        return new View[] {this};
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        // With no style the view keeps its prior color, size and background; subclasses still run
        // their own binding after this returns.
        if (style == null) {
            return;
        }
        setTextColor(style.getContentColor(getContext(), info.getMsgType()));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getTextSize(info.getMsgType()));
        applyBackground(info, style);
    }

    private void applyBackground(MsgInfo info, MsgStyle style) {
        // A resource id of 0 or less means no background. The 8dp horizontal and 1dp vertical
        // padding is set only when a drawable is applied, and the branches that clear the
        // background leave padding as it was.
        if (style.getBackGroundRes(info.getMsgType()) > 0) {
            Drawable drawable = getResources().getDrawable(style.getBackGroundRes(info.getMsgType()));
            if (drawable != null) {
                setPadding(DensityUtil.dp2px(8f),
                           DensityUtil.dp2px(1f),
                           DensityUtil.dp2px(8f),
                           DensityUtil.dp2px(1f));
                setBackgroundDrawable(drawable);
            } else {
                setBackgroundDrawable(null);
            }
        } else {
            setBackgroundDrawable(null);
        }
    }

    public MsgBaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgBaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
