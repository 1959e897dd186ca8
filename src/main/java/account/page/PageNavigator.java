/*
 * Abstract navigator holding the state its subclass shares: pageStack of live pages, backStackIds,
 * the FragmentManager and PageFactory taken from the activity, the page container and one optional
 * listener. Page lookup, activity-result forwarding and listener notification work on pageStack
 * here. Transactions, saving and restoring are left to subclasses.
 */
package account.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.iqiyi.pui.base.PPageStack;

import java.util.HashSet;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * 负责管理{@link UiPage}, 主要包括:
 * 页面跳转switchTo/jumpTo
 * 关键Activity生命周期清理clearAll/saveState
 * 用户反馈dispatchActivityResult/onKeyEvent
 */

public abstract class PageNavigator {
    protected PPageStack pageStack = new PPageStack();
    /**
     * Ids of pages added with a fragment back-stack entry. FragmentPageStack keeps such pages
     * hidden below new ones and pops them only when forced.
     */
    protected HashSet<Integer> backStackIds = new HashSet<>();
    protected FragmentManager fragmentManager;
    protected PageFactory factory;
    protected ViewGroup container;
    protected PageListener listener;


    public PageNavigator(PUIPageActivity activity) {
        factory = new PageFactory(activity);
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * 根据页面ID查找页面, 页面包括显示的和隐藏的
     * @param pageId
     * @return
     */
    public UiPage findPage(int pageId) {
        // Linear scan by index; when ids repeat, the first index found wins.
        for (int i = 0; i < pageStack.size(); i++) {
            UiPage page = pageStack.get(i);
            if (page.getPageId() == pageId) {
                return page;
            }
        }

        return null;
    }

    /**
     * 获取当前页面
     * @return 当前页面ID, 如果当前不存在页面,则返回 -1
     */
    public int currentPageId() {
        UiPage cur = pageStack.peek();
        if (cur != null) {
            return cur.getPageId();
        }

        return -1;
    }

    /**
     * 清理所有页面
     */
    public abstract void clearAll();

    /**
     * onKeyEvent事件，需要转发键盘事件到子页面
     * @param i
     * @param keyEvent
     * @return true, 消耗事件，不继续传播; false,向后面传播
     */
    public abstract boolean onKeyEvent(int i, KeyEvent keyEvent);

    /**
     * 切换到指定页面，页面已在栈中时弹出其上方的页面
     * @param pageId
     */
    public abstract void switchTo(int pageId);

    /**
     * 跳转到指定页面
     * @param pageId
     * @param clean 是否清理所有页面
     */
    public abstract void jumpTo(int pageId, boolean clean);

    /**
     * Activity被回收后，需要保存页面信息
     * @param bundle
     */
    public abstract void saveState(Bundle bundle);

    /**
     * Activity被回收再重建后，需要已还原Fragment
     * @param savedInstanceState
     */
    public abstract void restoreState(Bundle savedInstanceState);

    protected void notifyListener(int pageId) {
        // The field is read once, so the null check and the call use the same listener even if
        // setListener runs in between.
        PageListener listener = this.listener;
        if (listener != null) {
            listener.onPageChanged(pageId);
        }
    }

    /**
     * 将ActivityResult转发至当前页面
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the top page receives the result; hidden pages below it do not.
        Fragment top = pageStack.peek();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注册页面
     * @param pageId  页面Id
     * @param clazz   Class Type
     */
    public void registerPage(int pageId, Class<? extends UiPage> clazz) {
        factory.register(pageId, clazz);
    }

    /**
     * 清理注册的页面工厂
     */
    public void clearFactory() {
        factory.clear();
    }

    /**
     * 设置页面容器
     * @param container
     */
    public void setContainer(ViewGroup container) {
        // Until a container is set, FragmentPageStack.operatePage performs no transactions.
        this.container = container;
    }

    public void logState(String message, int[] pageHashTags, int[] addKeys) {
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }


    public interface PageListener {
        void onPageChanged(int pageId);
    }
}
