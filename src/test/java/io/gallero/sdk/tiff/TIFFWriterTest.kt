/*
 * Writes TIFF files through the SDK's TIFFWriter and reads them back with the TIFF reader built
 * into the Java runtime. It checks page count, page sizes, compression, resolution, bit depth,
 * pixel colours and user-defined tags. writer() initializes the SDK and assigns a
 * ValidLicenseManager before creating the writer, so writes run licensed. The last test then
 * initializes again without that assignment and expects a write to return false. page() draws a
 * known pattern, dark in the top half and light below, so binarized output can be checked pixel by
 * pixel.
 */
package io.gallero.sdk.tiff

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.plugins.tiff.BaselineTIFFTagSet
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFImageReadParam

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TIFFWriterTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    private fun writer(): TIFFWriter {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        return GalleroSDK(application).createTiffWriter()
    }

    /** A light grey page with a dark bar across its upper half. */
    private fun page(width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(220, 220, 210))
        Canvas(this).drawRect(0f, 0f, width.toFloat(), height / 2f, Paint().apply { color = Color.rgb(40, 30, 60) })
    }

    private fun <T> read(file: File, block: (ImageReader) -> T): T = ImageIO.createImageInputStream(file).use { input ->
        val reader = ImageIO.getImageReadersByFormatName("tiff").asSequence().first { it.javaClass.name.startsWith("com.sun.") }
        reader.input = input
        block(reader)
    }

    private fun field(reader: ImageReader, page: Int, tag: Int) = TIFFDirectory.createFromMetadata(
        reader.readAll(page, TIFFImageReadParam().apply { readUnknownTags = true }).metadata
    ).getTIFFField(tag)

    @Test
    fun twoPagesBecomeALzwTiffWithTheGivenDpi() {
        val target = File(application.cacheDir, "pages.tif")
        // No filter, 300 dpi, LZW compression and an empty list of user-defined fields.
        val parameters = TIFFImageWriterParameters(ImageFilterType.NONE, 300, TIFFImageWriterCompressionOptions.COMPRESSION_LZW, ArrayList())

        assertTrue(writer().writeTIFFFromImages(arrayOf(page(60, 40), page(30, 50)), target, parameters))

        read(target) { reader ->
            assertEquals(2, reader.getNumImages(true))
            assertEquals(60, reader.read(0).width)
            assertEquals(50, reader.read(1).height)
            // Compression 5 is LZW in the TIFF standard. It is read from the second page, showing
            // that every page carries the setting, not just the first.
            assertEquals(5, field(reader, 1, BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0))
            assertEquals(300.0, field(reader, 0, BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsDouble(0), 0.0)
            assertEquals(BaselineTIFFTagSet.RESOLUTION_UNIT_INCH, field(reader, 0, BaselineTIFFTagSet.TAG_RESOLUTION_UNIT).getAsInt(0))
        }
    }

    @Test
    fun binarizedCcittTiffHasOnlyBlackAndWhiteAndTheUserFields() {
        val target = File(application.cacheDir, "binary.tif")
        val parameters = TIFFImageWriterParameters.defaultParametersForBinaryImages().apply {
            userDefinedFields.add(TIFFImageWriterUserDefinedField.fieldWithStringValue("scan", "Origin", 65000))
            userDefinedFields.add(TIFFImageWriterUserDefinedField.fieldWithIntValue(-7, "Offset", 65001))
        }

        assertTrue(writer().writeTIFFFromImages(arrayOf(page(64, 40), page(64, 40)), target, parameters))

        read(target) { reader ->
            assertEquals(2, reader.getNumImages(true))
            // Compression 4 is CCITT Group 4 in the TIFF standard, a coding for one bit per pixel,
            // which the pixel size check below confirms.
            assertEquals(4, field(reader, 0, BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0))
            assertEquals(1, reader.read(0).colorModel.pixelSize)
            assertEquals("scan", field(reader, 1, 65000).getAsString(0))
            assertEquals(-7, field(reader, 1, 65001).getAsInt(0))
            val image = reader.read(0)
            // On a 64x40 page the dark bar covers rows 0 to 19, so (10, 5) must come out black and
            // (10, 35), in the light half, white. The alpha byte is masked off before comparing.
            assertEquals(0x000000, image.getRGB(10, 5) and 0xFFFFFF)
            assertEquals(0xFFFFFF, image.getRGB(10, 35) and 0xFFFFFF)
        }
    }

    @Test
    fun imageFilesAreWrittenAndNothingWithoutLicence() {
        val files = listOf("a.png", "b.png").map { name ->
            File(application.cacheDir, name).apply { outputStream().use { page(20, 20).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        val target = File(application.cacheDir, "files.tif")
        val parameters = TIFFImageWriterParameters.defaultParameters()

        // The two 20x20 PNG files give a TIFF with two pages.
        assertTrue(writer().writeTIFFFromFiles(files, false, target, parameters))
        assertEquals(2, read(target) { it.getNumImages(true) })

        GalleroSDKInitializer().initialize(application)
        // initialize runs again with no ValidLicenseManager assigned after it, and the same write
        // now returns false.
        assertFalse(GalleroSDK(application).createTiffWriter().writeTIFFFromFiles(files, false, File(application.cacheDir, "none.tif"), parameters))
    }
}
