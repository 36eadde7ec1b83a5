/*
 * Runs barcode detection on NV21 or RGBA frames, bitmaps and JPEG data through one core
 * BarcodeScanner. Each call is gated by an enable flag and a Barcode license check. A detect call
 * returns null when scanning is disabled, the license check fails, the scan fails or no barcode
 * passes the document-format filter. Otherwise it maps the core items to SDK items, building a
 * preview bitmap only when the config asks for one. setConfig updates the core scanner and then
 * stores the SDK config that filtering and preview checks read.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import io.gallero.barcodescanner.BarcodeScanner
import io.gallero.barcodescanner.model.BarcodeItem
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.ResultPoint
import io.gallero.sdk.barcode.entity.toSdk
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

internal class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * The SDK-side config read by acceptsDocumentFormat and the preview check; setConfig keeps it
     * in step with the core scanner.
     */
    private var config = BarcodeScannerConfig()
    /**
     * Starts enabled; enableBarcodeScan sets it and every detect path reads it.
     */
    private val scanEnabled = AtomicBoolean(true)
    /**
     * Declared after config, so the core scanner starts from the default SDK config.
     */
    private val barcodeScanner: BarcodeScanner = BarcodeScanner(config.toCore())
    val sapManager: SapManager = SapSingleton.getInstance()

    /**
     * Returns null for a missing or failed result, or when no item passes acceptsDocumentFormat.
     * The sixth BarcodeItem argument is always null here. createPreview runs only when
     * saveCameraPreviewFrame is set.
     */
    private fun BarcodeScannerResult?.toScanningResult(createPreview: () -> Bitmap): BarcodeScanningResult? {
        if (this == null || !success) {
            return null
        }
        // Points become a ResultPoint array and metadata keys are converted with toSdk, while the
        // values are kept as they are.
        return detectedBarcodes.filter { it.acceptsDocumentFormat() }.map { codeItem ->
            io.gallero.sdk.barcode.entity.BarcodeItem(
                codeItem.rawString,
                codeItem.rawBytes,
                codeItem.pointsList.map { ResultPoint(it.x, it.y) }.toTypedArray(),
                codeItem.type.toSdk(),
                codeItem.formattedResult,
                null,
                codeItem.image,
                codeItem.metadata.mapKeys { it.key.toSdk() }
            )
        }.takeUnless { it.isEmpty() }?.let {
            // The preview lambda is invoked only in this branch, so decoding or conversion work
            // happens only when a preview frame is requested.
            if (config.saveCameraPreviewFrame) {
                BarcodeScanningResult(it, previewFrame = createPreview.invoke())
            } else {
                BarcodeScanningResult(it)
            }
        }
    }

    override fun detectFromBitmap(bitmap: Bitmap, frameOrientation: Int): BarcodeScanningResult? {
        // compareAndSet(false, false) never changes the flag; it only reports whether it is false,
        // that is, whether scanning is disabled.
        return if (scanEnabled.compareAndSet(false, false)) null else {
            // The license is checked on each call, and only after the enable flag, so a disabled
            // detector skips the check.
            if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
                // The preview is the input bitmap itself, not a copy.
                return barcodeScanner.detectAndDecodeBitmap(bitmap, frameOrientation)
                    .toScanningResult { bitmap }
            } else {
                null
            }
        }
    }

    override fun detectFromJpeg(jpeg: ByteArray, frameOrientation: Int): BarcodeScanningResult? {
        return if (scanEnabled.compareAndSet(false, false)) null else {
            if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
                // The preview decodes the JPEG bytes a second time, and only when a preview is
                // requested.
                return barcodeScanner.detectAndDecodeJPEG(jpeg, frameOrientation)
                    .toScanningResult { BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) }
            } else {
                null
            }
        }
    }

    /**
     * Passes a null finder rect, which selects a full-frame scan.
     */
    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult? {
        return detectFromNv21(nv21, width, height, frameOrientation, null)
    }

    override fun detectFromRgba(img: ByteArray, width: Int, height: Int, frameOrientation: Int): BarcodeScanningResult? {
        return if (scanEnabled.compareAndSet(false, false)) null else {
            if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
                return barcodeScanner.detectAndDecodeRgba(img, width, height, frameOrientation)
                    .toScanningResult {
                        // builds the preview from the raw RGBA pixels
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                            // img must hold width*height*4 bytes; for example, 640x480 needs
                            // 1,228,800 bytes, and copyPixelsFromBuffer throws if the buffer is
                            // too short.
                            copyPixelsFromBuffer(ByteBuffer.wrap(img))
                        }
                    }
            } else {
                null
            }
        }
    }

    override fun enableBarcodeScan(barcodeScanEnabled: Boolean) {
        // Takes effect on the next detect call; a call already past the flag check runs to
        // completion.
        scanEnabled.set(barcodeScanEnabled)
    }

    /**
     * The builder starts from the current config, and the result is applied through setConfig only
     * after mutatingFunc returns.
     */
    override fun modifyConfig(mutatingFunc: (BarcodeScannerConfigBuilder.() -> Unit)) {
        val configBuilderCopy = BarcodeScannerConfigBuilder(config)
        configBuilderCopy.mutatingFunc()
        setConfig(configBuilderCopy.build())
    }

    override fun setConfig(config: BarcodeScannerConfig) {
        // The core scanner is updated first, so if conversion or setConfig throws, the stored SDK
        // config stays as it was.
        barcodeScanner.setConfig(config.toCore())
        this.config = config
    }

    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int, frameOrientation: Int, finderRect: Rect?): BarcodeScanningResult? {
        return if (scanEnabled.compareAndSet(false, false)) null else {
            if (sapManager.checkLicenseStatus(SdkFeature.Barcode)) {
                // With a finder rect only that area is scanned; without one, the whole frame is.
                return (if (finderRect != null) {
                    barcodeScanner.detectAndDecodeInArea(nv21, finderRect, width, height, frameOrientation)
                } else {
                    barcodeScanner.detectAndDecode(nv21, width, height, frameOrientation)
                }).toScanningResult {
                    // converts the NV21 frame to a bitmap and rotates it by the frame orientation
                    val out = ByteArrayOutputStream()
                    // YuvImage only offers JPEG output, so the frame goes NV21 to JPEG at quality
                    // 100 and then to a Bitmap.
                    YuvImage(nv21, ImageFormat.NV21, width, height, null)
                        .compressToJpeg(Rect(0, 0, width, height), 100, out)
                    val jpegBytes = out.toByteArray()
                    val decoded = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
                    // For example, orientation 90 on a 640x480 frame yields a 480x640 bitmap; the
                    // filter flag smooths the rotated pixels.
                    val matrix = Matrix().apply { postRotate(frameOrientation.toFloat()) }
                    Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                }
            } else {
                null
            }
        }
    }

    private fun BarcodeItem.acceptsDocumentFormat(): Boolean {
        // An empty accepted list turns filtering off, so every item passes.
        if (config.acceptedDocumentFormats.isEmpty()) {
            return true
        }
        // An item with no formatted result compares a null documentFormat, so it passes only if
        // some accepted format has a null stringId.
        return config.acceptedDocumentFormats.any { it.stringId ==  formattedResult?.documentFormat }
    }

}
