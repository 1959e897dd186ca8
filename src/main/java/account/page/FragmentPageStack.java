/*
 * Runs page navigation on the support FragmentManager while keeping its own pageStack of UiPages
 * and backStackIds, the ids of pages added with a back-stack entry. A new page either replaces the
 * container contents or, when the top page must be kept, hides it and is added above it. switchTo
 * and jumpTo pop down to an already stacked page or create a new one from the factory, then notify
 * the listener. The page ids are written to a Bundle on save and read back on recreation.
 */
package account.page;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PingbackSender;

import com.iqiyi.passportsdk.utils.LogUtils2;

import java.util.List;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 使用页面栈管理Fragment的添加、移除与显示
 */
public class FragmentPageStack extends PageNavigator{

    public FragmentPageStack(PUIPageActivity activity) {
        super(activity);
    }

    /**
     * Applies one transaction and keeps pageStack in step: replace and add push the page, remove
     * pops it, and show and hide leave it alone. Nothing happens for a null page or before
     * setContainer. Commits allow state loss.
     */
    private void operatePage(UiPage page, int opType, boolean backStack) {
        if (page != null && container != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            switch (opType) {
                case Operation.OP_REPLACE:
                    ft.replace(container.getId(), page);
                    pageStack.push(page);
                    break;
                case Operation.OP_ADD:
                    ft.add(container.getId(), page);
                    pageStack.push(page);
                    break;
                case Operation.OP_REMOVE:
                    ft.remove(page);
                    pageStack.pop();
                    break;
                case Operation.OP_SHOW:
                    ft.show(page);
                    break;
                case Operation.OP_HIDE:
                    ft.hide(page);
            }

            if (backStack) {
                ft.addToBackStack(null);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 静态创建函数
     * @param activity
     * @return
     */
    public static FragmentPageStack create(PUIPageActivity activity) {
        return new FragmentPageStack(activity);
    }

    @Override
    public void clearAll() {
        // popBackStack is asynchronous, so the count is read once and one pop is queued per entry.
        // pageStack and backStackIds are left as they are.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * 弹出栈顶页面
     * @param force true, 忽略addKey
     * @return 弹出的页面，未弹出时返回null
     */
    private UiPage popTop(boolean force) {
        // Unless forced, a top page whose id is in backStackIds is kept and null is returned. The
        // pageStack entry is removed before the fragment pop, so if popBackStackImmediate throws,
        // null is returned with the page already gone from pageStack.
        UiPage top = pageStack.peek();

        if ((force || top == null || !backStackIds.contains(top.getPageId())) && pageStack.size() > 0) {
            UiPage popped = pageStack.pop();

            try {
                fragmentManager.popBackStackImmediate();
                if (popped != null) {
                    backStackIds.remove(popped.getPageId());
                }
                return popped;
            } catch (IllegalStateException e) {
                ExceptionLogger.logErrorWithMessage("uipage", e);
                return null;
            }
        }
        return null;
    }

    /**
     * A null page, such as an id the factory could not create, is only reported by pingback and
     * log.
     */
    private void pushPage(UiPage page, boolean backStack) {
        if (page == null) {
            PingbackSender.sendAbnormalPingback("", "B1000", "", "", "", "", "" ,"");
            LogUtils2.debug("uipage", "passport push uiPage  back stack failed ");
            return ;
        }
        // With backStack, the page is added above the hidden current top if there is one;
        // otherwise it replaces the container. Its id is recorded in backStackIds.
        if (backStack) {
            if (pageStack.size() > 0) {
                operatePage(pageStack.peek(), Operation.OP_HIDE, false);
                operatePage(page, Operation.OP_ADD, true);
            } else {
                operatePage(page, Operation.OP_REPLACE, false);
            }
            backStackIds.add(page.getPageId());
        } else {
            // Without backStack, the top is kept under the new page only if its id is in
            // backStackIds. Otherwise the new page replaces it in the container, while pageStack
            // still lists the replaced page below.
            if (pageStack.peek()!=null && backStackIds.contains(pageStack.peek().getPageId())) {
                operatePage(pageStack.peek(), Operation.OP_HIDE, false);
                operatePage(page, Operation.OP_ADD, true);
            } else {
                operatePage(page, Operation.OP_REPLACE, false);
            }
        }

        showPageIfHidden(page);
    }

    private void showPageIfHidden(UiPage page) {
        if (page != null && page.isHidden()) {
            operatePage(page, Operation.OP_SHOW, false);
        }
    }


    @Override
    public boolean onKeyEvent(int i, KeyEvent keyEvent) {
        UiPage top = pageStack.peek();
        if(top != null) {
            boolean consumed = top.handleKeyEvent(i, keyEvent);
            // An unconsumed back with one page left returns false so the activity handles it. With
            // more pages, the top is force-popped, the page below is shown and the listener gets
            // its id.
            if (!consumed && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (pageStack.size() > 1) {
                    popTop(true);//强制弹出栈顶页面
                    showPageIfHidden(pageStack.peek());
                    notifyListener(pageStack.peek().getPageId());
                    return true;
                }
            }

            return consumed;
        }

        return false;
    }

    @Override
    public void switchTo(int pageId) {
        UiPage current = pageStack.peek();
        // The same page is already added, so it is only re-shown and the listener is not called.
        if (current!=null && current.getPageId() == pageId && current.isAdded()) {
            showPageIfHidden(current);
            return ;
        }
        // Example: with A, B, C stacked, switchTo(A) force-pops C, B and then A, and pushes A back
        // without a back-stack entry, so A is left as the only page. If a pop returns null first,
        // a new page is created instead.
        int found = pageStack.hasOne(pageId);
        if (found >= 0) {
            UiPage top = popTop(true);
            while (top != null) {
                if (top.getPageId() == pageId) {
                    pushPage(top, false);
                    notifyListener(pageId);
                    return;
                }
                top = popTop(true);
            }
        }

        UiPage newPage = factory.createPage(pageId);
        pushPage(newPage, true);
        notifyListener(pageId);
    }

    @Override
    public void jumpTo(int pageId, boolean clean) {
        UiPage top = pageStack.peek();
        if (top!=null && top.getPageId() == pageId && top.isAdded()) {
            showPageIfHidden(top);
            return ;
        }
        int found = pageStack.hasOne(pageId);
        // Unlike switchTo, an existing target is not popped itself: the pages above it are
        // force-popped until it is on top, then it is shown.
        if (found >= 0) {
            do {
                top = pageStack.peek();
                if (top == null) {
                    break;
                }
                if (top.getPageId() == pageId) {
                    showPageIfHidden(top);
                    notifyListener(pageId);
                    return;
                }
            } while (popTop(true) != null);
        } else {
            // Target not stacked: one pop attempt is made per page. Without clean, a page in
            // backStackIds stops popTop, so it and every page under it stay. With clean, both
            // records are then emptied.
            int size = pageStack.size();

            for (int i = 0; i < size; i++) {
                popTop(clean);
            }

            if (clean) {
                pageStack.clear();
                backStackIds.clear();
            }
        }

        top = factory.createPage(pageId);
        pushPage(top, false);
        notifyListener(pageId);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        int[] hashes = savedInstanceState.getIntArray("STATE_TAG");
        int[] addKeyList = savedInstanceState.getIntArray("ADD_KEYS_TAG");
        logState("restoreState", hashes, addKeyList);

        // A missing or empty id array leaves everything, backStackIds included, as it is.
        if (hashes == null || hashes.length == 0) {

        } else {
            pageStack.clear();

            for (int hash : hashes) {
                // Reuses a fragment the manager has already recreated with the same page id,
                // taking the last match if there are several. Otherwise it builds a fresh one from
                // the factory.
                List<Fragment> fragments = fragmentManager.getFragments();
                UiPage target = null;
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment page : fragments) {
                        if (page instanceof UiPage) {
                            if (((UiPage) page).getPageId() == hash) {
                                target = (UiPage) page;
                            }
                        }
                    }
                }
                if (target == null) {
                    target = factory.createPage(hash);
                }
                target.setPageId(hash);
                pageStack.push(target);
            }

            // Pops are queued after pageStack is rebuilt, and pageStack keeps the restored pages.
            clearAll();

            if (addKeyList != null && addKeyList.length != 0) {
                backStackIds.clear();
                for (int key : addKeyList) {
                    backStackIds.add(key);
                }
            }
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // Ids are read with get(i) from index 0 up, and restoreState pushes them in that same
        // array order.
        int[] hashes = new int[pageStack.size()];
        for (int i = 0; i< pageStack.size(); i++) {
            hashes[i] = pageStack.get(i).getPageId();
        }

        bundle.putIntArray("STATE_TAG", hashes);

        int[] addKeyList = new int[backStackIds.size()];
        int i = 0;
        for (int addKey : backStackIds) {
            addKeyList[i] = addKey;
            i ++;
        }

        logState("saveState", hashes, addKeyList);
        bundle.putIntArray("ADD_KEYS_TAG", addKeyList);
    }

    private static class Operation {
        public static final int OP_REPLACE = 1;
        public static final int OP_ADD = 2;
        public static final int OP_REMOVE = 3;
        public static final int OP_SHOW = 4;
        public static final int OP_HIDE = 5;
    }
}
