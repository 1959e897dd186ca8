/*
 * Four float edges default to 0f; their setters are private, so code outside the class reads edges
 * one by one but replaces them only all four at once.
 */
package ui.padding

/**
 * Edges of a rectangle, changed together through [setAll].
 */
internal class RectBounds(
    left: Float = 0f,
    top: Float = 0f,
    right: Float = 0f,
    bottom: Float = 0f
) {

    var left: Float = left
        private set
    var top: Float = top
        private set
    var right: Float = right
        private set
    var bottom: Float = bottom
        private set

    fun setAll(left: Float, top: Float, right: Float, bottom: Float) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }
}
