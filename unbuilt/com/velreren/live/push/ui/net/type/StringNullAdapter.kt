package com.velreren.live.push.ui.net.type

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken

import y1.JsonReader
import y1.JsonWriter

class StringNullAdapter : TypeAdapter<String>() {
    // a JSON null is read as an empty string
    override fun read(reader: JsonReader): String {
        return when {
            // The null token must be consumed before returning, or the reader would stay on it.
            reader.O() == JsonToken.NULL -> {
                reader.K()
                ""
            }
            else -> reader.M()
        }
    }

    override fun write(writer: JsonWriter, value: String?) {
        // A null value is written as a JSON null instead of being skipped.
        if (value == null) {
            writer.D()
            return
        }
        com.velreren.live.push.ui.R(value)
    }
}
