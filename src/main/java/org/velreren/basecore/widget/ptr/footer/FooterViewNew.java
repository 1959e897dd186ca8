/*
 * Footer variant that recomputes its height as 53 dp from the view's context on every call instead
 * of reading the stored field. This works during the parent constructor's initLayout call because
 * the View constructor has already set the context.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.util.AttributeSet;

import app.display.DensityUtils;

public class FooterViewNew extends FooterView {
    public FooterViewNew(Context context) {
        super(context);
    }

    public FooterViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getFooterHeight() {
        return DensityUtils.dpToPx(getContext(), 53.0F);
    }

    @Override
    protected void initLayout(Context context) {
        super.initLayout(context);
    }
}
