/*
 * Lifecycle-scoped manager that holds a weak reference to each ViewRender it creates; release runs
 * only once, guarded by released, and empties that list when the owning lifecycle is destroyed.
 */
package com.velreren.qyui.style.render.manager

import android.content.Context
import java.lang.ref.WeakReference
import java.util.LinkedList
import qyui.style.StyleManager

class LifecycleViewRenderManager  constructor(qyUi: StyleManager, context: Context) :
    ViewRenderManager(qyUi, context) {
    private val renders = LinkedList<WeakReference<ViewRender<*>?>>()
    private var released = false
    protected override fun <V> attachRender(
        view: V, viewRender: ViewRender<*>
    ) {
        renders.add(WeakReference<ViewRender<*>?>(viewRender))
    }

    fun release() {
        if (released) {
            return
        }
        released = true
        renders.clear()
        theme?.getThemeContext()
    }

}
