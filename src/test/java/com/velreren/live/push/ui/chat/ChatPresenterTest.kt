package com.velreren.live.push.ui.chat

import android.app.Application
import com.velreren.live.push.ui.chat.data.GiftRankTopBean
import com.velreren.live.push.ui.chat.datasource.ChatDataSource
import com.velreren.live.push.ui.net.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 11 (gift ranking): the live helper's rank list asks the chat API for the top givers of the
 * studio's current track and shows them in rank order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatPresenterTest {

    private val backend = LocalBackend(mapOf(
        "/v1/gift/rankTop" to """{"code":"A00000","data":[
            {"userId":"u1","userName":"a","nickName":"Ann","avatar":"","amount":520.0,"rank":0},
            {"userId":"u2","userName":"b","nickName":"Bob","avatar":"","amount":66.0,"rank":1}]}"""
    ))

    @After
    fun tearDown() = backend.stop()

    @Test
    fun giftRankTopOfTheTrackReachesTheView() {
        var top: List<GiftRankTopBean>? = null
        val view = object : ChatContract.View {
            override fun onGiftRankTopLoaded(topList: List<GiftRankTopBean>?) {
                top = topList
            }

            override fun onSendChatSuccess() {}
            override fun showMessage(message: String?) {}
            override fun setLoadingIndicator(isLoading: Boolean) {}
        }

        ChatPresenter(ChatDataSource(RuntimeEnvironment.getApplication()), view).getGiftRankTop(1001, 77)
        backend.awaitOnMain { top != null }

        assertEquals(listOf("Ann", "Bob"), top!!.map { it.nickName })
        assertEquals(520.0, top!![0].amount, 0.0)
        assertEquals("POST /v1/gift/rankTop?|liveStudioId=1001&trackId=77", backend.requests.single())
    }
}
