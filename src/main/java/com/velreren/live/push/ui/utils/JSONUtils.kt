/*
 * Converts between JSON strings and objects with one lazily built, shared Gson instance that reads
 * Timestamp fields as epoch seconds. Both parse methods return null for null or empty input
 * instead of calling Gson.
 */
package com.velreren.live.push.ui.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.sql.Timestamp

/**
 * @Description: JSON转换工具类
 */
class JSONUtils {

    companion object {

        private var gson: Gson? = null
            get() {
                if (field == null) {
                    val builder = GsonBuilder()
                    builder.registerTypeAdapter(Timestamp::class.java, TimestampDeserializer())
                    field = builder.create()
                }
                return field
            }

        /**
         * json字符串转实体类
         */
        fun <T> parseJSONObject(jsonStr: String, clazz: Class<T>): T? {
            if (!TextUtils.isEmpty(jsonStr)) {
                return gson!!.fromJson(jsonStr, clazz)
            }
            return null
        }

        /**
         * 实体类转json字符串
         */
        fun toJson(target: Any): String {
            return gson!!.toJson(target)
        }

        /**
         * json字符串转实体类
         */
        fun <T> parseJSONObject(jsonStr: String, type: Type): T? {
            if (!TextUtils.isEmpty(jsonStr)) {
                return gson!!.fromJson(jsonStr, type)
            }
            return null
        }

        private class TimestampDeserializer : JsonDeserializer<Timestamp> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Timestamp {
                // The JSON value is read as a string of whole seconds and scaled to milliseconds,
                // e.g. "12" gives Timestamp(12000). A non-numeric value throws
                // NumberFormatException.
                return Timestamp(json.asString.toLong() * 1000)
            }
        }
    }
}
