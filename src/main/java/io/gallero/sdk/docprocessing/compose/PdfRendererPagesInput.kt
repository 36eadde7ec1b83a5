/*
 * Composer input made of stored pages; size is the page count.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.persistence.Page

data class PdfRendererPagesInput(val pages: List<Page>) : PdfRendererInput() {
    override val size: Int get() = pages.size
}
