/*
 * Plain ScrollView whose scroll callback only forwards to the superclass.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QYScrollView extends ScrollView {
	public QYScrollView(Context context) {
		super(context);
	}

	public QYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QYScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * The listener argument is ignored and the interface declares no methods, so no scroll events
	 * are delivered.
	 */
	public void setScrollViewListener(OnScrollViewListener l) {
		// 监听暂不使用
	}

	public interface OnScrollViewListener {
	}
}
