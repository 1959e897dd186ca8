/*
 * Fragment base carrying the integer page id that the navigator, factory and saved state use to
 * find pages; by default it consumes no key events.
 */
package account.page;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * 用于{@link PUIPageActivity},所有由其管理的fragment需要继承该类
 */
public class UiPage extends Fragment {
    private int pageId;

    public int getPageId() {
        return pageId;
    }

    /**
     * 处理转发到当前页面的按键事件
     * @param keyCode
     * @param event
     * @return 返回true，表示事件被使用，后续不再传播。false则向后面传播。
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
