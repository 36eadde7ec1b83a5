/*
 * Checks page file storage under Robolectric. An added bitmap reads back as the original image.
 * With file encryption it also reads back, while the bytes on disk differ from the plain image.
 * Removal clears pages, a pages directory that doesn't exist lists none, and a Page with a polygon
 * and tunes survives Java serialization. The SDK is initialized before each test, and encryption
 * is switched on only inside one helper, which switches it off again.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageFilterTuneType
import io.gallero.sdk.process.TuneOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageStorageTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun initialize() {
        GalleroSDKInitializer().initialize(application)
    }

    private fun redImage() = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 30)) }

    private fun assertRed(image: Bitmap) {
        assertEquals(40, image.width)
        assertEquals(30, image.height)
        // Only the centre pixel is checked, with loose bounds (red above 150, green and blue below
        // 80), so that a lossy round trip of rgb(200, 30, 30) still passes.
        val pixel = image.getPixel(20, 15)
        assertTrue(Color.red(pixel) > 150 && Color.green(pixel) < 80 && Color.blue(pixel) < 80)
    }

    @Test
    fun storedPageImageReadsBack() {
        val storage = GalleroSDK(application).createPageFileStorage()

        val pageId = storage.add(redImage())

        assertRed(storage.getImage(pageId, PageFileType.ORIGINAL)!!)
    }

    /** Stores a page with file encryption on (through [processor], or the keystore's when null). */
    private fun assertEncryptedPageDiffersOnDiskAndReadsBack(processor: FileIOProcessor?) {
        // The setting is global to the SDK, so the finally block turns encryption off again for
        // the tests that follow.
        GalleroSDKInitializer().useFileEncryption(true, processor)
        try {
            val sdk = GalleroSDK(application)
            val pageId = sdk.createPageFileStorage().add(redImage())

            val file = sdk.sdkComponent.providePageStorage().getOriginalImage(pageId)
            val plain = sdk.fileIOProcessor().read(file)!!
            // Differing raw bytes show the file is not stored as plain image bytes, and decoding
            // the processor's output shows its read reverses the write.
            assertFalse(file.readBytes().contentEquals(plain))
            assertRed(BitmapFactory.decodeByteArray(plain, 0, plain.size))
            assertRed(sdk.createPageFileStorage().getImage(pageId, PageFileType.ORIGINAL)!!)
        } finally {
            GalleroSDKInitializer().useFileEncryption(false)
        }
    }

    @Test
    fun encryptedPageImageDiffersOnDiskAndReadsBack() =
        assertEncryptedPageDiffersOnDiskAndReadsBack(AESEncryptedFileIOProcessor("page secret"))

    @Test
    fun keystoreEncryptedPageImageDiffersOnDiskAndReadsBack() = assertEncryptedPageDiffersOnDiskAndReadsBack(null)

    @Test
    fun removingPagesRemovesTheirFolders() {
        val storage = GalleroSDK(application).createPageFileStorage()
        val pageIds = List(3) { storage.add(redImage()) }

        // Of three pages, removing the first two leaves only the third; an empty keep list then
        // removes every remaining page.
        storage.removeAll(pageIds.take(2))
        assertEquals(listOf(pageIds[2]), storage.getStoredPages())

        storage.removeAllExcept(emptyList())
        assertTrue(storage.getStoredPages().isEmpty())
    }

    @Test
    fun aPagesDirectoryNotYetMadeHoldsNoPages() {
        val storage = object : PageStorageBase(PageStorageSettings.Builder().build()) {
            // This directory is never created, so listing must return an empty list instead of
            // failing.
            override fun getPagesDirectory() = File(application.filesDir, "not yet made")
        }
        assertTrue(storage.getStoredPages().isEmpty())
    }

    @Test
    fun aPageWithItsPolygonIsJavaSerializable() {
        val page = Page(
            polygon = listOf(PointF(0.1f, 0.2f), PointF(0.9f, 0.2f), PointF(0.9f, 0.8f), PointF(0.1f, 0.8f)),
            tunes = listOf(TuneOperation(ImageFilterTuneType.BRIGHTNESS, 0.5f))
        )
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(page) } }.toByteArray()
        // Equality after the round trip needs every part of the page, including its points and
        // tune operations, to serialize and to compare by value.
        assertEquals(page, ObjectInputStream(bytes.inputStream()).readObject())
    }
}
