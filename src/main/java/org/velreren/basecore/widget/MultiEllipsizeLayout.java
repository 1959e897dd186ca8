/*
 * Horizontal LinearLayout that shrinks ellipsizing TextViews, starting from the last, so that all
 * children fit its width. Each measure pass first lifts earlier limits and measures every visible
 * child with margins. It then sets max widths from the right until the overflow is absorbed,
 * before the normal LinearLayout measurement.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 多个TextView带Ellipsize的横向LinearLayout
 */
public class MultiEllipsizeLayout extends LinearLayout {
    public MultiEllipsizeLayout(Context context) {
        this(context, null);
    }

    public MultiEllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            int childCount = getChildCount();
            int childTotalWidth = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == View.GONE) {
                    continue;
                }
                // Limits from a previous pass would otherwise cap the measured width and hide the
                // real overflow.
                if (child instanceof TextView) {
                    TextView textView = (TextView)child;
                    if (textView.getEllipsize() != null) {
                        // 先取消最大宽度限制，测量完整宽度
                        textView.setMaxWidth(Integer.MAX_VALUE);
                    }
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                childTotalWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Width 300 with children 200, 150 and 40 wide, the last two ellipsizing, gives an
            // overflow of 90. That exceeds 40, so the last child is set to 0 and the total drops
            // to 350; the middle one then gets 150 - 50 = 100.
            if (viewWidth < childTotalWidth) {
                // 内部可显示空间不足以显示全部，从最后一个带Ellipsize的TextView开始让出空间
                for (int i = childCount- 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (!(child instanceof TextView) || child.getVisibility() == View.GONE) {
                        // 不是TextView或不可见的View，跳过
                        continue;
                    }
                    TextView textView = (TextView)child;
                    if (textView.getEllipsize() == null) {
                        // 这个TextView没有Ellipsize，跳过
                        continue;
                    }
                    int childWidth = textView.getMeasuredWidth();
                    int newWidth = childWidth - (childTotalWidth - viewWidth);
                    // Zero or less means this child's whole width does not cover the overflow.
                    if (newWidth > 0) {
                        // 缩小这个TextView即可放下全部内容
                        textView.setMaxWidth(newWidth);
                        break;
                    } else {
                        // 这个TextView完全让出，继续缩小前面的TextView
                        textView.setMaxWidth(0);
                        childTotalWidth -= childWidth;
                    }
                }
            }
        }
        // Runs in every case, so any new max widths take effect in the real measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
