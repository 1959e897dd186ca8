package psdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom bar of the account list's edit mode: how many accounts are chosen out of how many can
 * be, and the delete button, enabled once one is chosen. A tap on delete goes to the listener:
 * onDeleteClick as the deletion starts, onDeleteSuccess to remove the chosen rows, onBackClick when
 * it is over.
 */
public class PBmDeleteView extends LinearLayout {

    /** What the bar tells its page. */
    public interface OnDeleteActionListener {
        void onDeleteClick();

        void onDeleteSuccess();

        void onBackClick();
    }

    private final TextView countView;
    private final TextView deleteView;
    private OnDeleteActionListener listener;
    private int selectedCount;

    public PBmDeleteView(Context context) {
        this(context, null);
    }

    public PBmDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        countView.setTextColor(Color.parseColor("#333333"));
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        deleteView = new TextView(context);
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCount <= 0 || listener == null) {
                    return;
                }
                listener.onDeleteClick();
                listener.onDeleteSuccess();
                listener.onBackClick();
            }
        });
        setProgress(0, 0, false);
    }

    public void setOnDelClickListener(OnDeleteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows selected of max chosen; delete is enabled (red) only with at least one chosen.
     *
     * @param refresh when false only the count is kept, the texts are left as they are
     */
    public void setProgress(int selected, int max, boolean refresh) {
        selectedCount = selected;
        if (!refresh) {
            countView.setText("");
            deleteView.setText("删除");
            deleteView.setEnabled(false);
            deleteView.setTextColor(Color.parseColor("#999999"));
            return;
        }
        countView.setText(selected >= max && max > 0 ? "已全选 " + selected + "/" + max : "已选 " + selected + "/" + max);
        deleteView.setText(selected > 0 ? "删除(" + selected + ")" : "删除");
        deleteView.setEnabled(selected > 0);
        deleteView.setTextColor(Color.parseColor(selected > 0 ? "#FF4F4F" : "#999999"));
    }
}
