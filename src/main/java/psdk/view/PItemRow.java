/*
 * A row that inflates a fixed layout into itself, holding a left title, a right subtitle and a
 * right icon, and fills the two texts from the left_title and right_sub_title attributes. Because
 * it extends PLL, the parent's background styling runs before the row's children are inflated. The
 * setters do nothing when their view was not found.
 */
package psdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.passport.switchlogin.StringUtils2;

import org.velreren.android.video.ui.account.R;

public class PItemRow extends PLL {
    private PTV leftTitleTv;
    private PTV rightTitleTv;
    private ImageView rightIconIv;

    /**
     * The shorter constructors chain to the three-argument one, so initView runs exactly once.
     */
    public PItemRow(Context context) {
        this(context, null);
    }

    public PItemRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to the row and returns the
        // row, so the lookups below search the row's own subtree.
        View view = inflater.inflate(R.layout.psdk_item_row_layout, this);
        if (view != null) {
            leftTitleTv = (PTV) view.findViewById(R.id.psdk_item_row_left_title);
            rightTitleTv = (PTV) view.findViewById(R.id.psdk_item_row_right_title);
            rightIconIv = (ImageView) view.findViewById(R.id.psdk_item_row_right_icon);
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PItemRow, defStyleAttr, 0);
        String leftTitle = array.getString(R.styleable.PItemRow_left_title);
        String rightSubTitle = array.getString(R.styleable.PItemRow_right_sub_title);

        setTitle(leftTitle);
        setSubTitleTv(rightSubTitle);
    }

    public void setRightIconVisibility(int visibility) {
        if (rightIconIv != null) {
            rightIconIv.setVisibility(visibility);
        }
    }

    public void setSubTitleTv(String rightSubTitle) {
        if (rightTitleTv == null) {
            return;
        }

        // Blank or null text leaves the previous text in place rather than clearing it; for
        // example, setSubTitleTv("  ") keeps whatever was shown.
        if (!StringUtils2.isBlank(rightSubTitle)) {
            rightTitleTv.setText(rightSubTitle);
        }
    }

    public void setTitle(String title) {
        if (leftTitleTv == null) {
            return;
        }

        if (!StringUtils2.isBlank(title)) {
            leftTitleTv.setText(title);
        }
    }
}
