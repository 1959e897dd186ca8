/*
 * Connects DanmuSetChoiceItem's four annotated fields to views under the source view and clears
 * them on unbind. All four lookups are required, so a layout lacking any of the ids throws during
 * the ButterKnife.bind call in the item's initView.
 */
package com.velreren.game.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class DanmuSetChoiceItem_ViewBinding implements Unbinder {
  private DanmuSetChoiceItem target;

  public DanmuSetChoiceItem_ViewBinding(DanmuSetChoiceItem target, View source) {
    this.target = target;

    target.mChoiceNameTextView = Utils.findRequiredViewAsType(source, R.id.text_set_choice_item_name, "field 'mChoiceNameTextView'", TextView.class);
    target.mChoiceDescribeTextView = Utils.findRequiredViewAsType(source, R.id.text_set_choice_item_describe, "field 'mChoiceDescribeTextView'", TextView.class);
    target.mChoiceImageView = Utils.findRequiredViewAsType(source, R.id.image_set_danmu_choices_item, "field 'mChoiceImageView'", ImageView.class);
    // The line view is kept as a plain View, so no type check is made on it.
    target.mLineView = Utils.findRequiredView(source, R.id.view_danmu_set_choices_item, "field 'mLineView'");
  }

  @Override
  public void unbind() {
    DanmuSetChoiceItem target = this.target;
    // The target reference is nulled before the fields are, so a repeated unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChoiceNameTextView = null;
    target.mChoiceDescribeTextView = null;
    target.mChoiceImageView = null;
    target.mLineView = null;
  }
}
