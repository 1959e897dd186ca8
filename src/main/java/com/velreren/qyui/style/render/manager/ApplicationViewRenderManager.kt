/*
 * View render manager that keeps no reference to the renders it creates, used for contexts without
 * a lifecycle.
 */
package com.velreren.qyui.style.render.manager

import android.content.Context
import qyui.style.StyleManager

class ApplicationViewRenderManager (qyUi: StyleManager, context: Context) :
    ViewRenderManager(qyUi, context) {
    override fun <V> attachRender(view: V, viewRender: ViewRender<*>) {
        // Do nothing
    }
}
