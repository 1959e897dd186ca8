/*
 * Compound view that inflates a title-and-content layout into itself and fills both texts from the
 * CautionItemView XML attributes. The constructor order matters: the child views are looked up
 * first, then the attributes are read, then applyText writes them. Text given in XML therefore
 * replaces whatever the layout holds.
 */
package com.velreren.game.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.game.live.R;

public class CautionItemView extends RelativeLayout {
    private String title;

    protected String content;

    private TextView titleView;

    private TextView contentView;

    public CautionItemView(Context context) {
        this(context, null);
    }

    public CautionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CautionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);

        // Attributes are read by their index in the CautionItemView styleable; index 1 is stored
        // as the title and index 0 as the content.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CautionItemView, defStyle, 0);
        title = typedArray.getString(1);
        content = typedArray.getString(0);

        // The TypedArray must be recycled after use and may not be read afterwards.
        typedArray.recycle();

        applyText();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(2131361863, this);

        titleView = (TextView) findViewById(R.id.text_caution_item_title);
        contentView = (TextView) findViewById(R.id.text_caution_item_content);
    }

    private void applyText() {
        // Null or empty attribute text skips the setter, keeping the layout's own text; the null
        // checks cover a layout lacking either id.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content) && contentView != null) {
            contentView.setText(content);
        }
    }
}
