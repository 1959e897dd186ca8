package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base text view of the passport views (PTV, PTTV); they set its colours from the scheme.
 */
public class FSTV extends TextView {
    public FSTV(Context context) {
        super(context);
    }

    public FSTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FSTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
