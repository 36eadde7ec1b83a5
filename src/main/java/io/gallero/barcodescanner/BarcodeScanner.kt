/*
 * Drives a native barcode recognizer: ctor builds the native instance with the configured format
 * IDs, and configureNative or setConfig push the remaining settings through applyConfig. Each
 * synchronized detect method runs inside runDisposing, whose block receives the native handle,
 * picks an engine mode (one for NV21 frames, another for bitmaps, JPEG and RGBA), converts the
 * orientation and calls the matching native recognizer. The config field is read on every call, so
 * the engine choice, orientation handling and area remapping follow the latest setConfig.
 */
package io.gallero.barcodescanner

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import io.gallero.barcodescanner.model.BarcodeScannerConfig
import io.gallero.barcodescanner.model.BarcodeScannerResult
import io.gallero.barcodescanner.model.BarcodeType
import io.gallero.core.SelfDisposable

class BarcodeScanner(scannerConfig: BarcodeScannerConfig):
  SelfDisposable() {

  /**
   * NEXT_GEN uses engine mode 2 for frames and 3 for images, sends orientation 0 and remaps search
   * areas; LEGACY_FAST uses mode 0 for both and passes orientation through unchanged.
   */
  enum class CoreEngineMode {
    LEGACY_FAST,
    NEXT_GEN
  }

  /**
   * Replaced by setConfig; engine mode is not stored natively here but reapplied from this field
   * before each recognition.
   */
  private var config: BarcodeScannerConfig = scannerConfig

  /**
   * Only the format filter goes into the native constructor; length limits, quiet zone and the
   * other parameters travel separately through applyConfig.
   */
  override fun ctor(): Long {
    return ctor(formatsToNative(config.barcodeFormats))
  }

  override external fun dtor(nativeImplPtr: Long)

  override fun configureNative(nativeImplPtr: Long) {
    applyConfig(nativeImplPtr)
  }

  /**
   * Synchronized so the engine-mode change and the recognize call cannot interleave with another
   * synchronized call switching the mode on the same native instance.
   */
  @Synchronized
  fun detectAndDecode(nv21: ByteArray, width: Int,
                      height: Int, orientation: Int): BarcodeScannerResult {

    return runDisposing {
      applyFrameEngineMode(it)
      recognize(
          it,
          nv21,
          width,
          height,
          toEngineOrientation(orientation)
      )
    }
  }

  @Synchronized
  fun detectAndDecodeInArea(nv21: ByteArray, areaRect: Rect, width: Int,
                            height: Int, orientation: Int): BarcodeScannerResult {

    return runDisposing {
      applyFrameEngineMode(it)
      val rotatedRect = RectF(areaRect)
      // Next-gen receives orientation 0, so the area, given in rotated image coordinates, must be
      // mapped back into the unrotated buffer; legacy receives the orientation and the rect as
      // given.
      if (isNextGenEngine()) {
        mapAreaRect(orientation, height, width, rotatedRect)
      }

      // RectF coordinates are truncated toward zero by toInt, so fractional edges from the mapping
      // round down.
      recognizeInArea(
          it,
          nv21,
          width,
          height,
          rotatedRect.left.toInt(),
          rotatedRect.top.toInt(),
          rotatedRect.width().toInt(),
          rotatedRect.height().toInt(),
          toEngineOrientation(orientation)
      )
    }
  }

  @Synchronized
  fun detectAndDecodeRgba(img: ByteArray, width: Int,
                          height: Int, orientation: Int): BarcodeScannerResult {
    return runDisposing {
      applyImageEngineMode(it)
      recognizeRGBA(
          it,
          img,
          width,
          height,
          toEngineOrientation(orientation)
      )
    }
  }

  // Engine mode used for still images (bitmap, JPEG, RGBA)
  fun applyImageEngineMode(nativeImplPtr: Long) {
    // Still images with NEXT_GEN use mode 3, unlike camera frames, which use mode 2.
    when (config.coreEngineMode) {
      CoreEngineMode.NEXT_GEN -> setEngineMode(
          nativeImplPtr,
          EngineModeConstants.ENGINE_MODE_THREE)
      CoreEngineMode.LEGACY_FAST -> setEngineMode(
          nativeImplPtr,
          EngineModeConstants.ENGINE_MODE_LEGACY)
    }
  }

  // Engine mode used for NV21 camera frames
  fun applyFrameEngineMode(nativeImplPtr: Long) {
    when (config.coreEngineMode) {
      CoreEngineMode.NEXT_GEN -> setEngineMode(
          nativeImplPtr,
          EngineModeConstants.ENGINE_MODE_NEXT_GEN)
      CoreEngineMode.LEGACY_FAST -> setEngineMode(
          nativeImplPtr,
          EngineModeConstants.ENGINE_MODE_LEGACY)
    }
  }

  @Synchronized
  fun detectAndDecodeBitmap(bitmap: Bitmap, orientation: Int): BarcodeScannerResult {

    return runDisposing {
      applyImageEngineMode(it)
      recognizeBitmap(it, bitmap, toEngineOrientation(orientation))
    }
  }

  @Synchronized
  fun detectAndDecodeJPEG(jpeg: ByteArray, orientation: Int): BarcodeScannerResult {
    return runDisposing {
      applyImageEngineMode(it)
      recognizeJPEG(it, jpeg, toEngineOrientation(orientation))
    }
  }

  /**
   * Only the format filter and additional parameters are pushed here; the engine mode takes effect
   * on the next detect call.
   */
  @Synchronized
  fun setConfig(config: BarcodeScannerConfig) {
    this.config = config
    runDisposing {
      applyConfig(it)
    }
  }

  /**
   * The final argument is always true, so IATA 2 of 5 checksum use is fixed and not read from
   * config.
   */
  fun applyConfig(nativeImplPtr: Long) {
    setBarcodeFormatsFilter(nativeImplPtr,formatsToNative(config.barcodeFormats))
    setAdditionalParameters(
        nativeImplPtr,
        config.minimumTextLength,
        config.maximumTextLength,
        config.minimum1DQuietZoneSize,
        config.gs1DecodingEnabled,
        config.msiPlesseyChecksumAlgorithms,
        config.stripCheckDigits,
        config.lowPowerMode,
        config.codeDensity,
        true
    )
  }

  /**
   * The integers must match the native format IDs; 9 and 16 are never produced, and the exhaustive
   * when fails to compile if BarcodeType gains a value.
   */
  fun formatToNative(type: BarcodeType): Int{
    return when (type) {
      BarcodeType.AZTEC -> 0
      BarcodeType.CODABAR -> 1
      BarcodeType.CODE_39 -> 2
      BarcodeType.CODE_93 -> 3
      BarcodeType.CODE_128 -> 4
      BarcodeType.DATA_MATRIX -> 5
      BarcodeType.EAN_8 -> 6
      BarcodeType.EAN_13 -> 7
      BarcodeType.ITF -> 8
      BarcodeType.PDF_417 -> 10
      BarcodeType.QR_CODE -> 11
      BarcodeType.RSS_14 -> 12
      BarcodeType.RSS_EXPANDED -> 13
      BarcodeType.UPC_A -> 14
      BarcodeType.UPC_E -> 15
      BarcodeType.MSI_PLESSEY -> 17
      BarcodeType.IATA_2_OF_5 -> 18
      BarcodeType.INDUSTRIAL_2_OF_5 -> 19
      BarcodeType.CODE_25 -> 20
      BarcodeType.UNKNOWN -> 21
    }
  }

  /**
   * Keeps list order and duplicates; an empty list gives an empty array.
   */
  fun formatsToNative(barcodeTypes: List<BarcodeType>): IntArray {
    val barcodeTypesInt = IntArray(barcodeTypes.size)
    (0 until barcodeTypes.size).forEach {num ->
      barcodeTypesInt[num] = formatToNative(barcodeTypes[num])
    }

    return barcodeTypesInt
  }

  fun isNextGenEngine() = config.coreEngineMode == CoreEngineMode.NEXT_GEN

  /**
   * With NEXT_GEN every recognizer receives 0 regardless of the sensor orientation.
   */
  fun toEngineOrientation(sensorImageOrientation: Int): Int {
    return if (isNextGenEngine()) {
      0
    } else {
      sensorImageOrientation
    }
  }

  // Rotates the area by -orientation and shifts it back into the image bounds
  fun mapAreaRect(orientation: Int, height: Int, width: Int, rotatedRect: RectF) {
    val transformMatrix = Matrix()
    transformMatrix.setRotate(-orientation.toFloat())
    val dx = if (orientation % 180 == 90) width else height
    val dy = if (orientation % 180 == 90) height else width
    when (orientation) {
      90 -> transformMatrix.postTranslate(0f, dy.toFloat())
      180 -> transformMatrix.postTranslate(dy.toFloat(), dx.toFloat())
      270 -> transformMatrix.postTranslate(dx.toFloat(), 0f)
    }

    // Overwrites rotatedRect in place with the bounding box of the transformed corners.
    transformMatrix.mapRect(rotatedRect)
  }

  private external fun ctor(barcodeTypes: IntArray): Long

  private external fun recognize(coreInstancePtr: Long,
                                 nv21: ByteArray,
                                 width: Int,
                                 height: Int,
                                 orientation: Int): BarcodeScannerResult

  private external fun recognizeInArea(coreInstancePtr: Long,
                                       nv21: ByteArray,
                                       width: Int,
                                       height: Int,
                                       areaLeft: Int,
                                       areaTop: Int,
                                       areaWidth: Int,
                                       areaHeight: Int,
                                       orientation: Int): BarcodeScannerResult

  private external fun recognizeRGBA(coreInstancePtr: Long,
                                     img: ByteArray,
                                     width: Int,
                                     height: Int,
                                     orientation: Int): BarcodeScannerResult

  private external fun setBarcodeFormatsFilter(coreInstancePtr: Long, barcodeTypes: IntArray)

  private external fun setAdditionalParameters(
      coreInstancePtr: Long,
      minimumTextLength: Int,
      maximumTextLength: Int,
      minimum1DQuietZoneSize: Int,
      gs1DecodingEnabled: Boolean,
      msiPlesseyChecksumAlgorithms: Int,
      stripCheckDigits: Boolean,
      lowPowerMode: Boolean,
      codeDensity: Int,
      useIata2Of5Checksum: Boolean
  )

  private external fun recognizeJPEG(coreInstancePtr: Long,
                                     jpeg: ByteArray,
                                     orientation: Int): BarcodeScannerResult

  private external fun recognizeBitmap(coreInstancePtr: Long,
                                     bitmap: Bitmap,
                                     orientation: Int): BarcodeScannerResult

  private external fun setEngineMode(coreInstancePtr: Long,
                                     engineMode: Int)

  /**
   * Only LEGACY, NEXT_GEN and THREE are selected by this class.
   */
  object EngineModeConstants {

    const val ENGINE_MODE_LEGACY = 0
    const val ENGINE_MODE_ONE = 1
    const val ENGINE_MODE_NEXT_GEN = 2
    const val ENGINE_MODE_THREE = 3
    const val ENGINE_MODE_FOUR = 4
  }
}
