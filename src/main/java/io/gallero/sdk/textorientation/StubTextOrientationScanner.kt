/*
 * Answers every orientation request with TEXT_ORIENTATION_NOTRECOGNIZED without inspecting the
 * image, after asking the optional SapManager to check the OCR license status.
 */
package io.gallero.sdk.textorientation

import android.graphics.Bitmap
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.textorientation.model.TextOrientation

internal class StubTextOrientationScanner(private val sapManager: SapManager?) : TextOrientationScanner {

    override fun recognizeBitmap(bitmap: Bitmap, requestedConfidence: Float): TextOrientation {
        // With a null sapManager no license check runs, and the fixed result is returned directly.
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }

    override fun recognizeJPEG(jpeg: ByteArray, width: Int, height: Int, requestedConfidence: Float): TextOrientation {
        sapManager?.checkLicenseStatus(SdkFeature.OCR)
        return TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED
    }
}
