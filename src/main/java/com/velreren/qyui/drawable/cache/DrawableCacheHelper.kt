package com.velreren.qyui.drawable.cache

import android.graphics.drawable.ColorDrawable
import shape.PaddedGradientConfigurer

/** Makes the drawables that style rendering sets on views. */
object DrawableCacheHelper {
    @JvmStatic
    fun createGradientConfigurer(): PaddedGradientConfigurer = PaddedGradientConfigurer()

    @JvmStatic
    fun createColorDrawable(): ColorDrawable = ColorDrawable()
}
