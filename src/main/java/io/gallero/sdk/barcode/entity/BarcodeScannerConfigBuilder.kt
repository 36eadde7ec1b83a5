/*
 * Builds a BarcodeScannerConfig by replacing the held value with copies that each change one
 * field. Every setter returns the same builder for chaining, and the internal build returns the
 * current copy. The nested additional settings can be replaced whole, or edited field by field
 * through modifyAdditionalConfig.
 */
package io.gallero.sdk.barcode.entity

class BarcodeScannerConfigBuilder internal constructor(private var config: BarcodeScannerConfig){

    internal fun build() = config

    fun setAcceptedDocumentFormats(acceptedDocumentFormats: List<BarcodeDocumentFormat>): BarcodeScannerConfigBuilder {
        config = config.copy(acceptedDocumentFormats = acceptedDocumentFormats)
        return this
    }

    fun setAdditionalConfig(additionalConfig: BarcodeScannerAdditionalConfig): BarcodeScannerConfigBuilder {
        config = config.copy(additionalConfig = additionalConfig)
        return this
    }

    fun setBarcodeFormats(barcodeFormats: List<BarcodeFormat>): BarcodeScannerConfigBuilder {
        config = config.copy(barcodeFormats = barcodeFormats)
        return this
    }

    fun setEngineMode(engineMode: EngineMode): BarcodeScannerConfigBuilder {
        config = config.copy(engineMode = engineMode)
        return this
    }

    fun setSaveCameraPreviewFrame(saveCameraPreviewFrame: Boolean): BarcodeScannerConfigBuilder {
        config = config.copy(saveCameraPreviewFrame = saveCameraPreviewFrame)
        return this
    }

    fun modifyAdditionalConfig(
        builderFunc: BarcodeScannerAdditionalConfigBuilder.() -> Unit
    ): BarcodeScannerConfigBuilder {
        // Seeds the nested builder with the current additional config, so fields the lambda leaves
        // alone keep their values; the edited result is then stored through setAdditionalConfig.
        val builder = BarcodeScannerAdditionalConfigBuilder(config.additionalConfig)
        builderFunc.invoke(builder)
        return setAdditionalConfig(builder.build())
    }
}
