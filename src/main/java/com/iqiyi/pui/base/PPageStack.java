package com.iqiyi.pui.base;

import java.util.ArrayList;

import account.page.UiPage;

/**
 * The pages of a passport screen, bottom first: push and pop at the top, peek at it (null when
 * empty), and look up a page id's position.
 */
public class PPageStack {
    private final ArrayList<UiPage> pages = new ArrayList<>();

    public void push(UiPage page) {
        pages.add(page);
    }

    public UiPage pop() {
        return pages.isEmpty() ? null : pages.remove(pages.size() - 1);
    }

    public UiPage peek() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public UiPage get(int index) {
        return pages.get(index);
    }

    public int size() {
        return pages.size();
    }

    /**
     * The position (from the bottom) of the topmost page with this id, or -1 when none has it.
     */
    public int hasOne(int pageId) {
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getPageId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        pages.clear();
    }
}
