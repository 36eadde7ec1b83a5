/*
 * Stand-in for the native part of io.gallero.mcscanner.MedicalCertificateRecognizer (the SDK's
 * native engine library is not available): finding the German medical certificate form and its
 * checkboxes, dates and patient box needs a form detector that no served package offers, so this
 * plain stand-in keeps the tessdata path it was built with and recognises nothing: every call
 * answers recognitionSuccessful = false with an unknown form, no fields and no image.
 */
package io.gallero.shadows

import android.graphics.Bitmap
import io.gallero.mcscanner.MedicalCertificateRecognizer
import io.gallero.mcscanner.model.McFormType
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = MedicalCertificateRecognizer::class, isInAndroidSdk = false)
class ShadowMedicalCertificateRecognizer {

    /** The engine object behind a pointer: the settings it was given. */
    class Engine(val tessDataPath: String)

    @Implementation
    fun ctor(tessDataPath: String): Long = NativeHandles.put(Engine(tessDataPath))

    @Implementation
    fun dtor(nativeImplPtr: Long) {
        NativeHandles.remove(nativeImplPtr)
    }

    @Implementation
    fun recognize(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean
    ) = notSuccessful()

    @Implementation
    fun recognizeInArea(
        coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int,
        returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean,
        areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int
    ) = notSuccessful()

    @Implementation
    fun recognizeBgr(
        coreInstancePtr: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int,
        shouldCropDocument: Boolean, returnCroppedDocument: Boolean, recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ) = notSuccessful()

    @Implementation
    fun recognizeBitmap(
        coreInstancePtr: Long, image: Bitmap, orientation: Int, shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean
    ) = notSuccessful()

    @Implementation
    fun recognizeJpeg(
        coreInstancePtr: Long, image: ByteArray, orientation: Int, shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean
    ) = notSuccessful()

    private fun notSuccessful() =
        MedicalCertificateRecognizerResultInfo(false, McFormType.Unknown, listOf(), listOf(), listOf(), null)
}
