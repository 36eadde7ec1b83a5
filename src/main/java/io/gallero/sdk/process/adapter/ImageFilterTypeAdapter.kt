/*
 * Gson adapter storing an ImageFilterType as its integer code; reading passes the next JSON
 * integer to getByCode and returns its possibly null result.
 */
package io.gallero.sdk.process.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import io.gallero.sdk.process.ImageFilterType

class ImageFilterTypeAdapter : TypeAdapter<ImageFilterType>() {
    override fun read(reader: JsonReader): ImageFilterType? {
        return ImageFilterType.getByCode(reader.nextInt())
    }

    override fun write(out: JsonWriter, imageFilterType: ImageFilterType) {
        out.value(imageFilterType.code)
    }
}
