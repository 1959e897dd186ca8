/*
 * Holds ten mutable beauty-effect levels that can be read and written by an integer index. The
 * EFFECT_INDEX constants map each index to one field, and setLevel, getLevel and resetAll all
 * switch over the same mapping.
 */
package com.velreren.data.result.beauty

data class BeautyEffectModel(

    /**
     * 美颜
     */
    var beautifyLevel: Int,

    /**
     * 磨皮
     */
    var moPiLevel: Int,


    /**
     * 美白
     */
    var lightenLevel: Int,

    /**
     * 大眼
     */
    var largeEyeLevel: Int,

    /**
     * 瘦脸
     */
    var thinFaceLevel: Int,

    /**
     * 瘦鼻
     */
    var thinNoseLevel: Int,

    /**
     * V脸
     */
    var vFaceLevel: Int,

    /**
     * 额头
     */
    var foreheadLevel: Int,

    /**
     * 瘦身
     */
    var thinBodyLevel: Int,

    /**
     * 下颚
     */
    var jawLevel: Int,


) {





    /**
     * An index outside 0 to 9 matches no branch, so the call changes nothing.
     */
    fun setLevel(index:Int,level:Int){
        when (index) {
            EFFECT_INDEX_DEFAULT -> beautifyLevel = DEFAULT_VALUE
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


    /**
     * An unknown index returns 0 rather than throwing, so a caller cannot tell it from a stored
     * level of 0.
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

    /**
     * Every field, including beautifyLevel, is set to DEFAULT_VALUE, so after this call getLevel
     * returns 10 for each of the indices 0 to 9.
     */
    fun resetAll(){
        beautifyLevel = DEFAULT_VALUE
        moPiLevel = DEFAULT_VALUE
        lightenLevel = DEFAULT_VALUE
        largeEyeLevel = DEFAULT_VALUE
        thinFaceLevel = DEFAULT_VALUE
        vFaceLevel = DEFAULT_VALUE
        thinNoseLevel = DEFAULT_VALUE
        jawLevel = DEFAULT_VALUE
        foreheadLevel = DEFAULT_VALUE
        thinBodyLevel = DEFAULT_VALUE
    }

    companion object {

        const val DEFAULT_VALUE = 10

        /**
         * These indices follow their own order and not the constructor order: V_FACE is 5 and
         * THIN_NOSE is 6, while the constructor lists thinNoseLevel before vFaceLevel.
         */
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

    }


}
