/*
 * Parses text into an object of a reflected Type, so callers don't depend on one parser.
 */
package com.velreren.live.push.ui.net.type

import java.lang.reflect.Type

interface Converter {
	@Throws(Exception::class)
	fun <T> convertObject(content: String, type: Type): T
}
