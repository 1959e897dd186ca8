package cardlist

import com.velreren.game.live.mvp.livecard.LiveCardData
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.datasource.ILiveDataSource
import livecard.LiveCardManager

/**
 * Keeps the live cards of LiveCardManager and the card screen in step: the cards are read from
 * storage the first time, and each edit goes to the current card.
 */
class CardPresenter(private val view: CardListView, dataSource: ILiveDataSource) {

    fun loadCards() {
        if (LiveCardManager.getCardCount() == 0) {
            LiveCardManager.load()
        }
        view.onCardsLoaded(LiveCardManager.getCards())
    }

    fun addCard(item: LiveCardData) {
        LiveCardManager.addCard(item)
    }

    fun deleteCard(item: LiveCardData) {
        LiveCardManager.removeCard(item)
    }

    fun setTitle(title: CharSequence) {
        LiveCardManager.setLiveTitle(title.toString())
    }

    fun setSubCategory(subCategoryList: SubCategoryList?) {
        LiveCardManager.setSubCategoryList(subCategoryList)
    }

    fun setLiveChannel(channel: CategoryList?) {
        LiveCardManager.setLiveChannel(channel)
    }
}
