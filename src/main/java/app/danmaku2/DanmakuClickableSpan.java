/*
 * An abstract ClickableSpan that can carry a BaseDanmaku and a clickable flag. Clicks do nothing
 * unless a subclass overrides onClick.
 */
package app.danmaku2;

import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;

/**
 * 类描述：弹幕点击Span事件
 */
public abstract class DanmakuClickableSpan extends ClickableSpan {

    private boolean clickable;

    private BaseDanmaku danmaku;



    public boolean isClickable() {
        return clickable;
    }

    /**
     * Ignores the event and word, and forwards only the widget to onClick.
     */
    public void dispatchClick(View widget, MotionEvent event, String word) {
        this.onClick(widget);
    }

    @Override
    public void onClick(View widget) {
    }

    public void setDanmaku(BaseDanmaku danmaku) {
        this.danmaku = danmaku;
    }
}
