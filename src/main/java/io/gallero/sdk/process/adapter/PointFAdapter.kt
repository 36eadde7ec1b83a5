/*
 * Gson adapter that writes a PointF as a two-element JSON array [x, y] and reads it back in that
 * same order.
 */
package io.gallero.sdk.process.adapter

import android.graphics.PointF

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class PointFAdapter : TypeAdapter<PointF>() {
    override fun read(reader: JsonReader): PointF {
        reader.beginArray()
        // Numbers are read as doubles and narrowed to Float, so the first element must be x.
        val first: Float = reader.nextDouble().toFloat()
        val second: Float = reader.nextDouble().toFloat()
        reader.endArray()
        return PointF(first, second)
    }

    override fun write(out: JsonWriter, point: PointF) {
        out.beginArray().value(point.x).value(point.y).endArray()
    }

}
