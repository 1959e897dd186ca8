package com.iqiyi.webcontainer.delegate;

/** Follows the container's activity: resumed, paused and stopped with it. */
public interface ContainerLifecycleDelegate {
    void onResume();

    void onPause();

    default void onStop() {
        onPause();
    }
}
