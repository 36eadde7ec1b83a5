package io.gallero.sdk.docprocessing.compose

/**
 * Marker for the options handed to [Composer.composeDocument]; each composer picks the kinds it
 * understands (e.g. [PdfConfig]) and ignores the rest.
 */
interface ComposerConfig
