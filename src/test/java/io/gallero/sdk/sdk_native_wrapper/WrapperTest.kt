/*
 * Calls SBNWOperations as a plugin host would, collecting every reply in a Replies object. It
 * checks licence handling, barcode detection, page creation, filtered previews and TIFF creation
 * on image files written to the cache directory. Each test starts with initializeSdk, whose own
 * reply is resolved[0], so replies of later operations are read from index 1 on, in call order.
 * Tests that need the engine go through initializeBehindTheCheck. The others keep the licence
 * state that initializeSdk leaves, which reports the licence as not valid.
 */
package io.gallero.sdk.sdk_native_wrapper

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.gallero.ValidLicenseManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.sdk_native_wrapper.base.SBNWProxyDelegate
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WrapperTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    /**
     * storageImageQuality is the only option passed. The returned Replies already holds the
     * initialisation reply as its first resolved entry.
     */
    private fun initialize() = Replies().also { SBNWOperations.initializeSdk(application, mapOf("storageImageQuality" to 90), it) }

    /**
     * Behind the licence check: the SDK takes the test's licence manager, the wrapper's
     * initialisation joins that SDK, and the manager is put back for the engine afterwards (the
     * initialisation installs an unlicensed one).
     */
    private fun initializeBehindTheCheck(): Replies {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        // Stops early if assigning the ValidLicenseManager did not make the SDK report a valid
        // licence.
        assertTrue(GalleroSDK(application).licenseInfo.isValid)
        return initialize().also { SapSingleton.sapManager = ValidLicenseManager() }
    }

    /** A PNG file holding a QR code of the text. */
    private fun qrImageFile(text: String): String {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // ZXing's 300x300 matrix is copied in black into the middle of a 400x400 white bitmap,
        // leaving a 50-pixel white margin on every side.
        for (x in 0 until 300) for (y in 0 until 300) if (matrix.get(x, y)) bitmap.setPixel(x + 50, y + 50, Color.BLACK)
        // Every call writes the same qr.png, so a later call replaces the file from an earlier
        // one.
        val file = File(application.cacheDir, "qr.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The file URI string is the form the options maps carry under imageFileUri.
        return Uri.fromFile(file).toString()
    }

    @Test
    fun initialisingRepliesWithTheLicenceInfoWhichGetLicenseInfoRepeats() {
        val replies = initialize()
        SBNWOperations.getLicenseInfo(replies)

        assertEquals(2, replies.resolved.size)
        // getLicenseInfo repeats the initialisation reply exactly, entry for entry.
        assertEquals(replies.resolved[0], replies.resolved[1])
        assertEquals(false, replies.resolved[0]["isLicenseValid"])
        // With no manager assigned, the licence status is NotSet, while the reply status is still
        // OK: an invalid licence does not reject initialisation.
        assertEquals("NotSet", replies.resolved[0]["licenseStatus"])
        assertEquals("OK", replies.resolved[0]["status"])
    }

    @Test
    fun withoutAValidLicenceAnEngineCallIsRejected() {
        val replies = initialize()
        SBNWOperations.detectBarcodesOnImage(mapOf("imageFileUri" to qrImageFile("x")), replies)

        // Only the initialisation reply is resolved; the detection call ends in exactly one
        // rejection instead.
        assertEquals(listOf<Map<String, Any?>>(), replies.resolved.drop(1))
        assertEquals("ERROR", replies.rejected.single()["status"])
        assertTrue((replies.rejected.single()["message"] as String).startsWith("GalleroSDK license is not valid. "))
    }

    @Test
    fun behindTheCheckBarcodeDetectionRepliesWithTheBarcodes() {
        val replies = initializeBehindTheCheck()
        val options = mapOf("imageFileUri" to qrImageFile("https://gallero.io/wrap"), "barcodeFormats" to listOf("QR_CODE"))
        SBNWOperations.detectBarcodesOnImage(options, replies)
        // The same options with the format name QR are rejected, with a message naming the
        // unhandled value. The QR_CODE call before it has already resolved.
        SBNWOperations.detectBarcodesOnImage(options + ("barcodeFormats" to listOf("QR")), replies)

        // Index 1 is the first detection's reply; the rejected call adds nothing to resolved.
        val reply = replies.resolved[1]
        assertEquals("OK", reply["status"])
        val barcode = (reply["barcodes"] as List<*>).single() as Map<*, *>
        assertEquals("https://gallero.io/wrap", barcode["text"])
        assertEquals("QR_CODE", barcode["type"])
        assertEquals("Invalid value cannot be handled: QR", replies.rejected.single()["message"])
    }

    /** A 400x200 photo whose EXIF orientation tag says it is to be turned 90 degrees to stand upright. */
    private fun turnedPhotoFile(): String {
        val jpeg = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // APP1 segment: "Exif", a big-endian TIFF header and one IFD entry, Orientation (0x0112) = 6.
        val exif = byteArrayOf(-1, -31, 0, 34, 69, 120, 105, 102, 0, 0, 77, 77, 0, 42, 0, 0, 0, 8,
            0, 1, 1, 18, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0)
        val file = File(application.cacheDir, "turned.jpg")
        // A JPEG begins with its 2-byte start-of-image marker, so the APP1 segment is spliced in
        // directly after it, ahead of the encoder's own segments.
        file.writeBytes(jpeg.copyOfRange(0, 2) + exif + jpeg.copyOfRange(2, jpeg.size))
        return Uri.fromFile(file).toString()
    }

    @Test
    fun aPhotoFileIsStoredAsAPageTurnedAsItsExifTagSays() {
        val replies = initializeBehindTheCheck()
        SBNWOperations.createPage(turnedPhotoFile(), replies)

        val page = replies.resolved[1]["page"] as Map<*, *>
        val original = BitmapFactory.decodeFile(Uri.parse(page["originalImageFileUri"] as String).path)
        // The stored original is 200 wide and 400 tall, so the 400x200 pixels were turned as the
        // orientation tag asks.
        assertEquals(200 to 400, original.width to original.height)
    }

    @Test
    fun aPageWithoutADocumentImageGetsItsFilteredPreviewFromTheOriginal() {
        val replies = initializeBehindTheCheck()
        SBNWOperations.createPage(qrImageFile("page"), replies)
        @Suppress("UNCHECKED_CAST")
        val page = replies.resolved[1]["page"] as Map<String, Any>
        // The page map from createPage is passed back unchanged, so the preview is made from what
        // the page itself records.
        SBNWOperations.getFilteredDocumentPreviewUri(page, "GRAYSCALE", replies)

        val preview = File(Uri.parse(replies.resolved[2]["imageFileUri"] as String).path!!)
        // The QR source is 400x400, so a width-to-height ratio of 1.0 shows the preview was made
        // from the whole original.
        assertEquals(1.0, BitmapFactory.decodeFile(preview.path).let { it.width.toDouble() / it.height }, 0.01)
    }

    @Test
    fun behindTheCheckImagesBecomeATiffFile() {
        val replies = initializeBehindTheCheck()
        val image = qrImageFile("page")
        // Passing the same file twice gives two pages, which the ImageIO reader counts after
        // scanning the whole file.
        SBNWOperations.createTIFF(mapOf("imageFileUris" to listOf(image, image), "dpi" to 150, "compression" to "COMPRESSION_LZW"), replies)

        val tiff = File(Uri.parse(replies.resolved[1]["tiffFileUri"] as String).path!!)
        assertEquals(2, ImageIO.createImageInputStream(tiff).use { input ->
            ImageIO.getImageReaders(input).next().apply { this.input = input }.getNumImages(true)
        })
    }
}

/** The plugin host's side: keeps each reply, resolved or rejected. */
internal class Replies : SBNWProxyDelegate {
    val resolved = mutableListOf<Map<String, Any?>>()
    val rejected = mutableListOf<Map<String, Any?>>()
    /**
     * Replies are appended in arrival order, which the tests rely on when they index resolved and
     * rejected.
     */
    override fun didResolvePromise(result: Map<String, Any?>) { resolved += result }
    override fun didRejectPromise(error: Map<String, Any?>) { rejected += error }
}
