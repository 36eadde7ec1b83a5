package io.gallero.sdk.docprocessing.compose

/**
 * Carries no options, so composers fall back to their defaults.
 */
class DummyConfig : ComposerConfig
