package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.Document

/**
 * Picks a composer from the document name, and returns a composer that always fails once the
 * document already has content.
 */
class BaseComposerFactory(private val simpleComposer: SimpleComposer, private val jpegComposer: JpegComposer) : ComposerFactory {
    private fun composerForJpegDocument(document: Document): Composer = when (document.size > 0) {
        true -> ComposerFactory.DummyComposer()
        false -> jpegComposer
    }

    private fun composerForSimpleDocument(document: Document): Composer = when {
        document.size > 0 -> ComposerFactory.DummyComposer()
        else -> simpleComposer
    }

    /**
     * Names ending in ".jpg" or ".jpeg", in any case, go to the JPEG path; every other name is
     * written as a PDF.
     */
    override fun composerForDocument(document: Document): Composer =
            when {
                document.name.lowercase().let { it.endsWith(".jpg") || it.endsWith(".jpeg") } -> composerForJpegDocument(document)
                else -> composerForSimpleDocument(document)
            }
}
