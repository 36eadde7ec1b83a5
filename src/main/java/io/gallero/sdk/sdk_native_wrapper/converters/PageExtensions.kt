package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageImageSource

/**
 * Pages with an UNDEFINED image source are serialized as extracted pages, and every other source,
 * listed or not, as snapped pages.
 */
internal fun Page.toJson(): SBMap =
    when (pageImageSource) {
        PageImageSource.UNDEFINED -> PageUtils.jsonFromExtractedPage(this)
        PageImageSource.MANUAL_SNAP,
        PageImageSource.AUTOSNAPPING,
        PageImageSource.CAMERA_FRAME -> PageUtils.jsonFromSnappedPage(this)
        else -> PageUtils.jsonFromSnappedPage(this)
    }

/**
 * Building a page from a map is left entirely to PageUtils.createPageFromJson.
 */
internal fun SBMap.toSdkPage(): Page =
    PageUtils.createPageFromJson(this)

/**
 * AUTOSNAPPING becomes "AUTO_SNAP" rather than its constant name; UNDEFINED and any other source
 * give "UNKNOWN".
 */
internal fun PageImageSource.toJson(): String = when (this) {
    PageImageSource.MANUAL_SNAP -> "MANUAL_SNAP"
    PageImageSource.AUTOSNAPPING -> "AUTO_SNAP"
    PageImageSource.CAMERA_FRAME -> "CAMERA_FRAME"
    else -> "UNKNOWN"
}

// Int.MAX_VALUE in both dimensions marks an unknown size
internal fun Page.Size.toJson() = if (width != Int.MAX_VALUE || height != Int.MAX_VALUE) mapOf(
    "width" to width,
    "height" to height
) else null
