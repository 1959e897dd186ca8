/*
 * Shows one subject name in a row inflated from its own layout, with the same bind, click and
 * selection steps as the category row holder. The subject is stored as the row's tag so a click
 * listener can read it back.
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
import com.velreren.live.push.ui.net.data.SubCategoryList;

public class LiveSubjectViewHolder extends RecyclerView.ViewHolder {

    private TextView mTextViewTitle;

    public LiveSubjectViewHolder(View itemView) {
        super(itemView);
        // The title is looked up by id, so the layout may wrap it in other views; a missing id
        // leaves the field null and bind then throws.
        mTextViewTitle = itemView.findViewById(R.id.text_view_title);
    }

    public static LiveSubjectViewHolder getViewHolder(ViewGroup parent, Context context) {
        return new LiveSubjectViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.pu_layout_live_subject_view, parent, false));
    }

    public void bind(SubCategoryList item) {
        // The tag carries the whole SubCategoryList, not only its name.
        itemView.setTag(item);
        mTextViewTitle.setText(item.getSubjectName());
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
    }

    /**
     * Selection swaps between two square drawables and between theme green and the normal text
     * color; bind does not reset it, so a reused holder keeps it until this is called again.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            mTextViewTitle.setBackgroundResource(R.drawable.pu_bg_item_square_green);
            mTextViewTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.pu_green_theme_color));
        } else {
            mTextViewTitle.setBackgroundResource(R.drawable.pu_bg_item_square);
            mTextViewTitle.setTextColor(
                    ContextCompat.getColor(itemView.getContext(), R.color.pu_text_select_category_normal)
            );
        }
    }

}
