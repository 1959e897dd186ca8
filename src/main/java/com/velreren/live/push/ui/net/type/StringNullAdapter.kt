/*
 * Gson adapter for String values that keeps a JSON null from reaching Kotlin as null on read,
 * while a null string is still written out as JSON null.
 */
package com.velreren.live.push.ui.net.type

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class StringNullAdapter : TypeAdapter<String>() {
    // a JSON null is read as an empty string
    override fun read(reader: JsonReader): String {
        return when {
            // nextString also accepts a number token and returns its text, and any other token
            // makes it throw.
            reader.peek() == JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            else -> reader.nextString()
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.value(value)
    }
}
