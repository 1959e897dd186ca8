package livecard

import com.google.gson.reflect.TypeToken
import com.velreren.game.live.mvp.livecard.LiveCardData

/**
 * 卡片列表反序列化所用的类型
 */
class LiveCardListType : TypeToken<List<LiveCardData?>?>()
