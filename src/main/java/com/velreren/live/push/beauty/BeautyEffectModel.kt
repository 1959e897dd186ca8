/*
 * Holds one level per face-beauty effect and maps integer effect indices to those fields, so
 * callers can read and write levels by index instead of by property. resetAll restores the
 * defaults declared in the companion object.
 */
package com.velreren.live.push.beauty

data class BeautyEffectModel(
    var beautifyLevel: Int,
    var moPiLevel: Int,
    var lightenLevel: Int,
    var largeEyeLevel: Int,
    var thinFaceLevel: Int,
    var thinNoseLevel: Int,
    var vFaceLevel: Int,
    var foreheadLevel: Int,
    var thinBodyLevel: Int,
    var jawLevel: Int
) {

    /**
     * Index order differs from constructor order: index 5 is the V-face level and 6 is thin nose,
     * while the constructor lists thin nose before V face.
     */
    companion object {
        const val EFFECT_INDEX_DEFAULT = 0
        const val EFFECT_INDEX_MO_PI = 1
        const val EFFECT_INDEX_LIGHTEN = 2
        const val EFFECT_INDEX_LARGE_EYE = 3
        const val EFFECT_INDEX_THIN_FACE = 4
        const val EFFECT_INDEX_V_FACE = 5
        const val EFFECT_INDEX_THIN_NOSE = 6
        const val EFFECT_INDEX_JAW = 7
        const val EFFECT_INDEX_FOREHEAD = 8
        const val EFFECT_INDEX_THIN_BODY = 9

        /**
         * resetAll sets beautifyLevel to 10, moPiLevel to 40 and lightenLevel to 50; every other
         * effect resets to 0.
         */
        const val BEAUTIFY_DEFAULT_LEVEL = 10
        const val MOPI_DEFAULT_LEVEL = 40
        const val LIGHTEN_DEFAULT_LEVEL = 50
        const val LARGE_EYE_DEFAULT_LEVEL = 0
        const val THIN_FACE_DEFAULT_LEVEL = 0
        const val V_FACE_DEFAULT_LEVEL = 0
        const val THIN_NOSE_DEFAULT_LEVEL = 0
        const val JAW_DEFAULT_LEVEL = 0
        const val FOREHEAD_DEFAULT_LEVEL = 0
        const val THIN_BODY__DEFAULT_LEVEL = 0
    }

    /**
     * Writes the field that index selects; an index outside 0 to 9 matches no branch and leaves
     * the model unchanged. Index 0 stores BEAUTIFY_DEFAULT_LEVEL rather than the level argument.
     */
    fun setLevel(index: Int, level: Int) {
        when (index) {
            EFFECT_INDEX_DEFAULT -> beautifyLevel = BEAUTIFY_DEFAULT_LEVEL
            EFFECT_INDEX_MO_PI -> moPiLevel = level
            EFFECT_INDEX_LIGHTEN -> lightenLevel = level
            EFFECT_INDEX_LARGE_EYE -> largeEyeLevel = level
            EFFECT_INDEX_THIN_FACE -> thinFaceLevel = level
            EFFECT_INDEX_V_FACE -> vFaceLevel = level
            EFFECT_INDEX_THIN_NOSE -> thinNoseLevel = level
            EFFECT_INDEX_JAW -> jawLevel = level
            EFFECT_INDEX_FOREHEAD -> foreheadLevel = level
            EFFECT_INDEX_THIN_BODY -> thinBodyLevel = level
        }
    }

    fun resetAll() {
        beautifyLevel = BEAUTIFY_DEFAULT_LEVEL
        moPiLevel = MOPI_DEFAULT_LEVEL
        lightenLevel = LIGHTEN_DEFAULT_LEVEL
        largeEyeLevel = LARGE_EYE_DEFAULT_LEVEL
        thinFaceLevel = THIN_FACE_DEFAULT_LEVEL
        vFaceLevel = V_FACE_DEFAULT_LEVEL
        thinNoseLevel = THIN_NOSE_DEFAULT_LEVEL
        jawLevel = JAW_DEFAULT_LEVEL
        foreheadLevel = FOREHEAD_DEFAULT_LEVEL
        thinBodyLevel = THIN_BODY__DEFAULT_LEVEL
    }

    /**
     * Reads through the same index mapping as setLevel; an unknown index such as 10 or -1 returns
     * 0, which looks the same as an effect set to zero.
     */
    fun getLevel(index: Int): Int {
        return when (index) {
            EFFECT_INDEX_DEFAULT -> beautifyLevel
            EFFECT_INDEX_MO_PI -> moPiLevel
            EFFECT_INDEX_LIGHTEN -> lightenLevel
            EFFECT_INDEX_LARGE_EYE -> largeEyeLevel
            EFFECT_INDEX_THIN_FACE -> thinFaceLevel
            EFFECT_INDEX_V_FACE -> vFaceLevel
            EFFECT_INDEX_THIN_NOSE -> thinNoseLevel
            EFFECT_INDEX_JAW -> jawLevel
            EFFECT_INDEX_FOREHEAD -> foreheadLevel
            EFFECT_INDEX_THIN_BODY -> thinBodyLevel
            else -> 0
        }
    }

}
