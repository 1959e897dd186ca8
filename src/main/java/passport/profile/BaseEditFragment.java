/*
 * Base for the profile-editing steps hosted by MultiEditInfoActivity. saveInfo sends one update in
 * which an empty argument means that field is not being changed. It shows a loading dialog first,
 * and on an exact "success" reply copies the non-empty fields into the cached user and saves it.
 * The subclass hook onEditFinished runs only when the success dialog reports an automatic click on
 * button 2, which is how each step moves on. The activity field is filled in onAttach, so saveInfo
 * needs the fragment to be attached first.
 */
package passport.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;

import api.AccountApi;
import app.dialog.DialogHelper;
import apicall.ResultCallback;
import account.UserInfoManager;
import loading.LoadingDrawable.DialogResultListener;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;

public abstract class BaseEditFragment extends Fragment {
    protected MultiEditInfoActivity activity;

    protected void saveInfo(final String nickname, final String birthday, final String sex) {
        activity.showLoadingWithCancel(org.velreren.android.video.ui.account.R.string.psdk_tips_saving, false);
        AccountApi.updateUserInfo(nickname, sex, birthday, "", "", "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The reply can arrive after the fragment is detached; returning here avoids
                // touching the activity or resources then.
                if (!isAdded()) {
                    return;
                }
                if (!TextUtils.isEmpty(response) && response.equals("success")) {
                    activity.updateLoadingDialog(true, "保存成功", new DialogResultListener() {
                        @Override
                        public void onStateChanged(int id, int button, boolean isAutoClick) {
                            // A manual dismissal does not advance the flow; only the automatic
                            // close with button 2 does.
                            if (isAutoClick && button == 2) {
                                onEditFinished();
                            }
                        }
                    });
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    // Only non-empty arguments overwrite the cached values, matching the
                    // empty-means-unchanged rule used for the request.
                    if (!TextUtils.isEmpty(nickname)) {
                        userInfo.getLoginResponse().uname = nickname;
                    }
                    if (!TextUtils.isEmpty(birthday)) {
                        userInfo.getLoginResponse().birthday = birthday;
                    }
                    if (!TextUtils.isEmpty(sex)) {
                        userInfo.getLoginResponse().gender = sex;
                    }
                    UserInfoManager.saveCurrentUser(userInfo);
                } else {
                    // For this prefix the text after the first '#' is shown, e.g. "P00181#msg"
                    // shows "msg"; with no '#', indexOf gives -1 and substring(0) shows the whole
                    // reply.
                    if (response.startsWith("P00181")) {
                        //'#'后面是要展示的提示信息
                        int offset = response.indexOf('#');
                        activity.dismissLoading();
                        DialogHelper.showSignInFailedSilently(activity, response.substring(offset + 1), null);
                    } else {
                        activity.updateLoadingDialog(false, response, null);
                    }
                }
            }

            @Override
            public void onFailed(Object data) {
                if (!isAdded()) {
                    return;
                }
                // Any transport failure shows the same retry message; getString needs an attached
                // fragment, which the check above ensures.
                activity.updateLoadingDialog(false, getString(org.velreren.android.video.ui.account.R.string.psdk_tips_network_fail_and_try), null);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MultiEditInfoActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (MultiEditInfoActivity) context;
    }

    protected abstract void onEditFinished();
}
