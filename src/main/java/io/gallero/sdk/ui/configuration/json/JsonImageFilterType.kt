/*
 * Lists fifteen filter choices whose constant names all carry the ImageFilterType prefix, so a
 * text lookup through valueOf must include that prefix and match case exactly.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonImageFilterType {
    ImageFilterTypeNone,
    ImageFilterTypeColor,
    ImageFilterTypeGray,
    ImageFilterTypeBinarized,
    ImageFilterTypeColorDocument,
    ImageFilterTypePureBinarized,
    ImageFilterTypeBackgroundClean,
    ImageFilterTypeBlackAndWhite,
    ImageFilterTypeOtsuBinarization,
    ImageFilterTypeDeepBinarization,
    ImageFilterTypeEdgeHighlight,
    ImageFilterTypeLowLightBinarization,
    ImageFilterTypeLowLightBinarization2,
    ImageFilterTypeSensitiveBinarization,
    ImageFilterTypePureGray
}
