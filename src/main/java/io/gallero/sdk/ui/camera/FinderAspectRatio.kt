package io.gallero.sdk.ui.camera

import io.gallero.sdk.AspectRatio

/**
 * # Finder aspect ratio
 * Deprecated alias of [AspectRatio].
 */
@Deprecated(
    message = "This class is deprecated please use [AspectRatio] instead",
    replaceWith = ReplaceWith("AspectRatio")
)
/**
 * Kept only so that existing code still compiles; it adds nothing to AspectRatio.
 */
class FinderAspectRatio(width: Double, height: Double) :
    AspectRatio(width, height)
