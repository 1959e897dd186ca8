/*
 * Holds a mutable selected filter index together with its level.
 */
package com.velreren.data.result.beauty

data class BeautyFilterModel(
    var filterIndex: Int,
    var filterLevel: Int,
)
