/*
 * Common fragment plumbing for navigator-managed pages. It captures the hosting PUIPageActivity on
 * attach and inflates the layout id a subclass provides. It also saves the page id under the
 * "pageId" key and restores it on recreation. A failed inflation finishes the activity and yields
 * a null view.
 */
package account.page;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.ui.helper.PBUIHelper;
import app.passport.switchlogin.ExceptionLogger;

import com.iqiyi.passportsdk.utils.LogUtils2;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 负责{@link UiPage}的基本属性及方法
 */
public class BasePageFragment extends UiPage {

    /**
     * Set only when the attached context is a PUIPageActivity; otherwise it stays null.
     */
    protected PUIPageActivity activity;

    /**
     * Inflates without attaching to the container, leaving that to the fragment manager. On
     * InflateException it logs the error, finishes the host activity and returns null.
     */
    private View inflateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View rootView = null;
        try {
            rootView = inflater.inflate(layoutId, container, false);
        } catch (InflateException e) {
            ExceptionLogger.logError(e);
            activity.finish();
        }

        return rootView;
    }

    /**
     * 页面被回收重建后，从保存的状态中恢复pageId
     * @param savedInstanceState
     */
    private void restorePageId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // -1 marks a missing key, and then the current id is left unchanged. A saved value of
            // 5 restores pageId 5.
            int pageId = savedInstanceState.getInt("pageId", -1);
            LogUtils2.debug(getClass().getSimpleName(), "onCreate restore pageId=" + pageId);
            if (pageId!=-1) {
                setPageId(pageId);
            }
        }
    }

    private void attachActivity(Context context) {
        if (context instanceof PUIPageActivity) {
            activity = (PUIPageActivity) context;
        }
    }

    /**
     * Subclasses override this to supply the layout inflated in onCreateView; the default is 0.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Subclasses return false to skip the selected-background setup in onViewCreated.
     */
    protected boolean shouldInitView() {
        return true;
    }
    
    public BasePageFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
        LogUtils2.debug(getClass().getSimpleName(), "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils2.debug(getClass().getSimpleName(), "onCreate");
        restorePageId(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils2.debug(getClass().getSimpleName(), "onCreateView");

        return inflateView(inflater, container, getLayoutId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int pageId = this.getPageId();
        // Pairs with restorePageId, which reads this key back in onCreate.
        outState.putInt("pageId", pageId);
        LogUtils2.debug(getClass().getSimpleName(), "onSaveInstanceState ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils2.debug(getClass().getSimpleName(), "onViewCreated");
        if (shouldInitView()) {
            PBUIHelper.setSelectedBackground(view, false);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
    }
}
