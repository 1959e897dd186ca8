/*
 * A FrameLayout with no added behavior; its three constructors pass straight to the platform ones,
 * so it can be inflated from XML or built in code.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PFL extends FrameLayout {
    public PFL(Context context) {
        super(context);
    }

    public PFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
