/*
 * Bottom-docked dialog fragment showing the layout from getContentViewID with a close button.
 * Android drives it in order: onAttach keeps a weak reference to the activity, onCreate sets a
 * no-title style, onCreateView inflates the layout, onViewCreated looks up the close button and
 * makes it dismiss the dialog, and onStart reshapes the window. showDialog creates an instance and
 * shows it through the overridden show, which replaces any fragment under the same tag. Both
 * dismiss paths end in dismissAllowingStateLoss and do nothing once the activity reference is
 * gone.
 */
package chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.zt.live.room.chat.R;

import java.lang.ref.WeakReference;

import chatroom.ChatRoomManager;
import util.DensityUtil;

public class ConnectFailureHelpDialog extends DialogFragment {

    private WeakReference<Activity> activityRef;

    private ImageView closeButton;


    public static void showDialog(FragmentManager fragmentManager) {
        ConnectFailureHelpDialog dialog = new ConnectFailureHelpDialog();
        dialog.show(fragmentManager, "ConnectFailureHelpDialogFragment");
    }

    /**
     * Routed to the state-loss variant so closing after the activity saved its state does not
     * throw; with no dialog or a collected activity the call is ignored.
     */
    @Override
    public void dismiss() {
        // 在Activity已销毁情况下 抛异常处理
        if (getDialog() != null && activityRef.get() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // 在Activity已销毁情况下 抛异常处理
        if (getDialog() != null && activityRef.get() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Only valid once onCreateView has returned a view; the cast is unchecked, so the caller's
     * type must match the view in the layout.
     */
    protected <V extends View> V findViewById(int id) {
        if (getView() == null) {
            throw new IllegalStateException("View has not created yet");
        }
        return (V) getView().findViewById(id);
    }


    protected void findViews(View root) {

        closeButton = findViewById(R.id.close_btn);
    }


    protected int getContentViewID() {
        return R.layout.zt_chat_dialog_chat_connect_failure_help;
    }


    protected void initView() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectFailureHelpDialog.this.dismissAllowingStateLoss();
            }
        });
    }


    /**
     * Weak, so a dialog outliving its activity does not keep it reachable; dismiss tests it for
     * null.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activityRef = new WeakReference<Activity>(activity);

    }

    protected void onConfigWindow(WindowManager.LayoutParams attrs) {
        attrs.gravity = Gravity.BOTTOM;
        attrs.dimAmount = 0;
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A configured panel height of zero or less falls back to 457 dp converted to pixels; a
        // positive value is used as given.
        attrs.height = ChatRoomManager.getConfig().getPanelHeight() <= 0 ? DensityUtil.dpToPx(457.0F) : ChatRoomManager.getConfig().getPanelHeight();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NO_TITLE, R.style.BackgroundDimDialog);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(getContentViewID(), container, false);

        return view;
    }

    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
            if (attrs != null) {
                onConfigWindow(attrs);
                getDialog().getWindow().setAttributes(attrs);
            }
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initView();
    }

    /**
     * 显示Dialog
     */
    public void show(FragmentManager manager, String tag) {
        // When the manager has already saved state nothing is shown; otherwise an earlier fragment
        // with this tag is removed in the same transaction this one is added in.
        if (manager != null && !manager.isStateSaved()) {
            Fragment fragment = manager.findFragmentByTag(tag);
            FragmentTransaction ft = manager.beginTransaction();
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
