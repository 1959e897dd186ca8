package gradient

/**
 * A linear gradient: angle in degrees (null: left to right), two or three colours.
 */
data class GradientInfo(
    val angle: Int?,
    val startColor: Int,
    val centerColor: Int? = null,
    val endColor: Int
) : java.io.Serializable {
    fun angle(): Int? = angle

    fun colors(): IntArray = colors

    val colors: IntArray
        get() = if (centerColor != null) intArrayOf(startColor, centerColor, endColor) else intArrayOf(startColor, endColor)
}
