/*
 * Declares the one operation that writes a document from renderer input, with a config that is
 * optional to pass.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

import java.io.IOException

interface Composer {
    @Throws(IOException::class)
    fun composeDocument(document: Document, input: PdfRendererInput, config: ComposerConfig = DummyConfig())
}
