package com.velreren.qyui.style.render

/** Applies a style set to a view. */
interface StyleRender<V> {
    fun render(v: V, params: RenderParams)
}
