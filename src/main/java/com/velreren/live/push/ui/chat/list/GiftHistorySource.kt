/*
 * Keeps one process-wide list of gift messages. addGiftMessages appends only messages of type 2000
 * whose detail type is 1, then trims the list from the front. removeGiftMessages deletes matching
 * type-2000 entries, and destroy empties the list.
 */
package com.velreren.live.push.ui.chat.list

import com.velreren.zt.live.room.chat.MsgInfo

object GiftHistorySource {
    private const val MAX_SIZE = 200
    private val mGiftMessageList = ArrayList<MsgInfo>(150)

    /**
     * Returns the backing list itself rather than a copy, so callers read and can change the same
     * storage.
     */
    val giftMessages: ArrayList<MsgInfo>
        get() = mGiftMessageList

    fun destroy() {
        mGiftMessageList.clear()
    }

    fun addGiftMessages(giftMessages: List<MsgInfo>) {
        for (info in giftMessages) {
            if (info.getMsgType() == 2000 && info.getExtraInfo().getDetail().getType() == 1) {
                mGiftMessageList.add(info)
            }
        }

        // Drop the oldest entries so the list stays within MAX_SIZE
        if (mGiftMessageList.size > MAX_SIZE) {
            val removeCount = mGiftMessageList.size - MAX_SIZE
            // For example, 205 entries after appending give removeCount 5, and five removeAt(0)
            // calls drop the five oldest.
            for (i in 0 until removeCount) {
                mGiftMessageList.removeAt(0)
            }
        }
    }

    fun removeGiftMessages(giftMessages: List<MsgInfo>) {
        for (info in giftMessages) {
            if (info.getMsgType() == 2000) {
                mGiftMessageList.remove(info)
            }
        }
    }
}
