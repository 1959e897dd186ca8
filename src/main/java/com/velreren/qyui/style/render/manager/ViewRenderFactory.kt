/*
 * Builds the LifecycleViewRenderManager that ViewRenderManagerRetriever caches for each
 * LifecycleOwner.
 */
package com.velreren.qyui.style.render.manager

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import qyui.style.StyleManager

interface ViewRenderFactory {
    fun create(
        qyUi: StyleManager,
        lifecycleOwner: LifecycleOwner,
        context: Context
    ): LifecycleViewRenderManager
}
