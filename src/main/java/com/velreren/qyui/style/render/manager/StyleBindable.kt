package com.velreren.qyui.style.render.manager

/**
 * Something that can take a CSS class name and apply the matching style set to its view.
 */
interface StyleBindable<V> {
    /**
     * Apply css class to Widget
     * @param cssClassName String
     */
    fun applyCssClass(cssClassName: String)
}
