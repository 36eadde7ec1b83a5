package io.gallero.sdk.core.processor

/**
 * Global native setup; call it before model based processing so the native side knows where the
 * model files live.
 */
object ImageProcessorConfiguration {
    /**
     * @param modelsFolderPath Path to folder with the model files.
     */
    fun initModelBased(modelsFolderPath: String) {
        initModel(modelsFolderPath)
    }

    private external fun initModel(modelPath: String?)
}
