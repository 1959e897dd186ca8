/*
 * Caches user info for up to three logged-out accounts. Each account's user map is stored as JSON
 * under its uid key. A separate named preference file holds a JSON array of {time, uid} records
 * that caps how many accounts are kept. cacheLogoutUser updates that record array first and then
 * writes the user data; getUserInfo reads the data back by uid and converts it into a UserInfo.
 * When the array is full, the record with the earliest time is overwritten and that account's user
 * data is removed.
 */
package app.userinfo

import app.passport.switchlogin.ExceptionLogger
import app.passport.switchlogin.PassportLogger
import app.passport.switchlogin.StringUtils2
import com.iqiyi.passportsdk.model.UserInfo
import com.iqiyi.passportsdk.utils.JsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LogoutRecordCache {

    /**
     * Returns null for an empty uid, for a missing or empty stored string, or for JSON that fails
     * to parse; a parse failure is also logged.
     */
    fun getUserInfo(uId: String?) = if (StringUtils2.isEmpty(uId)) null else {
        SpHelper.getString(uId, "")?.takeIf { !StringUtils2.isEmpty(it) }?.let {
            try {
                UserDb.toUserInfo(JSONObject(it))
            } catch (e: JSONException) {
                ExceptionLogger.logError(e)
                null
            }
        }
    }

    fun cacheLogoutUser(userInfo: UserInfo) {
        val uid = userInfo.loginResponse?.userId
        if (StringUtils2.isEmpty(uid)) {
            PassportLogger.logInfo(TAG, "uid is empty, so return")
            return
        }
        // The emptiness check above has already returned, so this elvis only narrows uid to
        // non-null for the calls below.
        cacheUid(uid ?: return)
        saveUserInfo(uid, UserDb.toMap(userInfo))
    }

    private fun cacheUid(uid: String) {
        val records = loadRecords()
        when {
            // A known uid keeps its position but gets a fresh timestamp, so it becomes the newest
            // record. Example: with [A t1, B t2, C t3] full, caching D removes A's data and writes
            // D at index 0.
            containsUid(records, uid) -> updateRecord(records, uid, uid)
            (records.length() < MAX_CACHE_RECORD_NUM) -> addRecord(records, uid)
            else -> {
                // Replace the oldest record and drop its cached user data
                val oldestUid = findOldestUid(records)
                removeUserData(oldestUid)
                updateRecord(records, oldestUid, uid)
            }
        }
    }

    /**
     * With a position, JSONArray.put(index, value) replaces that element; without one, the record
     * is appended. Every call persists the whole array.
     */
    private fun addRecord(records: JSONArray, uid: String, position: Int? = null) {
        try {
            val record = JSONObject().apply {
                put(KEY_RECORD_TIME, System.currentTimeMillis())
                put(KEY_UID, uid)
            }
            position?.let {
                records.put(it, record)
            } ?: records.put(record)
            saveRecords(records)
        } catch (e: JSONException) {
            ExceptionLogger.logError(e)
        }
    }

    private fun updateRecord(records: JSONArray, oldUid: String, newUid: String) {
        var position: Int? = null
        for (i in 0 until records.length()) {
            if (oldUid == JsonUtils.getString(JsonUtils.getJSONObject(records, i), KEY_UID)) {
                position = i
                break
            }
        }

        // If oldUid is not in the array, nothing is written.
        position?.let { addRecord(records, newUid, it) }
    }

    private fun containsUid(records: JSONArray, uid: String): Boolean {
        for (i in 0 until records.length()) {
            if (uid == JsonUtils.getString(JsonUtils.getJSONObject(records, i), KEY_UID)) {
                return true
            }
        }
        return false
    }

    private fun findOldestUid(records: JSONArray): String {
        var recordTime = 0L
        var uid = ""
        for (i in 0 until records.length()) {
            val record = JsonUtils.getJSONObject(records, i)
            val time = JsonUtils.getLong(record, KEY_RECORD_TIME)
            val recordUid: String = JsonUtils.getString(record, KEY_UID)
            // The first record seeds the minimum. The strict comparison means that on equal times
            // the earlier index wins.
            if (i == 0 || time < recordTime) {
                uid = recordUid
                recordTime = time
            }
        }
        return uid
    }

    /**
     * A missing or malformed stored string yields an empty array, so the record list restarts from
     * nothing.
     */
    private fun loadRecords(): JSONArray {
        val saveStr = SpHelper.getStringFromSpName(KEY_RECORD_TIME_AND_UID, "", LOGOUT_USER_CACHE_SP_NAME)
        return if (StringUtils2.isEmpty(saveStr)) {
            JSONArray()
        } else try {
            JSONArray(saveStr)
        } catch (e: JSONException) {
            JSONArray()
        }
    }

    private fun saveRecords(records: JSONArray) {
        SpHelper.saveStringToSpName(KEY_RECORD_TIME_AND_UID, records.toString(), LOGOUT_USER_CACHE_SP_NAME)
    }

    private fun removeUserData(uid: String?) {
        SpHelper.remove(uid)
    }

    /**
     * A NullPointerException during serialisation is logged, and the write is skipped.
     */
    private fun saveUserInfo(uid: String, userInfo: Map<String, String>) {
        try {
            SpHelper.saveStringToSp(uid, JSONObject(userInfo).toString())
        } catch (e: NullPointerException) {
            ExceptionLogger.logError(e)
        }
    }

    companion object {
        private const val KEY_RECORD_TIME_AND_UID = "key_record_time_and_uid"
        private const val KEY_RECORD_TIME = "key_record_time"
        private const val KEY_UID = "key_uid"
        private const val LOGOUT_USER_CACHE_SP_NAME = "com.velreren.passport.logout.cache"
        private const val MAX_CACHE_RECORD_NUM = 3
        private const val TAG = "PbLogoutCacheInfo: "
    }
}
