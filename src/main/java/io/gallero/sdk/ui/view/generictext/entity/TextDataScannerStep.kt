/*
 * Describes one text-scanning step: what to accept (optional pattern, allowed symbols, validation
 * and cleanup callbacks), how the camera finder is framed (zoom, aspect ratio, finder height), and
 * a shake delay. Steps are either built in code with defaults or parsed from JSON by fromJson,
 * which maps the JSON model onto the same constructor.
 */
package io.gallero.sdk.ui.view.generictext.entity

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.TextFilterStrategy
import io.gallero.sdk.ui.configuration.json.GsonHelper
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.configuration.json.JsonTextDataScannerStep
import io.gallero.sdk.ui.view.generictext.configuration.json.toSdk

data class TextDataScannerStep(
        val stepTag: String,

        val title: String,

        val guidanceText: String,

        val pattern: String? = null,
        val shouldMatchSubstring: Boolean = false,
        val validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null,
        val cleanRecognitionResultCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null,

        val preferredZoom: Float = 1.4f,
        val aspectRatio: AspectRatio = AspectRatio(4.0, 1.0),
        val unzoomedFinderHeight: Float = DEFAULT_FINDER_HEIGHT,
        val allowedSymbols: Set<Char> = setOf(),
        val textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document,
        val significantShakeDelay: Long = SIGNIFICANT_DELAY_DEFAULT) {

    companion object {
        /**
         * These negative defaults are the values used whenever a caller gives no finder height or
         * shake delay.
         */
        const val DEFAULT_FINDER_HEIGHT = -1.0f
        const val SIGNIFICANT_DELAY_DEFAULT = -1L

        /**
         * Parses with the shared Gson setup; every step built here gets the same tag and title, so
         * the tag cannot tell JSON-built steps apart.
         */
        fun fromJson(input: String): TextDataScannerStep {
            val json = GsonHelper.prepareGson().fromJson(input, JsonTextDataScannerStep::class.java)
            // Callbacks cannot come from JSON and stay null; allowedSymbols is split into
            // characters, so a repeated character collapses, e.g. "aa1" becomes the set {a, 1}.
            return TextDataScannerStep(
                    "stepFromJson",
                    "stepFromJson",
                    json.guidanceText,
                    json.pattern,
                    json.shouldMatchSubstring,
                    null,
                    null,
                    json.preferredZoom.toFloat(),
                    json.aspectRatio.toSdk(),
                    json.unzoomedFinderHeight.toFloat(),
                    json.allowedSymbols.toCharArray().toSet(),
                    json.textFilterStrategy.toSdk(),
                    json.significantShakeDelay
            )
        }
    }
}
