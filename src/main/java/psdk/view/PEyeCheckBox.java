package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The eye beside a password field: checked shows the password, unchecked hides it. The page
 * that shows it switches the field's input type in its check listener.
 */
public class PEyeCheckBox extends AppCompatCheckBox {

    public PEyeCheckBox(Context context) {
        super(context);
    }

    public PEyeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PEyeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
