/*
 * Shows one top-level category name as a list row whose whole root view is the title text. A
 * caller builds it with getViewHolder, calls bind for the item, attaches a click listener to the
 * row and sets its selected look. The category is stored as the row's tag, so a click listener can
 * read it back with getTag.
 */
package com.velreren.live.push.ui.main.liveSubjects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.net.data.CategoryList;

public class LiveFirstSubjectViewHolder extends RecyclerView.ViewHolder {

    private TextView mTextViewTitle;

    public LiveFirstSubjectViewHolder(View itemView) {
        super(itemView);
        // The layout root itself must be a TextView; any other root type fails this cast with a
        // ClassCastException.
        mTextViewTitle = (TextView) itemView;
    }

    public static LiveFirstSubjectViewHolder getViewHolder(ViewGroup parent, Context context) {
        return new LiveFirstSubjectViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.pu_layout_live_first_subject_view, parent, false));
    }

    public void bind(CategoryList item) {
        itemView.setTag(item);
        mTextViewTitle.setText(item.getName());
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Neither the constructor nor bind resets these colors, so a reused holder keeps its last look
     * until this is called again.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            mTextViewTitle.setBackgroundResource(R.color.pu_bg_select_category_subject);
            mTextViewTitle.setTextColor(
                    ContextCompat.getColor(itemView.getContext(), R.color.pu_text_select_category_selected)
            );
        } else {
            mTextViewTitle.setBackgroundResource(R.color.transparent);
            mTextViewTitle.setTextColor(
                    ContextCompat.getColor(itemView.getContext(), R.color.pu_text_select_category_normal)
            );
        }
    }

}
