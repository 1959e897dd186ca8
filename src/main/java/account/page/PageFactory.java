/*
 * Maps page ids to UiPage classes and builds instances through the activity's FragmentFactory,
 * tagging each new page with its id.
 */
package account.page;

import androidx.fragment.app.Fragment;

import app.passport.switchlogin.ExceptionLogger;

import java.util.LinkedHashMap;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 页面工厂类，用于根据pageId创建{@link UiPage}
 */
public class PageFactory {
    /**
     * Registering an id again replaces its class.
     */
    private LinkedHashMap<Integer, Class<? extends UiPage>> pageClasses = new LinkedHashMap<>();
    private final PUIPageActivity activity;

    public PageFactory(PUIPageActivity activity) {
        this.activity = activity;
    }

    /**
     * 根据pageId创建{@link UiPage}
     * @param pageId
     * @return
     */
    public BasePageFragment createPage(int pageId) {
        BasePageFragment fragment = null;
        // Returns null for an unregistered id or a logged instantiation failure. The registered
        // class must extend BasePageFragment, or the cast throws ClassCastException.
        Class<? extends UiPage> clazz = pageClasses.get(pageId);
        if (clazz != null) {

            try {
                fragment = (BasePageFragment) activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(), clazz.getName());
            } catch (Fragment.InstantiationException e) {
                ExceptionLogger.logError(e);
            }

        }

        if (fragment != null) {
            fragment.setPageId(pageId);
        }

        return fragment;
    }

    public void register(int pageId, Class<? extends UiPage> clazz) {
        pageClasses.put(pageId, clazz);
    }

    public void clear() {
        pageClasses.clear();
    }
}
