/*
 * Shows a full-screen popup for choosing sex, with girl and boy radio buttons and cancel and
 * confirm text views. The constructor inflates the layout and makes the window focusable, and
 * initViews looks up the controls. Only the root-layout tap that dismisses is wired here; callers
 * fetch the controls through the getters and attach their own listeners.
 */
package passport.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iqiyi.psdk.exui.R;

import account.ui.helper.PBUIHelper;

public class SexPopupWindow extends  PopupWindow {
    private RadioButton girlRadio;
    private RadioButton boyRadio;
    private TextView cancelView;
    private TextView okView;
    private  View contentView;
    public SexPopupWindow(Activity activity)  {
        super(activity.getLayoutInflater().inflate(R.layout.psdk_sex_modify_popup_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView =  getContentView();
        this.setOutsideTouchable(false);
        setFocusable(true);
        initViews();
    }
    private void initViews() {
        girlRadio = (RadioButton) contentView.findViewById(R.id.girl);
        PBUIHelper.setRadioButtonStyle(girlRadio, false);
        boyRadio = (RadioButton) contentView.findViewById(R.id.boy);
        PBUIHelper.setRadioButtonStyle(boyRadio, true);

        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        okView = (TextView) contentView.findViewById(R.id.tv_sexy_ok);

        // The root fills the window, so a tap on it outside the inner controls closes the popup.
        contentView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    RadioButton getBoyRadio() {
        return boyRadio;
    }

    RadioButton getGirlRadio() {
        return girlRadio;
    }

    /**
     * No listener is set on cancel or confirm here; the caller must attach them.
     */
    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getOkView() {
        return okView;
    }
}
