/*
 * Alignment values: centre, or one of the four edges.
 */
package com.velreren.qyui.style.unit

enum class Aligning {
    CENTER, LEFT, RIGHT, TOP, BOTTOM
}
