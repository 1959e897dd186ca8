/*
 * Declares the presenter contract whose one operation loads beauty resources.
 */
package com.velreren.live.push.ui.beauty

interface BeautyContract {
    interface Presenter {
        fun loadBeautyResources()
    }
}
