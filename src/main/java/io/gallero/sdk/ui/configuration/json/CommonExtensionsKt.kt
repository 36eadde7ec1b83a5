/*
 * Converts the JSON configuration's camera module, finder aspect ratio, orientation lock and
 * preview mode values into SDK types. Each `when` is an expression over an enum, so it must name
 * every constant, and a new JSON constant fails compilation until it is mapped here.
 */
@file:JvmName("CommonExtensionsKt")

package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

internal fun JsonCameraModule.toSdk(): CameraModule =
        when (this) {
            JsonCameraModule.FRONT -> CameraModule.FRONT
            JsonCameraModule.BACK -> CameraModule.BACK
        }

/**
 * Width and height are passed through unchanged, with no check for zero or negative values.
 */
internal fun JsonFinderAspectRatio.toSdk(): AspectRatio =
        AspectRatio(this.width, this.height)

internal fun JsonOrientationLockMode.toSdk(): CameraOrientationMode? =
        when (this) {
            // NONE has no matching CameraOrientationMode, so it maps to null.
            JsonOrientationLockMode.NONE -> null
            JsonOrientationLockMode.PORTRAIT -> CameraOrientationMode.PORTRAIT
            JsonOrientationLockMode.LANDSCAPE -> CameraOrientationMode.LANDSCAPE
        }

internal fun JsonCameraPreviewMode.toSdk(): CameraPreviewMode =
        when (this) {
            JsonCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
            JsonCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
        }
