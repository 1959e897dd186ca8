/*
 * Stores four corner radii as Sizing values and expands them into an eight-float array in which
 * each corner's x and y radius both equal that Sizing's resolved size. The single-radius
 * constructor fills every slot with one value. The four-corner constructor fills the slots pair by
 * pair, and records a shared radius only when all four resolved sizes match. Equality and hashing
 * compare the four Sizing objects, so they follow Sizing's own equality on original value and
 * unit, not the resolved floats held in radii. The Int getters truncate resolved sizes.
 */
package com.velreren.qyui.style.unit

import java.io.Serializable

/**
 * 描述四个角的圆角大小，每个角的 rx 和 ry 都取相同的值。
 */
class Cornering : Serializable {
    // 四个角的值一致时为统一的圆角值，否则为 null
    private var radius: Float? = null
    private var mCorner = Sizing.UNSUPPORT
    private var mTopLeft = Sizing.UNSUPPORT
    private var mTopRight = Sizing.UNSUPPORT
    private var mBottomRight = Sizing.UNSUPPORT
    private var mBottomLeft = Sizing.UNSUPPORT
    /**
     * Eight floats, an x slot then a y slot for each corner, placed by the companion index
     * constants; both constructors assign it.
     */
    lateinit var radii: FloatArray
        private set

    constructor(radius: Sizing) {
        mCorner = radius
        this.radius = radius.size
        radii = FloatArray(8)
        // Every slot gets the same value, so a Sizing whose size is 8f yields eight entries of 8f.
        radii.fill(this.radius!!)
        mBottomLeft = radius
        mBottomRight = mBottomLeft
        mTopRight = mBottomRight
        mTopLeft = mTopRight
    }

    /**
     * 当设置独立角的圆角值时，使用该方法。
     */
    constructor(topLeft: Sizing, topRight: Sizing, bottomRight: Sizing, bottomLeft: Sizing) {
        mTopLeft = topLeft
        mTopRight = topRight
        mBottomRight = bottomRight
        mBottomLeft = bottomLeft
        radii = FloatArray(8)
        // Each corner writes its y slot first and then copies it into x, which keeps rx equal to
        // ry.
        radii[TOP_LEFT_Y_INDEX] = topLeft.size
        radii[TOP_LEFT_X_INDEX] = radii[TOP_LEFT_Y_INDEX]
        radii[TOP_RIGHT_Y_INDEX] = topRight.size
        radii[TOP_RIGHT_X_INDEX] = radii[TOP_RIGHT_Y_INDEX]
        radii[BOTTOM_RIGHT_Y_INDEX] = bottomRight.size
        radii[BOTTOM_RIGHT_X_INDEX] = radii[BOTTOM_RIGHT_Y_INDEX]
        radii[BOTTOM_LEFT_Y_INDEX] = bottomLeft.size
        radii[BOTTOM_LEFT_X_INDEX] = radii[BOTTOM_LEFT_Y_INDEX]
        // Only the x slots are compared because they already equal their y slots; sizes 8, 8, 8, 4
        // leave radius null.
        if (radii[TOP_LEFT_X_INDEX] == radii[TOP_RIGHT_X_INDEX] &&
                radii[BOTTOM_RIGHT_X_INDEX] == radii[TOP_LEFT_X_INDEX] &&
                radii[BOTTOM_LEFT_X_INDEX] == radii[TOP_LEFT_X_INDEX]) {
            radius = radii[TOP_LEFT_X_INDEX]
        }
    }

    /**
     * Compares only the four corner Sizing values, so instances built by different constructors
     * with the same corners are equal; radius and radii play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as Cornering
        if (mTopLeft != that.mTopLeft) {
            return false
        }
        if (mTopRight != that.mTopRight) {
            return false
        }
        return if (mBottomRight != that.mBottomRight) {
            false
        } else mBottomLeft == that.mBottomLeft
    }

    /**
     * Truncates the resolved size toward zero, so 7.9f gives 7.
     */
    val bottomLeft: Int
        get() = mBottomLeft.size.toInt()

    val bottomRight: Int
        get() = mBottomRight.size.toInt()

    fun getRadius(): Float? {
        return radius
    }

    val topLeft: Int
        get() = mTopLeft.size.toInt()

    val topRight: Int
        get() = mTopRight.size.toInt()

    /**
     * Hashes the same four fields that equals compares, in the same order, so equal instances get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = mTopLeft.hashCode()
        result = 31 * result + mTopRight.hashCode()
        result = 31 * result + mBottomRight.hashCode()
        result = 31 * result + mBottomLeft.hashCode()
        return result
    }

    /**
     * True after the single-radius constructor, or after the four-corner constructor when all four
     * resolved sizes are equal.
     */
    val isCornersIdentical: Boolean
        get() = getRadius() != null

    val isValid: Boolean
        get() = radii != null || getRadius() != null

    /**
     * The index layout runs clockwise from top-left, with the x slot before the y slot at each
     * corner.
     */
    companion object {
        @JvmStatic private val serialVersionUID: Long = 1
        private const val TOP_LEFT_X_INDEX = 0
        private const val TOP_LEFT_Y_INDEX = 1
        private const val TOP_RIGHT_X_INDEX = 2
        private const val TOP_RIGHT_Y_INDEX = 3
        private const val BOTTOM_RIGHT_X_INDEX = 4
        private const val BOTTOM_RIGHT_Y_INDEX = 5
        private const val BOTTOM_LEFT_X_INDEX = 6
        private const val BOTTOM_LEFT_Y_INDEX = 7
    }
}
