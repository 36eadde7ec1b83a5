/*
 * Maps each JSON image filter value to the SDK's ImageFilterType through a single when expression,
 * with one target constant per branch.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.ui.configuration.json.JsonImageFilterType

/**
 * The when has no else branch and is used as the result, so Kotlin requires it to cover every
 * JsonImageFilterType constant. Adding a constant without a branch here stops compilation. The
 * return type ImageFilterType is inferred.
 */
fun JsonImageFilterType.toSdk() = when (this) {
    JsonImageFilterType.ImageFilterTypeNone -> ImageFilterType.NONE
    // The names are not always worded alike: Color maps to COLOR_ENHANCED and Gray to GRAYSCALE,
    // while PureGray maps to PURE_GRAYSCALE.
    JsonImageFilterType.ImageFilterTypeColor -> ImageFilterType.COLOR_ENHANCED
    JsonImageFilterType.ImageFilterTypeGray -> ImageFilterType.GRAYSCALE
    JsonImageFilterType.ImageFilterTypeBinarized -> ImageFilterType.BINARIZED
    JsonImageFilterType.ImageFilterTypeColorDocument -> ImageFilterType.COLOR_DOCUMENT
    JsonImageFilterType.ImageFilterTypePureBinarized -> ImageFilterType.PURE_BINARIZED
    JsonImageFilterType.ImageFilterTypeBackgroundClean -> ImageFilterType.BACKGROUND_CLEAN
    JsonImageFilterType.ImageFilterTypeBlackAndWhite -> ImageFilterType.BLACK_AND_WHITE
    JsonImageFilterType.ImageFilterTypeOtsuBinarization -> ImageFilterType.OTSU_BINARIZATION
    JsonImageFilterType.ImageFilterTypeDeepBinarization -> ImageFilterType.DEEP_BINARIZATION
    JsonImageFilterType.ImageFilterTypeEdgeHighlight -> ImageFilterType.EDGE_HIGHLIGHT
    JsonImageFilterType.ImageFilterTypeLowLightBinarization -> ImageFilterType.LOW_LIGHT_BINARIZATION
    JsonImageFilterType.ImageFilterTypeLowLightBinarization2 -> ImageFilterType.LOW_LIGHT_BINARIZATION_2
    JsonImageFilterType.ImageFilterTypeSensitiveBinarization -> ImageFilterType.SENSITIVE_BINARIZATION
    JsonImageFilterType.ImageFilterTypePureGray -> ImageFilterType.PURE_GRAYSCALE
}
