/*
 * A React-managed tab: a ViewGroup that holds its content view, either a React-provided child or
 * an inflated layout with a title text. It stretches each child to its own full size. The name and
 * the normal and selected colors can be set before or after inflation: the setters store values
 * and apply them only once the title view exists, and inflateTabView applies whatever was stored.
 * The selection flag picks which text color the title shows.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velreren.rntablayout.R;

import com.facebook.react.uimanager.MeasureSpecAssertions;

public class ReactTabStub extends ViewGroup {
    private String name;
    private int normalTextColor;
    private int selectedTextColor;
    private View customView;
    private TextView titleView;
    /**
     * Set by the layout manager when a tab is inserted at the current position, or through
     * setTabSelected.
     */
    private boolean selected;

    public ReactTabStub(Context context) {
        super(context);
        // TabManager's width and height setters cast these params to RadioGroup.LayoutParams.
        LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asserts the parent gave explicit size specs. Each child is measured with the same specs,
        // and the stub takes the full given size whatever the children measure.
        MeasureSpecAssertions.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View tabChild = getChildAt(i);
            measureChild(tabChild, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child is placed at the top-left corner and spans the stub's whole measured
            // size.
            getChildAt(i).layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void inflateTabView() {
        // Inflation happens only when no custom view was set. A React child therefore replaces the
        // default title layout, and repeated calls add nothing.
        if (customView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.custom_tab_view, null);
            customView = view;
            titleView = (TextView) view.findViewById(R.id.tabText);
            if (name != null) {
                updateTitle();
            }
            // Both color checks call the same update, which chooses the selected or normal color
            // from the current selection.
            if (normalTextColor != 0) {
                updateTextColor();
            }
            if (selectedTextColor != 0) {
                updateTextColor();
            }
            addCustomView();
        }
    }

    public void setName(String name) {
        this.name = name;
        updateTitle();
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        updateTextColor();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateTextColor();
    }

    /**
     * Called by TabManager with the React child. Storing it first makes a later inflateTabView
     * skip inflation.
     */
    public void setCustomView(View view) {
        customView = view;
        addCustomView();
    }

    public void setAccessibilityLabel(String label) {
        setContentDescription(label);
    }

    private void updateTitle() {
        if (titleView == null) {
            return;
        }
        titleView.setText(name);
    }

    private void updateTextColor() {
        if (titleView == null) {
            return;
        }
        // A selected tab with no selected color (0) falls back to the normal color.
        if (selected && selectedTextColor != 0) {
            titleView.setTextColor(selectedTextColor);
        } else {
            titleView.setTextColor(normalTextColor);
        }
    }

    /**
     * ViewGroup.addView throws if the view already has a parent.
     */
    public void addCustomView() {
        addView(customView);
    }

    public void setTabSelected(boolean tabSelected) {
        selected = tabSelected;
        updateTextColor();
    }
}
