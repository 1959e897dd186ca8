/*
 * A dialog fragment showing a titled list view, whose dismiss control is bound by ButterKnife to
 * the overridden dismiss method.
 */
package com.velreren.game.live.ui.dialog;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.game.live.R;

public class CommonSelectDialog extends BaseDialogFragment {

  @BindView(R.id.common_select_listview)
  ListView mListView;
  @BindView(R.id.title)
  TextView mTvwTitle;

  /**
   * With the annotation, a tap on the dismiss control calls this override of the base dismiss.
   */
  @Override
  @OnClick(R.id.common_select_dismiss)
  public void dismiss() {
    throw null;
  }


}
