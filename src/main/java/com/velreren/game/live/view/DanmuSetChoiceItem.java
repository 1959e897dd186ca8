/*
 * Settings row view for one choice. It inflates its own layout, binds four child views with
 * ButterKnife, and shows a name, an optional description, a selection image and an optional
 * divider line, all taken from XML attributes. The constructor reads the attributes into fields
 * first, because initView consumes them while building the view. Afterwards only setDanMuSelected
 * changes the row, by toggling the image's selected state.
 */
package com.velreren.game.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.game.live.R;

public class DanmuSetChoiceItem extends RelativeLayout {
    private boolean describeVisible = false;

    private boolean lineVisible = true;

    private String name;

    private String describe;

    @BindView(R.id.text_set_choice_item_name)
    TextView mChoiceNameTextView;

    @BindView(R.id.text_set_choice_item_describe)
    TextView mChoiceDescribeTextView;

    @BindView(R.id.image_set_danmu_choices_item)
    ImageView mChoiceImageView;

    @BindView(R.id.view_danmu_set_choices_item)
    View mLineView;

    public DanmuSetChoiceItem(Context context) {
        this(context, null);
    }

    public DanmuSetChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuSetChoiceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DanmuSetChoiceItem,
                defStyle, 0);

        name = typedArray.getString(2);
        describe = typedArray.getString(0);
        // When these attributes are absent they fall back to the same defaults as the field
        // initializers: description hidden, line shown.
        describeVisible = typedArray.getBoolean(3, false);
        lineVisible = typedArray.getBoolean(1, true);

        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(2131361908, this);

        // Binding only works after the inflate call above has added the children; before that,
        // every required lookup would throw.
        ButterKnife.bind(this);

        setBackgroundColor(ContextCompat.getColor(getContext(), 2131034454));

        if (!TextUtils.isEmpty(name)) {
            mChoiceNameTextView.setText(name);
        }
        // GONE removes the description from the layout instead of just hiding it, so the row
        // shrinks when it is off; its text is only set when it is shown.
        mChoiceDescribeTextView.setVisibility(describeVisible ? VISIBLE : GONE);
        if (describeVisible) {
            mChoiceDescribeTextView.setText(describe);
        }
        // Every row starts unselected until setDanMuSelected is called.
        mChoiceImageView.setSelected(false);
        mLineView.setVisibility(lineVisible ? VISIBLE : GONE);
    }

    public void setDanMuSelected(boolean selected) {
        mChoiceImageView.setSelected(selected);
    }
}
