/*
 * Gender step: tapping either row shows its check mark, hides the other and saves at once, sending
 * "1" for the boy row and "0" for the girl row. After a completed save the gender flag is cleared
 * and the host switches to the birthday step; the title's left text closes the activity instead.
 */
package passport.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.passport.switchlogin.PassportPrefs;
import psdk.view.PTB;

public class GenderFragment extends BaseEditFragment {
    private View boyChoice;
    private View girlChoice;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.psdk_multieditinfo_gender, container, false);
        final PTB titleView = rootView.findViewById(R.id.phoneTitleLayout);
        View boyChoiceLayout = rootView.findViewById(R.id.rl_boy);
        View girlChoiceLayout = rootView.findViewById(R.id.rl_girl);
        boyChoice = rootView.findViewById(R.id.boy_choice);
        girlChoice = rootView.findViewById(R.id.girl_choice);
        boyChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
            }
        });
        girlChoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
            }
        });
        titleView.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils2.showToast(activity, R.string.psdk_phone_my_account_reg_success);
                activity.finish();
            }
        });
        return rootView;
    }

    /**
     * There is no separate save button; each tap, even on the row already selected, sends a new
     * update.
     */
    private void selectMale() {
        boyChoice.setVisibility(View.VISIBLE);
        girlChoice.setVisibility(View.GONE);
        saveInfo("", "", "1");
    }

    private void selectFemale() {
        girlChoice.setVisibility(View.VISIBLE);
        boyChoice.setVisibility(View.GONE);
        saveInfo("", "", "0");
    }

    @Override
    protected void onEditFinished() {
        PassportPrefs.setGenderHidden(false);
        // The next step replaces this one through the host under the given tag.
        activity.switchFragment(new BirthdayFragment(), "MultiEditInfoBirthdayUI", true);
    }
}
