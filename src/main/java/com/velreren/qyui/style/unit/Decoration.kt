/*
 * Text decoration kinds: none, or a line under, over or through.
 */
package com.velreren.qyui.style.unit

enum class Decoration {
    NONE, UNDERLINE, OVERLINE, THROUGHLINE
}
