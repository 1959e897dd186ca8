package com.velreren.qyui.style.provider

import com.velreren.qyui.style.AbsStyle

/** Holds the parsed styles of a theme by key. */
interface StyleProvider {
    fun getStyle(key: String): AbsStyle<*>?

    fun putStyle(key: String, style: AbsStyle<*>)
}
