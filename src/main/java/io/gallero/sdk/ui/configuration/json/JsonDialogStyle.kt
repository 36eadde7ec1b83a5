/*
 * Bundles dialog colors, fonts, a blur effect and two Double sizes; every property is required,
 * non-null and reassignable.
 */
package io.gallero.sdk.ui.configuration.json

data class JsonDialogStyle(
    var screenBackgroundColor: JsonColor,
    var dialogBackgroundColor: JsonColor,
    var dialogBackgroundEffect: JsonBlurEffect,
    var cornerRadius: Double,
    var titleColor: JsonColor,
    var titleFont: JsonFont,
    var messageColor: JsonColor,
    var messageFont: JsonFont,
    var separatorColor: JsonColor,
    var separatorWidth: Double,
)
