/*
 * Reads a UserType by passing the element's int value to UserType.fromInt. An element that can't
 * be read as an int makes asInt throw.
 */
package com.velreren.live.push.ui.net.type

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.velreren.live.push.ui.net.data.UserType

import java.lang.reflect.Type

class UserTypeDeserializer : JsonDeserializer<UserType> {

	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UserType {
		return UserType.fromInt(json.asInt)
	}

}
