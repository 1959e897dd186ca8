/*
 * Keeps the anchor's list of live cards, the card currently selected and the edits made to it, and
 * turns the selected card into the JSON sent when a stream starts. The list always ends with a
 * placeholder card of type 2; cards are inserted before it, and syncWithCategories skips it. load
 * runs at first access and reads the list stored for the current uid; if none is stored it builds
 * one, moving the old per-field preferences into one card. Setters change only currentLiveData and
 * set dirty, and save writes the whole list only while dirty is true.
 */
package livecard

import anchor.AnchorInfoManager
import anchor.RtcParamsHelper
import app.request.AppContextHolder
import com.google.gson.JsonObject
import com.iqiyi.sdk.utils.JSONUtils
import com.velreren.data.result.live.LiveMode
import com.velreren.game.live.LiveApplication
import com.velreren.game.live.mvp.livecard.LiveCardData
import com.velreren.live.push.log.LogUtils
import com.velreren.data.result.broadcast.RecordConfig
import com.velreren.live.push.ui.main.upload.CoverInfo
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import prefs.PrefUtil
import app.settings.FallbackRecordConfigProvider
import app.settings.RecordConfigProvider
import app.live.ui.PreferenceStore

/**
 * 卡片管理
 */
object LiveCardManager {
    /**
     * 静态可选的直播方式（横竖直播，因为数字单一不符合语义，所以从LiveMode取）
     */
    private val liveModes = intArrayOf(
        LiveMode.SCREEN.value,
        LiveMode.CAMERA.value
    )

    /**
     * 当前所有的直播卡片
     */
    private var liveCards = ArrayList<LiveCardData>()

    /**
     * True while the list holds changes that have not been written; set by every setter, addCard,
     * removeCard and the migration, and cleared by reset and save.
     */
    private var dirty = false

    /**
     * 数据源改变监听
     */
    private val listeners = ArrayList<LiveCardListener>()

    /**
     * 源数据改变通知
     */
    interface LiveCardListener {
        // Called by notifyChange only; syncWithCategories returns a flag and does not notify by
        // itself.
        fun onChanged()
    }

    /**
     * Runs on first access to the object, after liveModes, liveCards, dirty and listeners above it
     * have their values; currentIndex is declared further down and is 0 after load either way.
     */
    init {
        load()
    }

    /**
     * 过滤不支持的直播方式
     */
    private fun filterSupportedLiveWays(
        liveWays: IntArray
    ): IntArray = liveWays.filter { it in liveModes }.toIntArray()

    /**
     * 创建初始化的卡片，因为有些老数据的SP中保存的项是取直播跳过所需要的，每个项单独保存，所以需要组装成一个Bean
     */
    private fun createInitialCards(): ArrayList<LiveCardData> =
        ArrayList<LiveCardData>().apply {
            // This flag records that the old per-field preferences were already moved into a card,
            // so the migration branch runs once per install.
            if (PrefUtil.getBoolean(
                    LiveApplication.getAppContext(),
                    "prefer_live_card_has_deal_old_data",
                    false
                )
            ) {
                // Here return leaves createInitialCards, because apply is inline, and hands back
                // the existing list without appending a placeholder; load clears the list first,
                // so from load this branch adds an empty card instead.
                if (liveCards.isNotEmpty()) {
                    return liveCards
                } else {
                    add(LiveCardData())
                }
            } else {
                val liveChannelStr = PrefUtil.getString(
                    LiveApplication.getAppContext(),
                    "prefer_live_channel", null
                )
                val subjectStr = PrefUtil.getString(
                    LiveApplication.getAppContext(),
                    "prefer_live_subject", null
                )
                val coverInfoStr = PrefUtil.getString(
                    LiveApplication.getAppContext(),
                    "prefer_camera_cover_info", null
                )
                val title = PrefUtil.getString(
                    LiveApplication.getAppContext(),
                    "prefer_title", ""
                )
                val coverPath = PrefUtil.getString(
                    LiveApplication.getAppContext(),
                    "prefer_camera_cover_path", ""
                )
                val liveChannel = JSONUtils.fromJson(liveChannelStr, CategoryList::class.java)
                val subCategoryList = JSONUtils.fromJson(subjectStr, SubCategoryList::class.java)
                val coverInfo = JSONUtils.fromJson(coverInfoStr, CoverInfo::class.java)
                // Only ways listed in liveModes survive, so a sub-category offering just one
                // unknown value gives an empty array and the selected way falls to 0.
                val supportLiveWays = subCategoryList?.startLiveWay?.let {
                    filterSupportedLiveWays(it)
                }
                val selectedLiveWay = if (supportLiveWays != null && supportLiveWays.isNotEmpty()) {
                    supportLiveWays[0]
                } else {
                    0
                }
                // The flag is written before the card is built, so a later load never reads the
                // old keys again even if this list is never saved.
                PrefUtil.putBoolean(
                    LiveApplication.getAppContext(),
                    "prefer_live_card_has_deal_old_data",
                    true
                )
                // Marks the migrated card as unsaved so the next save stores it under the new
                // uid-based key.
                dirty = true
                add(
                    LiveCardData(
                        liveChannel,
                        subCategoryList,
                        title,
                        coverPath,
                        coverInfo,
                        supportLiveWays,
                        selectedLiveWay
                    )
                )
            }
            /*
             * 添加占位项
             */
            val placeholder = LiveCardData().also {
                // Type 2 marks the trailing placeholder; syncWithCategories never removes it, and
                // addCard inserts in front of it.
                it.type = 2
            }
            add(placeholder)
        }

    /**
     * 更新当前卡片的封面文件路径
     */
    fun setCoverPath(coverPath: String?) {
        dirty = true
        // Needs currentLiveData to be set, which happens only when a load or selectCard found a
        // non-empty list; otherwise the lateinit access throws.
        currentLiveData.coverPath = coverPath
    }

    /**
     * 当前选中卡片数据
     */
    private lateinit var currentLiveData: LiveCardData

    /**
     * 当前选中卡片索引
     */
    private var currentIndex = 0

    /**
     * index must lie inside the list or the lookup throws; with an empty list only currentIndex
     * changes and currentLiveData keeps its old card.
     */
    fun selectCard(index: Int) {
        if (liveCards.isNotEmpty()) {
            currentLiveData = liveCards[index]
        }
        currentIndex = index
    }

    /**
     * 设置当前卡片子分区
     */
    fun setSubCategoryList(subCategoryList: SubCategoryList?) {
        dirty = true
        currentLiveData.subCategoryList = subCategoryList
    }

    /**
     * 设置当前卡片标题
     */
    fun setLiveTitle(liveTitle: String?) {
        dirty = true
        currentLiveData.liveTitle = liveTitle
    }

    /**
     * 设置当前卡片直播方式
     */
    fun setSelectedLiveWay(selectedLiveWay: Int) {
        dirty = true
        currentLiveData.selectedLiveWay = selectedLiveWay
    }

    /**
     * 设置当前卡片支持的直播方式
     */
    fun setSupportLiveWays(liveWays: IntArray) {
        dirty = true
        currentLiveData.supportLiveWays = filterSupportedLiveWays(liveWays)
    }

    /**
     * 移除一条数据改变监听
     */
    fun removeListener(cb: LiveCardListener) {
        listeners.remove(cb)
    }

    /**
     * 新增一张卡片
     */
    fun addCard(liveCardData: LiveCardData) {
        dirty = true
        // The list must hold at least the placeholder, since an empty list gives an insert
        // position of -1.
        val index = liveCards.size
        /*
         * 插入到最后的占位项之前
         */
        liveCards.add(index - 1, liveCardData)
        // Re-reads the selection because the insert shifts later cards: with [A, P] and
        // currentIndex 1, adding B gives [A, B, P], and the selected card becomes B.
        currentLiveData = liveCards[currentIndex]
    }

    /**
     * 指定配置的直播原信息拼接（分辨率帧率之类的属于RecordConfig）
     */
    fun buildLiveInfo(): String {
        // Shares the card fields with buildScreenRecordInfo and differs only in which provider
        // supplies the recording parameters.
        val obj = buildLiveJson(getCoverInfo())
        /*
         * 录制参数
         */
        val recordConfig = RecordConfigProvider.getInstance().config
        obj.add("recordConfig", toRecordConfigJson(recordConfig))
        return obj.toString()
    }

    private fun buildLiveJson(coverInfo: CoverInfo?): JsonObject {
        return JsonObject().also { info ->
            info.addProperty("title", getLiveTitle())
            info.addProperty("categoryId", getLiveChannel()?.id)
            info.addProperty("subCategoryId", getSubCategoryList()?.subjectId)
            info.addProperty("categoryName", getLiveChannel()?.name)
            info.addProperty("subCategoryName", getSubCategoryList()?.subjectName)
            info.addProperty("rtcParameters", RtcParamsHelper.getInstance().toJsonString())
            // The cover URL and image id are only added when the selected card has cover info.
            if (coverInfo != null) {
                /*
                 * 自定义封面
                 */
                info.addProperty("coverImage", coverInfo.url)
                info.addProperty("imageId", coverInfo.imageId)
            }
            /*
             * 房间公告
             */
            info.addProperty(
                "description", PrefUtil.getString(
                    AppContextHolder.getContext(),
                    "prefer_announcement", ""
                )
            )
        }
    }

    fun toRecordConfigJson(recordConfig: RecordConfig): JsonObject {
        return JsonObject().also {
            it.addProperty("width", recordConfig.width)
            it.addProperty("height", recordConfig.height)
            it.addProperty("bitrate", recordConfig.bitrate)
            it.addProperty("frameRate", recordConfig.frameRate)
            // The config's minBitrate is sent under the key minDataRate.
            it.addProperty("minDataRate", recordConfig.minBitrate)
        }
    }

    /**
     * 返回带录屏录制配置的直播信息
     */
    fun buildScreenRecordInfo(): String {
        val obj = buildLiveJson(getCoverInfo())
        // Takes the fallback provider's config, or its default when it has none, instead of
        // RecordConfigProvider's config.
        val recordConfig = FallbackRecordConfigProvider.getInstance().configOrDefault
        obj.add(
            "recordConfig", toRecordConfigJson(recordConfig)
        )
        LogUtils.i("LiveCardManager", "buildScreenRecordInfo >>> $obj")
        return obj.toString()
    }

    fun getLiveTitle() = currentLiveData.liveTitle

    fun getLiveChannel() = currentLiveData.liveChannel

    fun getCoverInfo() = currentLiveData.coverInfo

    fun getCurrentIndex() = currentIndex

    fun getSelectedLiveWay() = currentLiveData.selectedLiveWay

    fun getSubCategoryList() = currentLiveData.subCategoryList

    fun getSupportLiveWays() = currentLiveData.supportLiveWays

    /**
     * Leaves currentLiveData pointing at whatever card it held before, since selectCard skips the
     * lookup on an empty list.
     */
    fun reset() {
        liveCards.clear()
        selectCard(0)
        dirty = false
    }

    /**
     * 移除一张卡片
     */
    fun removeCard(liveCardData: LiveCardData) {
        dirty = true
        liveCards.remove(liveCardData)
        if (currentIndex < liveCards.size) {
            // If the removed card was at or before the end and currentIndex now lies past the
            // list, currentLiveData keeps the removed card.
            currentLiveData = liveCards[currentIndex]
        }
    }

    /**
     * 直播卡片的总个数
     */
    fun getCardCount() = liveCards.size

    /**
     * Returns the internal list itself, so changes made through it do not set dirty.
     */
    fun getCards() = liveCards

    /**
     * 读取持久化缓存数据，当是老逻辑（liveCards没值的时候）的时候需要复用之前缓存进行首次的数据构造工作，后续都是新用户了，不再使用老逻辑
     */
    fun load() {
        reset()
        val sp = PreferenceStore
        // The key holds the anchor uid, so each account keeps its own card list.
        val key = "prefer_live_card_data_v2_${
            AnchorInfoManager
                .getInstance().uid
        }"
        val listTypeToken = LiveCardListType()
        val liveCardStr = sp[key, ""]
        val list = JSONUtils.fromJsonWithType(liveCardStr, listTypeToken.type!!)
                as ArrayList<LiveCardData>?
        liveCards = if (list == null || list.isEmpty()) {
            createInitialCards()
        } else {
            list
        }
        if (liveCards.isNotEmpty()) {
            // currentIndex is 0 after reset, so the first card becomes the selection.
            currentLiveData = liveCards[currentIndex]
        }
    }

    /**
     * 是否是最后一张卡片
     */
    fun isLastCard() = currentIndex == liveCards.size - 1

    /**
     * 通知监听者数据源发生改变
     */
    fun notifyChange() {
        listeners.forEach {
            it.onChanged()
        }
    }

    /**
     * 同步分区信息，返回卡片数据是否发生了改变，必要时补充默认卡片
     */
    fun syncWithCategories(categoryList: List<CategoryList>): Boolean {
        var needNotify = false
        val removeQueue = liveCards.iterator()
        while (removeQueue.hasNext()) {
            val cardData = removeQueue.next()
            // Cards without a channel and the placeholder are kept as they are; every other card
            // must match both a category id and a sub-category subjectId to stay.
            if (cardData.liveChannel != null && cardData.type != 2) {
                var isCategoryExist = false
                for (category in categoryList) {
                    val liveChannel = cardData.liveChannel
                    if (liveChannel != null && category.id == liveChannel.id) {
                        for (subCategory in category.subCategoryList) {
                            if (subCategory.subjectId != cardData.subCategoryList?.subjectId) {
                                continue
                            }
                            isCategoryExist = true
                            val supportLiveWays = filterSupportedLiveWays(
                                subCategory.startLiveWay
                            )
                            // Compares the filtered ways from the server with the card's stored
                            // ways, so a card whose stored ways already match keeps its selection
                            // untouched.
                            val needUpdateSubCategory = !supportLiveWays.contentEquals(
                                cardData.supportLiveWays
                            )
                            /*
                             * 更新支持的因为子分区保存的直播方式，后续更新依据该字段
                             */
                            if (needUpdateSubCategory) {
                                dirty = true
                                cardData.supportLiveWays = supportLiveWays
                                /*
                                 * 如果当前保留的live way不支持，那么替换成默认的live way（第一个）
                                 */
                                if (supportLiveWays.isNotEmpty()) {
                                    // For example, if a card had SCREEN selected and the
                                    // sub-category now offers only CAMERA, the selection becomes
                                    // the CAMERA value.
                                    if (cardData.selectedLiveWay !in supportLiveWays) {
                                        cardData.selectedLiveWay = supportLiveWays[0]
                                    }
                                } else {
                                    // No supported way is left, so the card is turned back into an
                                    // empty card rather than removed.
                                    cardData.selectedLiveWay = 0
                                    cardData.liveChannel = null
                                    cardData.subCategoryList = null
                                }
                                needNotify = true
                            }
                            // A sub-category matched, so the search stops; the check below then
                            // also ends the category loop.
                            break
                        }
                        if (isCategoryExist) {
                            break
                        }
                    }
                }
                if (!isCategoryExist) {
                    // The iterator removes the card so the list can shrink while it is being
                    // walked.
                    removeQueue.remove()
                    needNotify = true
                }
            }
        }
        /*
         * 只剩占位项时补充一张默认卡片
         */
        if (liveCards.size == 1) {
            val defaultCard = LiveCardData()
            liveCards.add(0, defaultCard)
        }
        return needNotify
    }

    /**
     * 添加一个数据源修改监听器
     */
    fun addListener(cb: LiveCardListener) {
        listeners.add(cb)
    }

    /**
     * 保存所有卡片及数据
     */
    fun save() {
        // Skipped when nothing changed since the last load or save, so repeated calls do not
        // rewrite the preference.
        if (dirty) {
            PreferenceStore.set(
                "prefer_live_card_data_v2_${
                    AnchorInfoManager.getInstance().uid
                }", JSONUtils.toJson(liveCards)
            )
            dirty = false
        }
    }

    /**
     * 设置当前选中卡片的频道
     */
    fun setLiveChannel(liveChannel: CategoryList?) {
        dirty = true
        currentLiveData.liveChannel = liveChannel
    }

    /**
     * 设置当前选中卡片的封面信息
     */
    fun setCoverInfo(coverInfo: CoverInfo?) {
        dirty = true
        currentLiveData.coverInfo = coverInfo
    }
}
