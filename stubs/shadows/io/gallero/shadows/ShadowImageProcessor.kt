/*
 * Stand-in for the native part of io.gallero.sdk.core.processor.ImageProcessor and
 * ImageProcessorConfiguration (the SDK's native engine library is not available): reads the
 * operation list that io.gallero.sdk.process.ImageProcessor serialises with Gson
 * ([{"operation":"CROP","polygon":[[x,y],...]}, {"operation":"ROTATE","degrees":90},
 * {"operation":"RESIZE","maxSize":n}, {"operation":"FILTER","filterType":code},
 * {"operation":"TUNE","tuneType":code,"numValue":v}]) and applies it in order to the pixels
 * (ImageOperations), returning a new bitmap. JPEG input is decoded with BitmapFactory, NV21 input
 * converted with BT.601. The two machine-learning filters (deep, sensitive binarization) have no
 * models here and are approximated by a Sauvola binarization. The models folder is only kept.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.gallero.sdk.core.processor.ImageProcessor
import io.gallero.sdk.core.processor.ImageProcessorConfiguration
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = ImageProcessor::class, isInAndroidSdk = false)
class ShadowImageProcessor {

    /** The engine object behind a processor pointer; the stand-in always works on the CPU. */
    class Engine {
        fun process(input: Pixels, operations: String?): Bitmap {
            var image = input
            val list = if (operations.isNullOrBlank()) JsonArray() else JsonParser.parseString(operations).asJsonArray
            for (element in list) {
                val op = element.asJsonObject
                image = when (val name = op.get("operation")?.asString) {
                    "CROP" -> ImageOperations.crop(image, polygon(op))
                    "ROTATE" -> ImageOperations.rotate(image, op.get("degrees").asInt)
                    "RESIZE" -> ImageOperations.resize(image, op.get("maxSize").asInt)
                    "FILTER" -> ImageOperations.filter(image, op.get("filterType").asInt)
                    "TUNE" -> ImageOperations.tune(image, op.get("tuneType").asInt, op.get("numValue").asDouble)
                    else -> throw IllegalArgumentException("Unknown image operation $name")
                }
            }
            return image.toBitmap()
        }

        private fun polygon(op: JsonObject): List<PointF> =
            op.getAsJsonArray("polygon")?.map { PointF(it.asJsonArray[0].asFloat, it.asJsonArray[1].asFloat) } ?: emptyList()
    }

    @Implementation
    fun ctor(): Long = NativeHandles.put(Engine())

    @Implementation
    fun dtor(ptr: Long) = NativeHandles.remove(ptr)

    @Implementation
    fun processImage(ptr: Long, bitmap: Bitmap?, operations: String?, forceCpu: Boolean): Bitmap =
        NativeHandles.get<Engine>(ptr).process(Pixels.of(requireNotNull(bitmap) { "No bitmap" }), operations)

    @Implementation
    fun processJpeg(ptr: Long, jpeg: ByteArray?, operations: String?, forceCpu: Boolean): Bitmap {
        requireNotNull(jpeg) { "No JPEG data" }
        val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
            ?: throw IllegalArgumentException("Can't decode JPEG data")
        return NativeHandles.get<Engine>(ptr).process(Pixels.of(bitmap), operations)
    }

    @Implementation
    fun processNv21(ptr: Long, nv21: ByteArray?, width: Int, height: Int, operations: String?, forceCpu: Boolean): Bitmap {
        requireNotNull(nv21) { "No NV21 data" }
        require(nv21.size >= width * height * 3 / 2) { "NV21 buffer too small for ${width}x$height" }
        return NativeHandles.get<Engine>(ptr).process(Pixels.ofNv21(nv21, width, height), operations)
    }
}

@Implements(value = ImageProcessorConfiguration::class, isInAndroidSdk = false)
class ShadowImageProcessorConfiguration {
    @Implementation
    fun initModel(modelPath: String?) {
        modelsFolderPath = modelPath
    }

    companion object {
        /** The folder the ML-based processor would load its models from. */
        @JvmStatic var modelsFolderPath: String? = null
    }
}
