package api

import com.velreren.data.result.chat.EmotionPackage
import com.velreren.data.result.live.LiveResult
import com.velreren.live.push.ui.net.ResultType
import com.velreren.live.push.ui.net.request.GetRequest
import io.reactivex.Observable

/**
 * The chat API's emoticon packages: their version, the zip to download and the emoticons in it.
 */
class EmotionApi {

    fun getEmotions(): Observable<LiveResult<List<EmotionPackage>>> {
        return GetRequest(URL, object : ResultType<LiveResult<List<EmotionPackage>>>() {}).execute()
    }

    companion object {
        const val URL = "https://mp-live.example/v1/chat/emotions"
    }
}
