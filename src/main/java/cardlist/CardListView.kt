package cardlist

import com.velreren.game.live.mvp.livecard.LiveCardData

/**
 * The screen that shows the anchor's live cards.
 */
interface CardListView {
    fun onCardsLoaded(liveCardData: MutableList<LiveCardData>)
}
