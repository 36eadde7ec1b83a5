package io.gallero.sdk.ui.view.edit.configuration

import java.io.Serializable

/**
 * Android-related configuration for accessibility
 */
data class CroppingAccessibilityConfiguration(

        /**
         * Accessibility label for cancel button
         */
        val cancelButtonAccessibilityLabel: String,

        /**
         * Accessibility hint for cancel button
         */
        val cancelButtonAccessibilityHint: String,

        /**
         * Accessibility label for done button
         */
        val doneButtonAccessibilityLabel: String,

        /**
         * Accessibility hint for done button
         */
        val doneButtonAccessibilityHint: String,

        /**
         * Accessibility label for detect button
         */
        val detectButtonAccessibilityLabel: String,

        /**
         * Accessibility hint for detect button
         */
        val detectButtonAccessibilityHint: String,

        /**
         * Accessibility label for reset button
         */
        val resetButtonAccessibilityLabel: String,

        /**
         * Accessibility hint for reset button
         */
        val resetButtonAccessibilityHint: String,

        /**
         * Accessibility label for rotate button
         */
        val rotateButtonAccessibilityLabel: String,

        /**
         * Accessibility hint for rotate button
         */
        val rotateButtonAccessibilityHint: String

) : Serializable
