/*
 * Pairs a selected filter index with its strength; the defaults are index 1 and level 40.
 */
package com.velreren.live.push.beauty

data class BeautyFilterModel(
    var filterIndex: Int,
    var filterLevel: Int
) {
    companion object {
        val BEAUTIFY_FILTER_DEFAULT_INDEX = 1
        val BEAUTIFY_FILTER_DEFAULT_LEVEL = 40

    }
}
