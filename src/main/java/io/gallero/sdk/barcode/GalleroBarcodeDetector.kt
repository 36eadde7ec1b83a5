/*
 * Defines barcode detection from NV21, RGBA, Bitmap and JPEG input. Each detect call takes a frame
 * orientation and returns a scanning result or null. Other calls switch scanning on or off and
 * replace or edit the config.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

interface GalleroBarcodeDetector {

    fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult?

    fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScanningResult?

    fun detectFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult?

    fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult?

    fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult?

    fun enableBarcodeScan(barcodeScanEnabled: Boolean)

    /**
     * Edits the current config through a builder receiver rather than replacing it whole.
     */
    fun modifyConfig(mutatingFunc: (BarcodeScannerConfigBuilder.() -> Unit))

    fun setConfig(config: BarcodeScannerConfig)
}
