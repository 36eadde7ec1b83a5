/*
 * Stand-in for the native part of io.gallero.tiffwriter.NativeTIFFWriter (the SDK's native engine
 * library is not available): writes multi-page TIFF files with the JDK's javax.imageio TIFF
 * writer. Each image is one page; with a binarization filter, or a CCITT compression (which takes
 * bilevel images only), a page is binarized at the Otsu threshold of its luma. The compression is
 * the one of the TIFF tag code the parameters give (the word-aligned CCITT RLE, which the JDK can't
 * write, becomes CCITT T.6), the dpi goes into the resolution fields and each user-defined field
 * into a field of its tag. As the engine does, it writes nothing without a valid licence.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import io.gallero.sdk.security.SapSingleton
import io.gallero.tiffwriter.NativeTIFFWriter
import io.gallero.tiffwriter.model.TIFFWriterParameters
import io.gallero.tiffwriter.model.TIFFWriterUserDefinedFieldType
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageTypeSpecifier
import javax.imageio.ImageWriteParam
import javax.imageio.ImageWriter
import javax.imageio.plugins.tiff.BaselineTIFFTagSet
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFField
import javax.imageio.plugins.tiff.TIFFTag

@Implements(value = NativeTIFFWriter::class, isInAndroidSdk = false)
class ShadowNativeTIFFWriter {

    @Implementation
    fun ctor(): Long = ImageIO.getImageWritersByFormatName("tiff").asSequence()
        .firstOrNull { it.javaClass.name.startsWith(JDK_PLUGINS) }?.let { NativeHandles.put(it) } ?: 0L

    @Implementation
    fun dtor(ptr: Long) {
        NativeHandles.get<ImageWriter?>(ptr)?.dispose()
        NativeHandles.remove(ptr)
    }

    @Implementation
    fun writeTIFF(ptr: Long, images: Array<Bitmap>, targetFilePath: String, parameters: TIFFWriterParameters): Boolean =
        writeTIFFToBuffer(ptr, images, parameters)?.let { File(targetFilePath).writeBytes(it); true } ?: false

    @Implementation
    fun writeTIFFToBuffer(ptr: Long, images: Array<Bitmap>, parameters: TIFFWriterParameters): ByteArray? =
        write(ptr, images.map { it.toBufferedImage() }, parameters)

    @Implementation
    fun writeTIFFFromFilePaths(ptr: Long, sourceFilePaths: Array<String>, targetFilePath: String, parameters: TIFFWriterParameters): Boolean =
        writeTIFFFromFilePathsToBuffer(ptr, sourceFilePaths, parameters)?.let { File(targetFilePath).writeBytes(it); true } ?: false

    @Implementation
    fun writeTIFFFromFilePathsToBuffer(ptr: Long, sourceFilePaths: Array<String>, parameters: TIFFWriterParameters): ByteArray? {
        val images = sourceFilePaths.map { path ->
            runCatching { ImageIO.read(File(path)) }.getOrNull() ?: return null
        }
        return write(ptr, images, parameters)
    }

    private fun write(ptr: Long, images: List<BufferedImage>, parameters: TIFFWriterParameters): ByteArray? {
        if (SapSingleton.sapManager?.licenseStatus?.isValid != true || images.isEmpty()) return null
        val writer = NativeHandles.get<ImageWriter?>(ptr) ?: return null
        val compressionType = COMPRESSION_TYPES[parameters.compression.id]
        val binarize = parameters.binarizeFilter != 0 || compressionType?.startsWith("CCITT") == true
        val writeParam = writer.defaultWriteParam.apply {
            if (compressionType == null) {
                compressionMode = ImageWriteParam.MODE_DISABLED
            } else {
                compressionMode = ImageWriteParam.MODE_EXPLICIT
                this.compressionType = compressionType
            }
        }
        return try {
            val bytes = ByteArrayOutputStream()
            ImageIO.createImageOutputStream(bytes).use { output ->
                writer.output = output
                writer.prepareWriteSequence(null)
                for (source in images) {
                    val page = if (binarize) binarized(source) else source
                    writer.writeToSequence(IIOImage(page, null, pageMetadata(writer, page, writeParam, parameters)), writeParam)
                }
                writer.endWriteSequence()
            }
            bytes.toByteArray()
        } catch (e: Exception) {
            null
        } finally {
            writer.reset()
        }
    }

    /** The writer's default metadata for the page plus the resolution and user-defined fields. */
    private fun pageMetadata(writer: ImageWriter, page: BufferedImage, writeParam: ImageWriteParam, parameters: TIFFWriterParameters) =
        TIFFDirectory.createFromMetadata(
            writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(page), writeParam)
        ).apply {
            if (parameters.dpi > 0) {
                val baseline = BaselineTIFFTagSet.getInstance()
                val resolution = arrayOf(longArrayOf(parameters.dpi.toLong(), 1L))
                addTIFFField(TIFFField(baseline.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, resolution))
                addTIFFField(TIFFField(baseline.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION), TIFFTag.TIFF_RATIONAL, 1, resolution))
                addTIFFField(TIFFField(baseline.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT), TIFFTag.TIFF_SHORT, 1, charArrayOf(BaselineTIFFTagSet.RESOLUTION_UNIT_INCH.toChar())))
            }
            for (field in parameters.userDefinedFields) {
                when (field.fieldType) {
                    TIFFWriterUserDefinedFieldType.NumericInteger -> field.intValue?.let {
                        addTIFFField(TIFFField(tag(field.fieldName, field.fieldTag, TIFFTag.TIFF_SLONG), TIFFTag.TIFF_SLONG, 1, intArrayOf(it)))
                    }
                    TIFFWriterUserDefinedFieldType.NumericDouble -> field.doubleValue?.let {
                        addTIFFField(TIFFField(tag(field.fieldName, field.fieldTag, TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, 1, doubleArrayOf(it)))
                    }
                    TIFFWriterUserDefinedFieldType.String -> field.stringValue?.let {
                        addTIFFField(TIFFField(tag(field.fieldName, field.fieldTag, TIFFTag.TIFF_ASCII), TIFFTag.TIFF_ASCII, 1, arrayOf(it)))
                    }
                }
            }
        }.asMetadata

    private fun tag(name: String, number: Int, type: Int) = TIFFTag(name, number, 1 shl type)

    private fun Bitmap.toBufferedImage(): BufferedImage {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        return BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also {
            it.setRGB(0, 0, width, height, pixels, 0, width)
        }
    }

    /** One bit per pixel: white where the luma is above the Otsu threshold, black elsewhere. */
    private fun binarized(source: BufferedImage): BufferedImage {
        val width = source.width
        val height = source.height
        val luma = source.getRGB(0, 0, width, height, null, 0, width).map { rgb ->
            (299 * (rgb shr 16 and 0xFF) + 587 * (rgb shr 8 and 0xFF) + 114 * (rgb and 0xFF)) / 1000
        }
        val threshold = otsuThreshold(luma)
        return BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY).also { image ->
            val raster = image.raster
            for (y in 0 until height) {
                for (x in 0 until width) {
                    raster.setSample(x, y, 0, if (luma[y * width + x] > threshold) 1 else 0)
                }
            }
        }
    }

    private fun otsuThreshold(luma: List<Int>): Int {
        val histogram = IntArray(256).also { h -> luma.forEach { h[it]++ } }
        val total = luma.size.toDouble()
        val sum = histogram.indices.sumOf { it.toDouble() * histogram[it] }
        var backgroundWeight = 0.0
        var backgroundSum = 0.0
        var bestVariance = -1.0
        var threshold = 127
        for (t in 0 until 256) {
            backgroundWeight += histogram[t]
            if (backgroundWeight == 0.0) continue
            val foregroundWeight = total - backgroundWeight
            if (foregroundWeight == 0.0) break
            backgroundSum += t.toDouble() * histogram[t]
            val meanDifference = backgroundSum / backgroundWeight - (sum - backgroundSum) / foregroundWeight
            val variance = backgroundWeight * foregroundWeight * meanDifference * meanDifference
            if (variance > bestVariance) {
                bestVariance = variance
                threshold = t
            }
        }
        return threshold
    }

    private companion object {
        /** The JDK's own TIFF plugin; other TIFF plugins on the class path write fields otherwise. */
        const val JDK_PLUGINS = "com.sun.imageio.plugins.tiff."

        /** The JDK writer's compression names by TIFF compression tag code; 1 (none) is absent. */
        val COMPRESSION_TYPES = mapOf(
            2 to "CCITT RLE",
            3 to "CCITT T.4",
            4 to "CCITT T.6",
            5 to "LZW",
            8 to "ZLib",
            32771 to "CCITT T.6",
            32773 to "PackBits",
            32946 to "Deflate"
        )
    }
}
