package io.gallero.sdk.ui.utils

/**
 * A navigation event that a screen's view model sends to its screen.
 */
interface Event
