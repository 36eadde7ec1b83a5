package io.gallero.sdk.core.contourdetector

/**
 * Aspect ratio handed to the native detector; the native side reads the fields directly.
 */
data class PageAspectRatio(@JvmField val width: Double, @JvmField val height: Double)
