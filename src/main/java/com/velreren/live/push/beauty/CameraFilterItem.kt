/*
 * Holds one camera filter's two names and an Int image reference.
 */
package com.velreren.live.push.beauty

data class CameraFilterItem(val name: String,
                            val enName: String, val srcImage: Int
)
