/*
 * Parses through the shared RequestManager.gson, so any adapters registered on that instance also
 * apply here.
 */
package com.velreren.live.push.ui.net.type

import com.velreren.live.push.ui.net.http.RequestManager

import java.lang.reflect.Type

class GsonConverter : Converter {
    @Throws(Exception::class)
    override fun <T> convertObject(content: String, type: Type): T {
        return RequestManager.gson.fromJson(content, type)
    }
}
