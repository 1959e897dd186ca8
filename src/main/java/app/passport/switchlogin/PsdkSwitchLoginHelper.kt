/*
 * Keeps a short list of previously logged-in accounts for account switching, stored as one JSON
 * array string in a preference file. Every change reads the whole list with loadHistory, edits it
 * in memory and writes it back with saveHistory, so no copy is cached between calls. addLoginInfo
 * and recordLogin drop any entry for the same user and trim the list so it holds at most three.
 * They then insert the new entry at the front or the end. quitAndSaveOptKey logs the previous user
 * out and, on success, records that user with the returned opt_key through OptKeyCallback.
 */
package app.passport.switchlogin

import apicall.ResultCallback
import app.passport.retry.LoginManager
import account.UserSession
import app.userinfo.SpHelper
import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.passportsdk.utils.JsonUtils
import login.model.AccountItem
import org.json.JSONArray
import org.json.JSONObject
import passport.auth.PassportCallback
import java.util.ArrayList

/**
 * 登录历史的缓存方法
 */
class PsdkSwitchLoginHelper {

    companion object {
        // 是否支持切换帐号的能力
        private var switchEnabled = false

        fun isSwitchEnabled(): Boolean {
            return switchEnabled
        }

        fun setSwitchEnabled(switchEnabled: Boolean) {
            PsdkSwitchLoginHelper.switchEnabled = switchEnabled
        }

        /**
         * Replaces any entry with the same userId by infoBean. Example: stored add times 100, 300
         * and 200 plus a new user are sorted newest first (300, 200, 100). The entry at 100 is
         * dropped and the new one inserted, leaving three. With fewer than three entries nothing
         * is sorted or dropped, so stored order is kept.
         */
        fun addLoginInfo(infoBean: AccountItem, isAdd: Boolean) {
            val dataList = loadHistory()
            if (dataList.isEmpty()) {
                insertRecord(dataList, infoBean, isAdd)
                PassportLogger.logInfo("PsdkSwitchLoginHelper: ", " dataList is empty , so add current userInfo")
                return
            }

            val uuid: String? = infoBean.userId
            val itr = dataList.iterator()
            while (itr.hasNext()) {
                val tmpItem = itr.next()
                if (tmpItem.userId == uuid) {
                    itr.remove()
                }
            }

            // The size check runs after duplicates are removed, so re-adding an existing user
            // never evicts anyone else; when it does trim, the sorted order is what gets saved.
            if (dataList.size >= 3) {
                if (dataList.size > 1) {
                    dataList.sortWith(SwitchHistoryComparator())
                }
                dataList.removeAt(dataList.size - 1)
                PassportLogger.logInfo("PsdkSwitchLoginHelper: ", " dataList exceed MAX_RECORD_COUNT , so remove last one")
            }
            insertRecord(dataList, infoBean, isAdd)
        }


        /**
         * Builds the entry from userInfo's login response with icon_opt_key as its token.
         * isHistory both puts the entry at the front and, when false, lets an existing entry for
         * the same user keep its original add time instead of the current time.
         */
        fun recordLogin(userInfo: UserInfo, icon_opt_key: String, opt_key_expire: Long, isHistory: Boolean = false) {
            val dataList = loadHistory()
            if (dataList.isEmpty()) {
                addToHistory(dataList, userInfo, icon_opt_key, opt_key_expire, isHistory)
                PassportLogger.logInfo("PsdkSwitchLoginHelper: ", " dataList is empty , so add current userInfo")
                return
            }

            // On a non-empty list, a missing login response or userId ends the call without saving
            // anything.
            val uuid: String = (userInfo.loginResponse ?: return).userId ?: return

            val itr = dataList.iterator()
            //key1...user也是3个，isHistory是false，由于用户本身已经存在，就不用清掉最后一个了。
            var lastTime: Long = System.currentTimeMillis()
            while (itr.hasNext()) {
                val tmpItem = itr.next()
                if (tmpItem.userId == uuid) {
                    // If several entries match, the last one's add time is kept.
                    if (!isHistory) lastTime = tmpItem.addTime
                    itr.remove()
                }
            }

            if (dataList.size >= 3) {
                if (dataList.size > 1) {
                    dataList.sortWith(SwitchHistoryComparatorB())
                }
                dataList.removeAt(dataList.size - 1)
                PassportLogger.logInfo("PsdkSwitchLoginHelper: ", " dataList exceed MAX_RECORD_COUNT , so remove last one")
            }
            addToHistory(dataList, userInfo, icon_opt_key, opt_key_expire, isHistory, lastTime)
        }

        /**
         * Does nothing when the login response has no userId.
         */
        fun removeUserInfo(userInfo: UserInfo) {
            val uuid = userInfo.loginResponse?.userId ?: return
            removeUserById(uuid)
        }

        /**
         * @return 本地保存的登录历史
         */
        private fun readSwitchData(): String {
            return SpHelper.getStringFromSpName("psdk_switch_key", "", "com.velreren.video.psdk.switch")
        }
        /**
         * @return 本地保存的登录历史
         */
        fun loadHistory(): MutableList<AccountItem> {
            val dataJson = readSwitchData()
            val dataList = ArrayList<AccountItem>()
            if (!StringUtils2.isEmpty(dataJson)) {
                try {
                    val dataArray = JSONArray(dataJson)
                    val size = dataArray.length()
                    for (i in 0 until size) {
                        val objectTmp = JsonUtils.getJSONObject(dataArray, i)
                        val icon = JsonUtils.getString(objectTmp, "user_icon")
                        val uname = JsonUtils.getString(objectTmp, "user_name")
                        val vipLevel = JsonUtils.getString(objectTmp, "user_vip_level")
                        val phoneNum = JsonUtils.getString(objectTmp, "user_phone_num")
                        val uuid = JsonUtils.getString(objectTmp, "user_id")
                        val token = JsonUtils.getString(objectTmp, "user_token")
                        val addTime = JsonUtils.getLong(objectTmp, "user_add_time")
                        val expire = JsonUtils.getLong(objectTmp, "user_expire_time")
                        dataList.add(AccountItem(icon, uname, phoneNum, vipLevel, uuid, token, addTime, expire))
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logError(e)
                }

            }
            return dataList
        }

        /**
         * Newest first by add time; the stored data is not changed.
         */
        fun getSortedHistory(): MutableList<AccountItem> {
            val dataList = loadHistory()
            if (dataList.size > 1) {
                dataList.sortWith(SwitchHistoryComparatorC())
            }
            return dataList
        }

        /**
         * Requires lastUserInfo to have a login response, whose cookie_qencry is sent with the
         * logout; the result arrives in OptKeyCallback.
         */
        fun quitAndSaveOptKey(lastUserInfo: UserInfo, callback: ResultCallback<String>?) {
            LoginManager.getInstance().logoutWithCallback(lastUserInfo.loginResponse.cookie_qencry, OptKeyCallback(lastUserInfo, callback), 2)
        }

        /**
         * 保存登录信息列表。
         * @param dataList
         */
        fun saveHistory(dataList: List<AccountItem>) {
            val dataArray = JSONArray()

            dataList.forEach {
                val objectTmp = JSONObject()
                JsonUtils.put(objectTmp, "user_icon", it.icon)
                JsonUtils.put(objectTmp, "user_name", it.name)
                JsonUtils.put(objectTmp, "user_vip_level", it.vipLevel)
                JsonUtils.put(objectTmp, "user_phone_num", it.phoneNum)
                JsonUtils.put(objectTmp, "user_id", it.userId)
                JsonUtils.put(objectTmp, "user_token", it.token)
                JsonUtils.put(objectTmp, "user_add_time", it.addTime)
                JsonUtils.put(objectTmp, "user_expire_time", it.expireTime)
                dataArray.put(objectTmp)
            }
            SpHelper.saveStringToSpName("psdk_switch_key", dataArray.toString(), "com.velreren.video.psdk.switch")
        }

        /**
         * 从历史记录里面删掉以这个dataBean为user_id的User。注意这里没有过期的概念。
         * @param uid
         */
        fun removeUserById(uid: String) {
            val dataList = loadHistory()
            if (dataList.isEmpty()) {
                return
            }
            val itr = dataList.iterator()
            while (itr.hasNext()) {
                val dataBean = itr.next()
                if (dataBean.userId == uid) {
                    itr.remove()
                }
            }
            saveHistory(dataList);
        }

        /**
         * isAdd true puts item at index 0, otherwise at the end; the list is saved either way.
         */
        private fun insertRecord(dataList: MutableList<AccountItem>, item: AccountItem, isAdd: Boolean) {
            if (isAdd) dataList.add(0, item) else dataList.add(item)
            saveHistory(dataList)
        }

        /**
         * Saves nothing when createSwitchInfo returns null. inTime defaults to the current time,
         * evaluated per call.
         */
        private fun addToHistory(dataList: MutableList<AccountItem>, info: UserInfo?, icon_opt_key: String, opt_key_expire: Long, isAdd: Boolean = false, inTime: Long = System.currentTimeMillis()) {
            val item = createSwitchInfo(info, icon_opt_key, opt_key_expire, inTime)
            //登陆之后，对AccountItem进行初始化
            if (item != null) {
                if (isAdd) dataList.add(0, item) else dataList.add(item)
                saveHistory(dataList)
            }
        }

        /**
         * 登录成功之后的AccountItem。
         * @param info
         * @param icon_opt_key
         */
        private fun createSwitchInfo(info: UserInfo?, icon_opt_key: String, opt_key_expire: Long, inTime: Long): AccountItem? {
            // Null when info or its login response is null.
            info ?: return null
            val response = info.loginResponse ?: return null

            var vipLevel = ""
            // vipLevel ends as the level of the last VIP entry with a valid type and a status
            // above zero, or empty if none qualifies.
            response.mVipList?.forEach() {
                if (UserSession.isValidVipType(it.vipType) && StringUtils2.parseInt(it.status) > 0) vipLevel = it.level
            }
            val icon = response.icon

            val uName = response.uname
            val phone = response.phone
            val userId = response.userId
            return AccountItem(icon, uName, phone, vipLevel, userId, icon_opt_key, inTime, opt_key_expire)
        }

        //region 比较器

        class SwitchHistoryComparator : Comparator<AccountItem> {
            /**
             * Orders by addTime descending, newest first; sortWith is stable, so equal times keep
             * their relative order.
             */
            override fun compare(item1: AccountItem, item2: AccountItem): Int {
                return java.lang.Long.compare(item2.addTime, item1.addTime)
            }
        }

        class SwitchHistoryComparatorB : Comparator<AccountItem> {
            /**
             * Same descending addTime order as SwitchHistoryComparator.
             */
            override fun compare(item1: AccountItem, item2: AccountItem): Int {
                return java.lang.Long.compare(item2.addTime, item1.addTime)
            }
        }

        class SwitchHistoryComparatorC : Comparator<AccountItem> {
            /**
             * Same descending addTime order as SwitchHistoryComparator.
             */
            override fun compare(item1: AccountItem, item2: AccountItem): Int {
                return java.lang.Long.compare(item2.addTime, item1.addTime)
            }
        }
        //endregion

        class OptKeyCallback : PassportCallback<JSONObject> {

            /**
             * The account being logged out, recorded into history on success.
             */
            private var userInfo: UserInfo
            private var callback: ResultCallback<String>? = null

            constructor(lastUserInfo: UserInfo, callBack: ResultCallback<String>?) : super() {
                this.callback = callBack
                this.userInfo = lastUserInfo
            }


            /**
             * Both failure paths report onFailed(null) to the caller and leave the history
             * untouched.
             */
            override fun onFailure(code: String?, data: String?) {
                PassportLogger.logInfo("PsdkSwitchLoginHelper: ", "quitOldUserAndSaveOptKey failed : $data")
                callback?.onFailed(null)
            }

            override fun onNetError(e: Throwable?) {
                PassportLogger.logInfo("PsdkSwitchLoginHelper: ", "quitOldUserAndSaveOptKey on net error")
                callback?.onFailed(null)
            }

            /**
             * Records userInfo with the response's opt_key and expire, appended to the list and
             * reusing its earlier add time if already present; the caller then gets an empty
             * string.
             */
            override fun onSuccess(data: JSONObject?) {
                val opt_key = JsonUtils.getString(data, "opt_key")
                val expire = JsonUtils.getLong(data, "expire")
                //账号切换生成的登录历史
                recordLogin(userInfo, opt_key, expire)
                callback?.onSuccess("")
            }
        }
    }

}
