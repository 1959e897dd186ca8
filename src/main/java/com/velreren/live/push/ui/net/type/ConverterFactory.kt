/*
 * Hands out a new GsonConverter on each create call, and that converter holds no state of its own.
 */
package com.velreren.live.push.ui.net.type

class ConverterFactory {

	companion object {
		fun create(): Converter {
			return GsonConverter()
		}
	}

}
