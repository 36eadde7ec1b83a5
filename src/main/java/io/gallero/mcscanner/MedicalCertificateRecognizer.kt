/*
 * Wraps a native medical certificate recognizer built from tessDataPath, with one Kotlin entry
 * point per image input: NV21 frames (whole or within an area), BGR bytes, a Bitmap, and JPEG
 * bytes. The class overrides the SelfDisposable base's ctor and dtor hooks with native calls. Each
 * public method runs inside runDisposing, whose lambda receives a Long that is passed on as
 * coreInstancePtr. Every path returns a MedicalCertificateRecognizerResultInfo built natively.
 * Boolean flags choose whether to return the cropped document, read patient info, and read the
 * barcode.
 */
package io.gallero.mcscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.mcscanner.model.MedicalCertificateRecognizerResultInfo

class MedicalCertificateRecognizer(val tessDataPath: String) : SelfDisposable() {

    /**
     * Creates the native instance from tessDataPath and returns its handle to the base class as a
     * Long.
     */
    override fun ctor(): Long = ctor(tessDataPath)

    /**
     * Recognizes a whole NV21 frame described by width and height; unlike the BGR, Bitmap and JPEG
     * variants, it takes no shouldCropDocument flag.
     */
    fun recognizeMc(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo = runDisposing { recognize(it, nv21, width, height, orientation, returnCroppedDocument, recognizePatientInfo, recognizeBarcode) }

    fun recognizeMcBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo = runDisposing { recognizeBgr(it, bgr, width, height, orientation, shouldCropDocument, returnCroppedDocument, recognizePatientInfo, recognizeBarcode) }

    fun recognizeMcBitmap(
        image: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo = runDisposing { recognizeBitmap(it, image, orientation, shouldCropDocument, returnCroppedDocument, recognizePatientInfo, recognizeBarcode) }

    /**
     * Works like recognizeMc but limits recognition to area. A null area sends all four values as
     * 0. Otherwise the Rect is split into origin and size, so Rect(10, 20, 110, 220) gives left
     * 10, top 20, width 100 and height 200.
     */
    fun recognizeMcInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean,
        area: Rect?
    ): MedicalCertificateRecognizerResultInfo = runDisposing { nativePtr ->
        recognizeInArea(
            nativePtr,
            nv21,
            width,
            height,
            orientation,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode,
            areaLeft = area?.left ?: 0,
            areaTop = area?.top ?: 0,
            areaWidth = area?.width() ?: 0,
            areaHeight = area?.height() ?: 0
        )
    }

    /**
     * Takes encoded JPEG bytes, so no width or height is passed with them.
     */
    fun recognizeMcJpeg(
        image: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo = runDisposing { nativePtr ->
        recognizeJpeg(
            nativePtr,
            image,
            orientation,
            shouldCropDocument,
            returnCroppedDocument,
            recognizePatientInfo,
            recognizeBarcode
        )
    }

    /**
     * These are the native counterparts of the public methods; each takes the instance handle as
     * coreInstancePtr first, then the caller's arguments unchanged and in the same order.
     */
    private external fun ctor(tessDataPath: String): Long
    private external fun recognize(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean): MedicalCertificateRecognizerResultInfo
    private external fun recognizeInArea(coreInstancePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, returnCroppedDocument: Boolean, recognizePatientInfo: Boolean, recognizeBarcode: Boolean, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int): MedicalCertificateRecognizerResultInfo

    private external fun recognizeBgr(
        coreInstancePtr: Long,
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo

    private external fun recognizeBitmap(
        coreInstancePtr: Long,
        image: Bitmap,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo

    private external fun recognizeJpeg(
        coreInstancePtr: Long,
        image: ByteArray,
        orientation: Int,
        shouldCropDocument: Boolean,
        returnCroppedDocument: Boolean,
        recognizePatientInfo: Boolean,
        recognizeBarcode: Boolean
    ): MedicalCertificateRecognizerResultInfo

    /**
     * Releases the native instance identified by nativeImplPtr, as an external override of the
     * base hook.
     */
    external override fun dtor(nativeImplPtr: Long)

}
