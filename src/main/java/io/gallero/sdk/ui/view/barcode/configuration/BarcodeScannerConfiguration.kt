/*
 * Builds the barcode scanner's settings, either through setters or from a JSON string. Each option
 * is stored in the inherited scanningConfiguration map under a key from
 * BarcodeScannerConfigurationParams. fromJson parses the string with Gson into a
 * BarcodeScannerJsonConfiguration. It then applies it with modifyFromJsonConfiguration: the
 * superclass applies the common options, then this class applies its own two. JSON fields that are
 * null leave the matching entry untouched.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.view.barcode.common.configuration.CommonBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk

class BarcodeScannerConfiguration : CommonBarcodeScannerConfiguration() {
    companion object {
        fun fromJson(
                input: String
        ): BarcodeScannerConfiguration {
            val jsonConfig = GsonHelper.prepareGson().fromJson(input, BarcodeScannerJsonConfiguration::class.java)
            return BarcodeScannerConfiguration().apply {
                modifyFromJsonConfiguration(jsonConfig)
            }
        }
    }

    /**
     * Sets the delay (in milliseconds) after the camera focus has completed.
     * @param delay the delay in milliseconds.
     */
    fun setDelayAfterFocusCompleteMs(delay: Long
    ) {
        scanningConfiguration[BarcodeScannerConfigurationParams.DELAY_AFTER_FOCUS_COMPLETE_MS.key] = delay
    }

    /**
     * Set delay (in milliseconds) after scanning process.
     */
    fun setDelayAfterScanMs(milliseconds: Long
    ) {
        scanningConfiguration[BarcodeScannerConfigurationParams.DELAY_AFTER_SCAN.key] = milliseconds
    }

    /**
     * Defines if image of barcode/qr code should be generated on recognition and put into barcodes results.
     */
    fun setBarcodeImageGenerationType(imageType: BarcodeImageGenerationType) {
        scanningConfiguration[BarcodeScannerConfigurationParams.BARCODE_IMAGE_GENERATION_TYPE.key] = imageType
    }

    override fun modifyFromJsonConfiguration(jsonConfig: BarcodeScannerJsonConfiguration) {
        // The superclass applies its options first, and the options specific to this class are
        // written after them.
        super.modifyFromJsonConfiguration(jsonConfig)
        jsonConfig.barcodeImageGenerationType
                ?.let { barcodeImageGenerationType ->
                    setBarcodeImageGenerationType(barcodeImageGenerationType.toSdk())
                }

        // The JSON value is multiplied by 1000 before being stored as milliseconds, so it is read
        // as seconds. For example, 0.25 becomes 250, and toLong drops any fraction of a
        // millisecond.
        jsonConfig.delayAfterScan
                ?.let { delayAfterScanS ->
                    val delayAfterScanMs = (delayAfterScanS * 1000).toLong()
                    setDelayAfterScanMs(delayAfterScanMs)
                }
    }
}
