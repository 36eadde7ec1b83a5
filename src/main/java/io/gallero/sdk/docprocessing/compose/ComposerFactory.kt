/*
 * Picks a Composer for a given document. Its nested DummyComposer fails every compose call by
 * throwing an IOException.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

import java.io.IOException

interface ComposerFactory {

    fun composerForDocument(document: Document): Composer

    class DummyComposer : Composer {
        @Throws(IOException::class)
        override fun composeDocument(document: Document, input: PdfRendererInput, config: ComposerConfig) {
            throw IOException("Dummy composer")
        }
    }
}
