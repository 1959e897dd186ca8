/*
 * Hosts a stack of UiPage fragments through a PageNavigator created in onCreate, forwarding key
 * presses, activity results and save/restore of the stack to it. Page switches can carry one
 * shared data object that the next page reads from getPageData. Most methods skip the navigator
 * while it is null, which is the case after onDestroy.
 */
package org.velreren.android.video.ui.account.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import account.page.BasePageFragment;
import account.page.FragmentPageStack;
import account.page.PageNavigator;
import account.page.UiPage;

public class PUIPageActivity extends AccountBaseActivity implements PageNavigator.PageListener {
    /**
     * Created in onCreate and nulled in onDestroy; the null checks make most calls outside that
     * span do nothing.
     */
    private PageNavigator pageManager = null;
    /**
     * A single slot overwritten by each switch that carries data.
     */
    private Object pageData = null;

    protected final int primaryPageType = 1;
    protected final int secondaryPageType = 2;

    /**
     * In mode 2 the saved stack is restored; in any other mode the stack is cleared, so a
     * recreated activity starts with no pages.
     */
    private void restorePage(Bundle savedState) {
        if (!isRestorableMode()) {
            startPage();
        } else {
            restoreState(savedState);
        }
    }

    private boolean isRestorableMode() {
        return getPageMode() == 2;
    }

    public void startPage() {
        if (pageManager != null) {
            pageManager.clearAll();
        }
    }

    /**
     * Returns 0 when no navigator exists.
     */
    public int getCurrentPageId() {
        if (pageManager != null) {
            return pageManager.currentPageId();
        }
        return 0;
    }

    /**
     * Null when there is no navigator or the current page is not a BasePageFragment.
     */
    public BasePageFragment getCurrentPage() {
        if (pageManager != null) {
            int id = getCurrentPageId();
            UiPage page = pageManager.findPage(id);
            if (page instanceof BasePageFragment) {
                return (BasePageFragment) page;
            }
        }
        return null;
    }

    @Override
    public void onPageChanged(int page) {
    }

    /**
     * Mode 2 makes the page stack restorable; the default mode 1 does not save it.
     */
    protected int getPageMode() {
        return primaryPageType;
    }

    public Object getPageData() {
        return pageData;
    }

    protected PageNavigator createPageManager() {
        return FragmentPageStack.create(this);
    }

    public void onPageCreated() {
    }

    public void switchToPage(int pageId) {
        if (pageManager != null) {
            pageManager.switchTo(pageId);
        }
    }
    /**
     * The data is stored before the switch so the new page can read it as it opens.
     */
    public void switchToPageWithData(int pageId, Object data) {
        if (pageManager != null) {
            setPageData(data);
            pageManager.switchTo(pageId);
        }
    }

    public void registerPage(int pageId, Class<? extends UiPage> cls) {
        if (pageManager != null) {
            pageManager.registerPage(pageId, cls);
        }
    }

    public void switchToPageDelayed(int pageId, Object data) {
        switchPageWithFlag(pageId, false, data);
    }

    /**
     * jumpTo receives the append flag; switchToPageDelayed always passes false.
     */
    public void switchPageWithFlag(int pageId, boolean append, Object data) {
        if (this.pageManager != null) {
            setPageData(data);
            this.pageManager.jumpTo(pageId, append);
        }
    }

    public void restoreState(Bundle savedState) {
        if (pageManager != null) {
            pageManager.restoreState(savedState);
        }
    }

    public void onBackPressedPage() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // When the navigator does not consume the back key, the activity closes; with no
        // navigator, nothing happens.
        if (this.pageManager != null && !this.pageManager.onKeyEvent(KeyEvent.KEYCODE_BACK, event)) {
            finish();
        }
    }

    protected void attachPageView(ViewGroup contentView) {
        if (pageManager != null) {
            pageManager.setContainer(contentView);
        }
    }

    public void setPageData(Object data) {
        this.pageData = data;
    }

    /**
     * Pages get the result before the base classes pass it to LoginGuide.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pageManager.dispatchActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigator must exist before onPageCreated so subclasses can use it there.
        pageManager = createPageManager();
        pageManager.setListener(this);

        onPageCreated();

        // A first launch skips restorePage entirely.
        if (savedInstanceState != null) {
            restorePage(savedInstanceState);
        }
    }

    /**
     * The factory is cleared before super.onDestroy while the navigator still exists.
     */
    protected void onDestroy() {
        pageManager.clearFactory();
        super.onDestroy();
        pageManager = null;
    }

    /**
     * The navigator gets each key first; the default handling runs only when it returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pageManager != null)
            return pageManager.onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    // Instance state is only saved when the page stack can be restored.
    protected void onSaveInstanceState(Bundle outState) {
        // In non-restorable modes the superclass call is skipped as well, so nothing at all goes
        // into outState.
        if (isRestorableMode()) {
            if (pageManager != null) {
                pageManager.saveState(outState);
            }
            super.onSaveInstanceState(outState);
        }
    }
}
