package com.velreren.qyreact.container.view;

import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class ReactViewStateManager {
    private static Stack<String> resumeStack = new Stack<>();// 记录下所有参与管理的 uniqueId
    private static Map<String, ViewState> viewStates = new ConcurrentHashMap<>();

    /**
     * 请求 resume 某个 view
     * 1. 如果 uniqueId 尚未登记，入栈并标记为 Resume
     * 2. 如果请求Resume的 view 是当前最顶端的 view，或最顶端的 view 已是 Paused 状态，标记为 Resume 并放行
     * 3. 否则请求失败，不符合执行时机
     *
     * @param uniqueId view uniqueId
     * @return true if request success
     */
    public static boolean requestResume(String uniqueId) {
        if (!resumeStack.contains(uniqueId)) {
            resumeStack.push(uniqueId);
            viewStates.put(uniqueId, ViewState.onViewResume);
        } else {
            String last = resumeStack.peek();
            ViewState lastState = viewStates.get(last);
            if (resumeStack.peek() == uniqueId || ViewState.onViewPause == lastState) {
                viewStates.put(uniqueId, ViewState.onViewResume);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 标记 uniqueId 为暂停态
     *
     * @param uniqueId view uniqueId
     */
    public static void markPaused(String uniqueId) {
        viewStates.put(uniqueId, ViewState.onViewPause);
    }

    /**
     * 移除 view 相关状态
     *
     * @param uniqueId view uniqueId
     */
    public static void release(String uniqueId) {
        resumeStack.remove(uniqueId);
        viewStates.remove(uniqueId);
    }

    enum ViewState {
        onViewResume,
        onViewPause
    }
}
