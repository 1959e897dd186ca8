package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The passport pages' check box (the user-agreement box of the login pages); it keeps the name
 * of the page that shows it, which the page's statistics name it by.
 */
public class PCheckBox extends AppCompatCheckBox {

    private String rpage;

    public PCheckBox(Context context) {
        super(context);
    }

    public PCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRPage(String rpage) {
        this.rpage = rpage;
    }

}
