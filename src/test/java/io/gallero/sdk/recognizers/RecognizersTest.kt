/*
 * Exercises the SDK's recognizers and its result repository under Robolectric. The first test
 * builds one plain picture, a white rectangle on grey with no text, and feeds it in bitmap, JPEG
 * and NV21 form to four recognizers: check, generic document, health insurance card and medical
 * certificate. It expects each to report failure in its own status type, with empty content. The
 * second test stores a result in the repository, sends the returned wrapper through a Parcel, and
 * checks that lookup by id works until the entry is erased.
 */
package io.gallero.sdk.recognizers

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import io.gallero.ValidLicenseManager
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.hicscanner.model.HealthInsuranceCardDetectionStatus
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult.RecognitionStatus
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.result.ResultWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognizersTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun eachRecognizerAnswersNothingRecognisedInItsOwnTerms() {
        GalleroSDKInitializer().initialize(application)
        SapSingleton.sapManager = ValidLicenseManager()
        val sdk = GalleroSDK(application)
        val card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply {
                drawColor(Color.DKGRAY)
                drawRect(40f, 30f, 280f, 170f, Paint().apply { color = Color.WHITE })
            }
        }
        // The JPEG is encoded from the same card bitmap, so the bitmap and JPEG inputs carry the
        // same picture.
        val jpeg = ByteArrayOutputStream().also { card.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // Every byte is 0x80, so the luma plane (320 * 200 bytes) and the chroma bytes after it
        // are all mid-level. The result is a uniform grey frame of 96000 bytes.
        val nv21 = ByteArray(320 * 200 * 3 / 2) { 0x80.toByte() }
        // The finder rectangle lies inside the 320x200 frame and is passed to the overlay variants
        // of the recognizers.
        val finder = Rect(20, 20, 300, 180)

        val check = sdk.createCheckRecognizer()
        assertTrue(check is DefaultCheckRecognizer)
        listOf(
            check.recognizeBitmap(card, 0), check.recognizeJpeg(jpeg, 0), check.recognize(nv21, 320, 200, 0),
            check.recognizeWithFinderOverlay(nv21, 320, 200, 90, finder, true)
        ).forEach {
            // Results are nullable, so !! makes a null result fail this test instead of slipping
            // past the status check.
            assertEquals(CheckRecognizerStatus.FAIL, it!!.status)
            assertNull(it.check)
        }

        val documents = sdk.sdkComponent.genericDocumentRecognizer()
        assertTrue(documents is DefaultGenericDocumentRecognizer)
        // The accepted types are read back after the scans, to show that scanning leaves this
        // setting unchanged.
        documents.acceptedDocumentTypes = listOf(RootDocumentType.DeIdCardFront, RootDocumentType.DePassport)
        documents.acceptedSharpnessScore = 80f
        listOf(
            documents.scanBitmap(card, true, 0), documents.scanJpeg(jpeg, true, 0),
            documents.scanNv21(nv21, 320, 200, 0, finder, true)
        ).forEach {
            // The generic recognizer reports ErrorNothingFound, and no document, for the bitmap,
            // JPEG and NV21 inputs alike.
            assertEquals(RecognitionStatus.ErrorNothingFound, it!!.status)
            assertNull(it.document)
        }
        assertEquals(listOf(RootDocumentType.DeIdCardFront, RootDocumentType.DePassport), documents.acceptedDocumentTypes)

        val cards = sdk.sdkComponent.hicScanner()
        assertTrue(cards is DefaultHealthInsuranceCardScanner)
        listOf(
            cards.recognizeBitmap(card, 0), cards.recognizeJPEG(jpeg, 0), cards.recognizeNv21(nv21, 320, 200, 0),
            cards.recognizeNv21WithFinderOverlay(nv21, 320, 200, 0, finder)
        ).forEach {
            assertEquals(HealthInsuranceCardDetectionStatus.FAILED_DETECTION, it!!.status)
            assertTrue(it.fields.isEmpty())
        }

        val certificates = sdk.sdkComponent.mcRecognizer()
        assertTrue(certificates is DefaultMedicalCertificateRecognizer)
        listOf(
            certificates.recognizeMcBitmap(card, 0, true, true, true), certificates.recognizeMcJpeg(jpeg, 0, true, true, true),
            certificates.recognizeMc(nv21, 320, 200, 0), certificates.recognizeMc(nv21, 320, 200, 0, true, true, true, finder)
        ).forEach {
            assertFalse(it!!.recognitionSuccessful)
            // Failure here also means every collection in the result is empty, not just that the
            // success flag is false.
            assertTrue(it.patientInfoBox.fields.isEmpty() && it.checkboxes.isEmpty() && it.dates.isEmpty())
        }
    }

    @Test
    fun storedResultComesBackByItsIdOnceAndIsThenErased() {
        GalleroSDKInitializer().initialize(application)
        val repository = GalleroSDK(application).resultRepositoryForClass(MedicalCertificateRecognizerResult::class.java)
        val result = MedicalCertificateRecognizerResult(recognitionSuccessful = false)

        val wrapper = repository.addResult(result)
        // Adding the same object again gives a second wrapper, whose id still resolves after the
        // first id is erased, so entries are kept per id, not per object.
        val other = repository.addResult(result)
        // The wrapper travels in an Intent: after a trip through a Parcel it still finds the result.
        val parcel = Parcel.obtain().apply { writeParcelable(wrapper, 0); setDataPosition(0) }
        // The class loader of ResultWrapper is passed so the parcel can instantiate the wrapper
        // while reading.
        val travelled = parcel.readParcelable<ResultWrapper<*>>(ResultWrapper::class.java.classLoader)!!
        parcel.recycle()

        assertEquals(wrapper, travelled)
        // getResult returns the stored instance itself and leaves it in place, which is why the
        // following getResultAndErase still finds it.
        assertSame(result, repository.getResult(travelled.resultId))
        assertSame(result, repository.getResultAndErase(travelled.resultId))
        // After erasing, lookups by that id return null from both getResultAndErase and getResult.
        assertNull(repository.getResultAndErase(wrapper.resultId))
        assertNull(repository.getResult(wrapper.resultId))
        assertSame(result, repository.getResult(other.resultId))
    }
}
