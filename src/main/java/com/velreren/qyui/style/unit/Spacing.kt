/*
 * Holds the left, top, right and bottom sizes of a box as nullable Sizing values, each defaulting
 * to the zero UNSUPPORT instance. The Int getters truncate the resolved sizes and throw if a side
 * has been set to null. Equality and hashing compare the four Sizing objects through Sizing's
 * equality on original value and unit.
 */
package com.velreren.qyui.style.unit

import java.io.Serializable

/**
 * 描述盒子四个方向（左、上、右、下）的尺寸。
 */
class Spacing : Serializable {
    var sizeLeft: Sizing? = Sizing.UNSUPPORT
    var sizeTop: Sizing? = Sizing.UNSUPPORT
    var sizeRight: Sizing? = Sizing.UNSUPPORT
    var sizeBottom: Sizing? = Sizing.UNSUPPORT
    /**
     * The !! throws a NullPointerException for a side set to null; a size of 3.7f returns 3.
     */
    val left: Int
        get() = sizeLeft!!.size.toInt()
    val right: Int
        get() = sizeRight!!.size.toInt()
    val top: Int
        get() = sizeTop!!.size.toInt()
    val bottom: Int
        get() = sizeBottom!!.size.toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val spacing = other as Spacing
        if (sizeLeft != spacing.sizeLeft) {
            return false
        }
        if (sizeTop != spacing.sizeTop) {
            return false
        }
        return if (sizeRight != spacing.sizeRight) {
            false
        } else sizeBottom == spacing.sizeBottom
    }

    override fun hashCode(): Int {
        // Calling hashCode on a null Sizing? gives 0 in Kotlin, so a null side still hashes
        // without throwing.
        var result = sizeLeft.hashCode()
        result = 31 * result + sizeTop.hashCode()
        result = 31 * result + sizeRight.hashCode()
        result = 31 * result + sizeBottom.hashCode()
        return result
    }

    override fun toString(): String {
        return "Spacing(" +
                "sizeLeft=" + sizeLeft +
                ", sizeTop=" + sizeTop +
                ", sizeRight=" + sizeRight +
                ", sizeBottom=" + sizeBottom +
                ')'
    }

    companion object {
        @JvmStatic private val serialVersionUID: Long = 1
    }
}
