/*
 * Marked deprecated, it adds no drawing or behavior: each constructor forwards its arguments
 * unchanged to the matching View constructor.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import annotation.KeepAnnotation;

@KeepAnnotation
@Deprecated
public class PV extends View {

    public PV(Context context) {
        super(context);
    }

    public PV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
