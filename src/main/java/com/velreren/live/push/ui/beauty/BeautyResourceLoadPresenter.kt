/*
 * Loads the model and filter resources through ResourceConfigManager, in that list order.
 * BeautyView calls this from the state view's retry button.
 */
package com.velreren.live.push.ui.beauty

import com.velreren.live.push.ui.config.AppResourceType
import com.velreren.live.push.ui.download.ResourceConfigManager

class BeautyResourceLoadPresenter : BeautyContract.Presenter {

    override fun loadBeautyResources() {
        val list = ArrayList<AppResourceType>()
        list.add(AppResourceType.RESOURCE_MODEL)
        list.add(AppResourceType.RESOURCE_FILTER)
        ResourceConfigManager.loadResources(list)
    }
}
