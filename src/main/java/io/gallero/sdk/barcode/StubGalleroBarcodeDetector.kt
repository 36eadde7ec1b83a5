/*
 * Stands in for a real detector. Each detect call runs the Barcode license check when a SapManager
 * is given and always returns null. The config and enable calls do nothing.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * sapManager may be null, in which case no license check happens at all.
 */
internal class StubGalleroBarcodeDetector(val sapManager: SapManager?) : GalleroBarcodeDetector {

    override fun detectFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        // The license check's return value is discarded, so null is returned whatever the check
        // reports.
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        finderRect: Rect?
    ): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromRgba(
        img: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int
    ): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    override fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)
        return null
    }

    /**
     * The call is accepted and ignored, so later detect calls still return null.
     */
    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {}

    /**
     * mutatingFunc is never invoked, so no builder code runs.
     */
    override fun modifyConfig(mutatingFunc: (BarcodeScannerConfigBuilder.() -> Unit)) {}
    override fun setConfig(config: BarcodeScannerConfig) {}
}
