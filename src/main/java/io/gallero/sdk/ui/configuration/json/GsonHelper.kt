/*
 * Builds a Gson whose only customisation is a deserializer for JsonColor. It wraps the raw JSON
 * string as-is and leaves colour parsing to JsonColor.toSdk.
 */
package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Creates a Gson instance prepared for deserialization of our JSON configuration.
 */

object GsonHelper {
    fun prepareGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(JsonColor::class.java, object : JsonDeserializer<JsonColor?> {
            // A null element yields null; the string is stored without checking that it is a valid
            // colour.
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): JsonColor? =
                    json?.asString?.let { JsonColor(it) }
        })
        return builder.create()
    }
}
