package io.gallero.sdk

import java.io.Serializable

/**
 * Aspect ratio given by a width and a height.
 */
open class AspectRatio(val width: Double, val height: Double) : Serializable
