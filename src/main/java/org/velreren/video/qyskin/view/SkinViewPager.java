/*
 * Lets this pager keep horizontal drags while letting its parent take vertical ones. On each down
 * it stops the parent intercepting; on each move it compares the raw x and y travel since the
 * previous move, keeping the block for mostly horizontal motion and lifting it for mostly vertical
 * motion. Every event is then handed to the normal pager dispatch.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.velreren.basecore.widget.FixedViewPager;

public class SkinViewPager extends FixedViewPager {

    /**
     * Raw screen coordinates of the previous move event, starting at -1; they are updated only on
     * moves.
     */
    private int lastX = -1;
    private int lastY = -1;

    public SkinViewPager (Context context) {
        super( context );
    }

    public SkinViewPager (Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Only down and move are handled; up, cancel and other actions change no interception
        // state.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // 切换子viewpager时的不当拦截
                    getParent().requestDisallowInterceptTouchEvent( true );
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断用户意图
                int changeX = 0 + Math.abs( x - lastX );
                int changeY = 0 + Math.abs( y - lastY );
                if (changeX >= changeY) {
                    if (getParent() != null) {
                        // viewpager滑动时的不当拦截
                        getParent().requestDisallowInterceptTouchEvent( true );
                    }
                } else {
                    if (getParent() != null) {
                        // viewpager子View滑动时的不当拦截
                        getParent().requestDisallowInterceptTouchEvent( false );
                    }
                }
                // Saved after the decision so the next move measures only its own step.
                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent( ev );
    }
}
