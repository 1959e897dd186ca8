/*
 * A bottom-anchored dialog that lists problem strings and is built once in the constructor. The
 * constructor inflates the layout, wires the exit button to dismiss, and backs the ListView with
 * an ArrayAdapter over the problems list. setProblems replaces that list and refreshes the
 * adapter. Callers set the items and an item-click listener and then call show. Item clicks go
 * only to the caller's listener, so the dialog stays open unless that listener dismisses it.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.ui.helper.PBUIHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.velreren.android.video.ui.account.R;

public class ProblemsDialog {

    private Dialog dialog;

    /**
     * The adapter reads this same list object by position, so it must be changed in place rather
     * than reassigned.
     */
    private ArrayList<String> problems = new ArrayList<>();

    private ListView lvProblems;

    private ArrayAdapter<String> arrayAdapter;

    public ProblemsDialog(Activity activity) {
        View parentView = View.inflate(activity, R.layout.psdk_dialog_problems, null);
        parentView.findViewById(R.id.phone_my_account_region_choice_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lvProblems = parentView.findViewById(R.id.lv_problems);

        // Resource id 0 is passed because getView inflates its own item layout and never uses the
        // adapter's default one.
        arrayAdapter = new ArrayAdapter<String>(activity, 0, problems) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View itemView = convertView;
                if (itemView == null) {
                    itemView = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_problems_item, null);
                }
                String problem = problems.get(position);
                TextView tvProblem = itemView.findViewById(R.id.tv_problem);
                tvProblem.setText(problem);

                View lineView = itemView.findViewById(R.id.psdk_bootom_dialog_line);
                // Hides the divider in every row whose item layout has one.
                if (lineView != null) {
                    lineView.setVisibility(View.GONE);
                }

                return itemView;
            }
        };
        lvProblems.setAdapter(arrayAdapter);

        PBUIHelper.setButtonStyle(parentView, 5);

        dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(parentView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Places the window at the bottom center at full width.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setProblems(String... problems) {
        // Clearing first makes repeated calls replace the items rather than append to them, and a
        // call with no arguments empties the list.
        this.problems.clear();
        this.problems.addAll(Arrays.asList(problems));
        arrayAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lvProblems.setOnItemClickListener(listener);
    }

    public void show() {
        dialog.show();
    }
}
