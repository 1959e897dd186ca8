package app.jaltalin

import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList

/**
 * The home screen's presenter: the live settings (title, category, theme) and what must be
 * checked before going live or on start (login, title, privacy-terms version).
 */
interface SetupContract {
    val categoryList: CategoryList?
    val title: String?
    val subCategoryList: SubCategoryList?

    fun onViewReady()
    fun loadAnchorInfo()
    fun ensureLoggedIn()
    fun validateTitle(callback: ValidationCallback)
    fun checkPrivacyUpdate()
    fun unSubscribe()
}
