/*
 * Converts the JSON form of the cropping screen's accessibility texts into the SDK's
 * CroppingAccessibilityConfiguration. Each of the ten strings is passed straight through,
 * unchanged, so empty strings stay empty.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.view.edit.configuration.CroppingAccessibilityConfiguration

/**
 * Maps the labels and hints of the cancel, done, detect, reset and rotate buttons.
 */
fun JsonCroppingAccessibilityConfiguration.toSdk(): CroppingAccessibilityConfiguration {
    // Named arguments pair each field with the parameter of the same name, so the order of
    // constructor parameters does not matter. A parameter added to the SDK class must be passed
    // here unless it has a default.
    return CroppingAccessibilityConfiguration(
        cancelButtonAccessibilityLabel = this.cancelButtonAccessibilityLabel,
        cancelButtonAccessibilityHint = this.cancelButtonAccessibilityHint,
        doneButtonAccessibilityLabel = this.doneButtonAccessibilityLabel,
        doneButtonAccessibilityHint = this.doneButtonAccessibilityHint,
        detectButtonAccessibilityLabel = this.detectButtonAccessibilityLabel,
        detectButtonAccessibilityHint = this.detectButtonAccessibilityHint,
        resetButtonAccessibilityLabel = this.resetButtonAccessibilityLabel,
        resetButtonAccessibilityHint = this.resetButtonAccessibilityHint,
        rotateButtonAccessibilityLabel = this.rotateButtonAccessibilityLabel,
        rotateButtonAccessibilityHint = this.rotateButtonAccessibilityHint
    )
}
